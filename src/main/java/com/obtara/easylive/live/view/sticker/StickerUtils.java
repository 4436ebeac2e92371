/*
 * Static helpers for the sticker views: a cached screen size, a file name stripped of its
 * directory and extension, and the straight-line distance between two points.
 */
package com.obtara.easylive.live.view.sticker;

import android.content.Context;
import android.graphics.Point;

import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.StringUtils;

public class StickerUtils {
    /**
     * Computed on the first call and returned by every later call, whatever Context those calls
     * pass.
     */
    private static Point screenSize;

    public static Point getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }
        screenSize = new Point();
        // The height leaves out the status bar.
        screenSize.set(AppUtil.getScreenWidth(context), AppUtil.getScreenHeight(context) - AppUtil.getStatusBarHeight(context));
        return screenSize;
    }

    public static String getFileNameWithoutExtension(String fileUrl) {
        if (StringUtils.isBlank(fileUrl)) {
            return "";
        }
        // Example: "a/b/name.tar.gz" gives "name.tar"; a path with no dot keeps the whole last
        // segment.
        String startName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        int endIndex = startName.lastIndexOf(".");
        return endIndex < 0 ? startName : startName.substring(0, endIndex);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }
}

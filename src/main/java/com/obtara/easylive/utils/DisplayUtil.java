/*
 * Static helpers that convert between dp, px and sp using the display density, read dimension
 * resources and format byte counts as readable sizes.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.text.DecimalFormat;

/**
 * 尺寸工具类
 */
public final class DisplayUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values; 10dp at
     * density 2.75 gives 27.5 + 0.5, so 28 px. This needs CoreInitializer's app context to be set.
     */
    public static int dpToPx(float dpValue) {
        float scale = CoreInitializer.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    public static int getDimenPx(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static float getDimenFloat(Context context, int dimenResId) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves resource references to their final value; getFloat then reads the
        // stored data as a float.
        context.getResources().getValue(dimenResId, typedValue, true);
        return typedValue.getFloat();
    }

    public static int pxToDp(float pxValue) {
        float scale = CoreInitializer.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 文件大小单位换算
     *
     * @param fileS 大小 单位是字节
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString;
        // Picks the largest unit whose integer quotient is at least 1 and formats it with one
        // decimal: 1536 bytes gives "1.5 KB", and 1023 gives "1023.0B" with no space.
        if (fileS / (1024 * 1024 * 1024) > 0) {
            fileSizeString = df.format((double) fileS / (1024 * 1024 * 1024)) + " GB";
        } else if (fileS / (1024 * 1024) > 0) {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + " MB";
        } else if (fileS / 1024 > 0) {
            fileSizeString = df.format((double) fileS / 1024) + " KB";
        } else {
            fileSizeString = df.format((double) fileS) + "B";
        }
        return fileSizeString;
    }

    public static float spToPx(Resources res, float sp) {
        return sp * res.getDisplayMetrics().scaledDensity;
    }
}

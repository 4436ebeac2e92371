/*
 * Holds fixed temp-directory paths for a screenshot and a QR code image, and saves a bitmap to a
 * given path as JPEG at quality 90.
 */
package com.obtara.easylive.special.util;

import android.graphics.Bitmap;

import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.PathUtils;

public class ScreenShotHelper {

    public static final String SCREENSHOT_PATH = PathUtils.getTempDir() + "/screenShot.jpg";
    private static final String SHARE_QRCODE_PATH = PathUtils.getTempDir() + "/qrcode.jpg";
    public static String imagePath = "";

    public static void saveBitmap(Bitmap bitmap, String filePath) {
        // A null path is ignored and nothing is written.
        if (filePath == null) {
            return;
        }
        ImageUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 90);
    }
}

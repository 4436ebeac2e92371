/*
 * Defines temp-directory paths for a screenshot and a QR code image, and saves a bitmap to a path
 * the caller gives, as JPEG at quality 90.
 */
package com.obtara.easylive.special.util;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.StorageDirs;

public class BitmapSaver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both paths are built once, when the class is first loaded, from the temp directory at that
     * moment.
     */
    public static final String SCREENSHOT_PATH = StorageDirs.getTempDir() + "/screenShot.jpg";
    public static String pendingImagePath = "";

    public static final String QRCODE_PATH = StorageDirs.getTempDir() + "/qrcode.jpg";

    public static void saveBitmap(Bitmap screenShot, String PATH) {
        if (PatchProxy.proxy(new Object[]{screenShot, PATH}, null, changeQuickRedirect, true, 18756, new Class[]{Bitmap.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null path is ignored without any error.
        if (PATH == null) {
            return;
        }
        ImageUtils.saveBitmap(screenShot, PATH, Bitmap.CompressFormat.JPEG, 90);
    }
}

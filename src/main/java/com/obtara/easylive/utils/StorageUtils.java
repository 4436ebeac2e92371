/*
 * Locates app folders under the external storage root and derives a file name from a URL. Each
 * directory getter returns null when storage is not mounted or the root is not a directory, and
 * otherwise tries to create the folder before returning it.
 */
package com.obtara.easylive.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * Public and mutable, so changing it redirects every later call to the directory getters.
     */
    public static String appDirName = ".easylive";

    public static File getConfigDir() {
        File root = getExternalStorageDir();
        File configDir = null;
        if (root != null) {
            configDir = root.isDirectory() ? new File(root, appDirName + "/config") : null;
            if (configDir != null && !configDir.exists()) {
                // The mkdirs result is ignored, so the returned directory may still not exist.
                configDir.mkdirs();
            }
        }
        return configDir;
    }

    public static File getAppDir() {
        File root = getExternalStorageDir();
        File appDir = null;
        if (root != null) {
            appDir = root.isDirectory() ? new File(root, appDirName) : null;
            if (appDir != null && !appDir.exists()) {
                appDir.mkdirs();
            }
        }
        return appDir;
    }

    public static File getImageCacheDir() {
        File appDir = getAppDir();
        if (appDir == null) {
            return null;
        }
        File dir = new File(appDir, "imagecache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getFileNameByUrl(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? String.valueOf(url.hashCode()) : name;
    }

    private static File getExternalStorageDir() {
        File root = null;
        // Any state other than MEDIA_MOUNTED, including read-only, leaves the root null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                root = Environment.getExternalStorageDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return root;
    }

}

/*
 * Resolves and creates the app's hidden directory and its config subdirectory on shared external
 * storage. Both getters return null when that storage is not mounted or is not a directory.
 */
package com.obtara.easylive.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * Public and mutable; both getters build their paths from it at call time, so changing it
     * redirects both.
     */
    public static String APP_DIR_NAME = ".easylive";

    public static File getConfigDir() {
        File baseDir = getExternalStorageDir();
        if (baseDir != null && baseDir.isDirectory()) {
            File configDir = new File(baseDir, APP_DIR_NAME + "/config");
            if (!configDir.exists())
                configDir.mkdirs();
            return configDir;
        }
        return null;
    }

    public static File getAppDir() {
        File baseDir = getExternalStorageDir();
        if (baseDir != null && baseDir.isDirectory()) {
            File appDir = new File(baseDir, APP_DIR_NAME);
            if (!appDir.exists())
                appDir.mkdirs();
            return appDir;
        }
        return null;
    }

    private static File getExternalStorageDir() {
        // Only the fully mounted read-write state counts, so a read-only mount also gives null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                return Environment.getExternalStorageDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

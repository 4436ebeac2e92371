/*
 * Resolves app directories under the external storage root, a hidden folder and its config
 * subfolder, creating them on first request; both getters return null when storage is not mounted
 * or the root is not a directory.
 */
package com.obtara.easylive.utils;

import android.os.Environment;

import java.io.File;

public class AppStorageUtil {
    /**
     * Read on every call, so reassigning it changes where both getters point.
     */
    public static String hiddenDirName = ".easylive";
    public static String appDirName = "easylive";

    public static File getConfigDir() {
        File externalDir = getExternalStorageRoot();
        if (externalDir == null || !externalDir.isDirectory()) {
            return null;
        }
        File configDir = new File(externalDir, hiddenDirName + "/config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return configDir;
    }

    public static File getAppDir() {
        File externalDir = getExternalStorageRoot();
        if (externalDir == null || !externalDir.isDirectory()) {
            return null;
        }
        File appDir = new File(externalDir, hiddenDirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    private static File getExternalStorageRoot() {
        // Compares with the literal value of Environment.MEDIA_MOUNTED, so read-only media does
        // not pass.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                return Environment.getExternalStorageDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

package com.obtara.easylive.base.app.util;

public class CommonFlags {

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }

    public static boolean isEnabled() {
        return DebugConfig.isDebug();
    }

    public static boolean isLogEnabled() {
        return DebugConfig.isDebug();
    }

    public static boolean isLeakUploadEnabled() {
        return DebugConfig.isDebug();
    }

    public static String getAppVersion() {
        return DebugConfig.getVersionName();
    }

    public static String getCurrentFlag() {
        return DebugConfig.getVersionName();
    }
}

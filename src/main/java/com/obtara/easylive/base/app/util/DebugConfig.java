package com.obtara.easylive.base.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obtara.easylive.core.base.util.CoreInitializer;

public class DebugConfig {

    private static Context context() {
        try {
            return CoreInitializer.getAppContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static boolean isDebug() {
        Context context = context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean getEnv() {
        return isDebug();
    }

    public static boolean isLaunchCheckEnabled() {
        return true;
    }

    public static String getVersionName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }
}

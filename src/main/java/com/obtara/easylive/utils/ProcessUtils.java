/*
 * Finds the current process name and tests it against the main package name. getProcessName caches
 * the result in a static field. It tries the Application API on Android P and later, then falls
 * back to a reflective call into ActivityThread. A null or empty result is stored but fails the
 * isEmpty check, so later calls try both lookups again.
 */
package com.obtara.easylive.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public final class ProcessUtils {

    private static String processName;

    @Nullable
    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameByReflection();
        return processName;
    }

    public static String getProcessNameByReflection() {
        String processName = null;

        try {
            // Loads the framework class without initializing it and invokes its static
            // currentProcessName; any exception, or a result that is not a String, leaves null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    public static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28, so older versions return null and
        // the caller falls back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            return null;
        }
    }

    public static boolean isMainProcess(String processName) {
        // A null or empty name is never treated as the main process.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.equals("com.obtara.easylive");
    }
}

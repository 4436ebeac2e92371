package com.obtara.easylive.base.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class ActivityChecker {

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public static boolean isAlive(Context context) {
        Activity activity = activityOf(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Context context) {
        return isAlive(context);
    }

    public static boolean isActivityValid(Context context) {
        return isAlive(context);
    }

    public static boolean isValid(Context context) {
        return isAlive(context);
    }

    public static boolean isActive(Context context) {
        return isAlive(context);
    }

    public static boolean isActivityAllowed(Context context) {
        return isAlive(context);
    }

    public static boolean hasPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

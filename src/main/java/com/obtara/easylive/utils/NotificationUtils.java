/*
 * Checks whether this app's notifications are switched on, and opens this app's notification
 * settings screen.
 */
package com.obtara.easylive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限：查询是否开启，打开本应用的通知设置页
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        // The package extra selects this app's page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void setup(Activity activity) {
        // Only opens the settings screen; nothing is checked first.
        openNotificationSettings(activity);
    }
}

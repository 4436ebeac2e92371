/*
 * Sets the icon badge count by sending a broadcast with this package, its launch activity and the
 * count; it does not check whether any receiver got it.
 */
package com.obtara.easylive.launcherbadge;

import android.content.Context;
import android.content.Intent;

/**
 * vivo launcher badge: the CHANGE_APPLICATION_NOTIFICATION_NUM broadcast.
 */
public class VivoBadgeUtil {

    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        // Empty when the package has no launch activity, as LauncherName returns.
        intent.putExtra("className", LauncherName.className(context));
        intent.putExtra("notificationNum", count);
        context.sendBroadcast(intent);
    }
}

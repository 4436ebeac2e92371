/*
 * Sets the icon badge count by sending a broadcast that carries the count, this package and its
 * launch activity; it does not check whether any receiver got it.
 */
package com.obtara.easylive.launcherbadge;

import android.content.Context;
import android.content.Intent;

/**
 * Samsung launcher badge: the BADGE_COUNT_UPDATE broadcast.
 */
public class SamsungBadgeUtil {

    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", LauncherName.className(context));
        // Unlike the provider calls in the Huawei and OPPO helpers, nothing here is wrapped in a
        // try block.
        context.sendBroadcast(intent);
    }
}

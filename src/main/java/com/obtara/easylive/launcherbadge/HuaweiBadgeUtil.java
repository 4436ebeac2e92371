/*
 * Sets the app's icon badge count on a Huawei launcher by calling that launcher's settings
 * provider with this package, its launch activity and the count. Any exception from the call is
 * swallowed, so the caller never sees an error.
 */
package com.obtara.easylive.launcherbadge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Huawei launcher badge: its settings provider's "change_badge" call.
 */
public class HuaweiBadgeUtil {

    public static void setBadge(Context context, int count) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        // Comes from LauncherName, which gives an empty string when the package has no launch
        // activity.
        extra.putString("class", LauncherName.className(context));
        extra.putInt("badgenumber", count);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception ignored) {
            // not a Huawei launcher
        }
    }
}

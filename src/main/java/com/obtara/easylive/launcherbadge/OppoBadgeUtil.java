package com.obtara.easylive.launcherbadge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * OPPO launcher badge: its badge provider's "setAppBadgeCount" call.
 */
public class OppoBadgeUtil {

    public static void setBadge(Context context, int count) {
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", count);
        try {
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extra);
        } catch (Exception ignored) {
            // not an OPPO launcher
        }
    }
}

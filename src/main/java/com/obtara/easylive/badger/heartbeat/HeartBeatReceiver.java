/*
 * Handles heartbeat broadcasts. On each MESSAGE_ACTION intent, while the app is in the foreground,
 * it asks NoticeManager to refresh its reminders and tells it whether the resumed activity is
 * MainActivity.
 */
package com.obtara.easylive.badger.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.global.HeartbeatManager;
import com.obtara.easylive.global.NoticeManager;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.pages.main.activitys.MainActivity;

public class HeartBeatReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs before the patch check, so it fires even when a patch replaces
        // the rest of the method.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 6703, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Any other action is ignored, and because the constant is the receiver of equals, a null
        // action gives false instead of throwing.
        if (HeartbeatManager.MESSAGE_ACTION.equals(intent.getAction())) {
            // 在前台
            if (BaseActivity.isForeground()) {
                // This is false when no activity is resumed, since instanceof on null is false.
                boolean isMainActivity = ActivityTracker.getResumedActivity() instanceof MainActivity;
                NoticeManager.getInstance().refreshRemind(isMainActivity);
            }
        }
    }
}

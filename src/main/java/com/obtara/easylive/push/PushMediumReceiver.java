/*
 * Handles a push broadcast. When the user has no own mic and no live state is active, it opens
 * MainActivity and passes the push message extra on to it. Otherwise the broadcast is only logged.
 */
package com.obtara.easylive.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.pages.main.activitys.MainActivity;

/**
 * 接收推送广播，并带着推送消息打开主页面
 */
public class PushMediumReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = PushMediumReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracking call runs before the PatchProxy guard, so it happens even when a patch
        // replaces the rest of the body.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (PatchProxy.proxy(new Object[]{context,intent}, this, changeQuickRedirect, false, 17750, new Class[]{Context.class,Intent.class}, Void.TYPE).isSupported) return;
        KTVLog.v(LOG_TAG + " onReceive");
        if (!LiveMicController.getInstance().hasOwnMic() && !LiveStateManager.isStateActive()) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Copies the serializable extra under the same key. If the broadcast lacked it, null
            // is stored.
            mainIntent.putExtra("com.obtara.easylive.push.MESSAGE", intent.getSerializableExtra("com.obtara.easylive.push.MESSAGE"));
            // CLEAR_TOP brings an existing MainActivity to the front and removes the activities
            // above it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                // Android requires NEW_TASK to start an activity from a non-Activity context such
                // as the one a receiver gets. An Activity context starts nothing here.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Handles taps on vivo push notifications. A notification with empty skip content opens the main
 * screen. Otherwise the content is turned into a Redirect and handed to PushManager, which starts
 * the main activity with it. Registration-id callbacks are accepted and ignored here.
 */
package com.obtara.easylive.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.Redirect;
import com.obtara.easylive.special.navigation.SchemeRouter;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 17785, new Class[]{Context.class, UPSNotificationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        String skipContent = msg.getSkipContent();
        // Empty covers both a null and a zero-length skip content.
        if (TextUtils.isEmpty(skipContent)) {
            SchemeRouter.openMain();
        } else {
            PushManager.startMainActivity(context, Redirect.build(skipContent));
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {

    }
}

/*
 * Receives Xiaomi push callbacks and routes them to the Xiaomi token manager or to the main
 * activity. Pass-through messages and register results are handled off the callback thread through
 * AsyncRunner. Non-empty message content goes to uploadToken, and a successful register command
 * stores its first argument through updateToken. A notification tap builds a Redirect from the
 * content and starts the main activity with it. Arrivals are only logged, and command results are
 * ignored.
 */
package com.obtara.easylive.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.push.AsyncRunner;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.Redirect;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = MiPushReceiver.class.getSimpleName();

    @Override
    public void onReceivePassThroughMessage(final Context context, final MiPushMessage message) {
        // Each callback first asks the patch proxy; if a patch handles the call, the method
        // returns without running its own body.
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 17788, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }

        // The work is queued so the receiver callback returns at once; context and message are
        // final so the Runnable can still read them later.
        AsyncRunner.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17793, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String content = message.getContent();
                // Null or empty content is dropped without any upload.
                if (!TextUtils.isEmpty(content)) {
                    KTVLog.v(TAG, "MESSAGE->" + content);
                    XiaomiTokenManager.getInstance().uploadToken(context, content);
                }
            }
        });

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 17789, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            Redirect redirect = Redirect.build(content);
            // Content that Redirect.build cannot turn into a redirect is ignored, so the tap opens
            // nothing.
            if (redirect == null) {
                return;
            }
            PushManager.startMainActivity(context, redirect);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.proxy(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 17790, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.v(TAG, "onNotificationMessageArrived is called. " + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, final MiPushCommandMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 17791, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        AsyncRunner.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17794, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String command = message.getCommand();
                List<String> arguments = message.getCommandArguments();
                String token = null;
                // The token is the first command argument; with a null or empty argument list it
                // stays null.
                if (arguments != null && arguments.size() > 0) {
                    token = arguments.get(0);
                }
                // Only a register command with result code 0 stores the token. Other commands and
                // nonzero codes are skipped silently, and a null token can still reach updateToken
                // when the argument list was empty.
                if ("register".equals(command) && message.getResultCode() == 0) {
                    KTVLog.v(TAG, "TOKEN->" + token);
                    XiaomiTokenManager.getInstance().updateToken(token);
                }
            }
        });
    }
}

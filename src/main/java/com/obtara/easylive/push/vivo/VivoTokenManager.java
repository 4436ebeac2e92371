/*
 * Starts vivo push and saves the device's registration id as the vivo push token. The one shared
 * instance passes the vivo preference keys and id name to PushManager. initPush checks device
 * support, initializes the client and turns push on. When the state callback reports 0, it passes
 * the client's current regId to updateToken.
 */
package com.obtara.easylive.push.vivo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.push.PushManager;

public class VivoTokenManager extends PushManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, because the push state callback writes the token
     * through it.
     */
    public static VivoTokenManager instance = new VivoTokenManager();

    VivoTokenManager() {
        super("sp_key_token_vivo", "sp_key_token_vivo_sync", "vivoid");
    }

    public static void initPush(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17786, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // On devices without vivo push support nothing is initialized and no token is ever stored.
        if (PushClient.getInstance(context).isSupport()) {
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStateChanged(int state) {
                    if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 17787, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KTVLog.e("IPushActionListener： " + state);
                    // Only state 0 stores the regId; any other state is just logged.
                    if (state == 0) {
                        instance.updateToken(PushClient.getInstance(context).getRegId());
                        KTVLog.e("vivo ： " + PushClient.getInstance(context).getRegId());
                    }
                }
            });
        }
    }
}

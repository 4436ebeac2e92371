/*
 * Holds the single Xiaomi push token manager, set up with the Xiaomi preference keys and id name.
 * It lets receivers pass message content to PushManager's handleMessage under the channel name
 * xiaomi.
 */
package com.obtara.easylive.push.xiaomi;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.push.PushManager;

public class XiaomiTokenManager extends PushManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final XiaomiTokenManager instance;

    static {
        instance = new XiaomiTokenManager();
    }

    /**
     * Private, so getInstance is the only way to reach the instance, which is built once in the
     * static initializer.
     */
    private XiaomiTokenManager() {
        super("sp_key_token_xiaomi", "sp_key_token_xiaomi_sync", "xmid");
    }

    public static XiaomiTokenManager getInstance() {
        return instance;
    }

    public void uploadToken(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 17796, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        handleMessage(context, message, "xiaomi");
    }
}

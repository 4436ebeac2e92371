/*
 * Keeps one lazily created ShareManager and forwards its share requests to the app-level
 * ShareManager in the special.app package. Each method first passes its arguments to Robust's
 * PatchProxy and, when the result is supported, returns early or returns the patch's value instead
 * of running its own body.
 */
package com.obtara.easylive.special.share;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.SdkCallback;

/**
 * 分享管理
 */

public class ShareManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ShareManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18871, new Class[0], ShareManager.class);
        if (result.isSupported) {
            return (ShareManager) result.result;
        }
        // The holder idiom builds INSTANCE when SingletonHolder is first loaded, which happens on
        // the first call that reaches this line.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public void share(Activity activity, HXShareType shareType, Bundle bundle, SdkCallback<HXShareType> shareCallback) {
        if (PatchProxy.proxy(new Object[]{activity, shareType, bundle, shareCallback}, this, changeQuickRedirect, false, 18872, new Class[]{Activity.class, HXShareType.class, Bundle.class, SdkCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // All four arguments, the callback included, are passed on unchecked.
        com.obtara.easylive.special.app.ShareManager.getInstance().startShare(activity, shareType, bundle, shareCallback);
    }

    /**
     * Private, so the holder's INSTANCE is the only instance created here.
     */
    private ShareManager() {
    }
}

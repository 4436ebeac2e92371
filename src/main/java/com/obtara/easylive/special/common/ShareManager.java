/*
 * Singleton facade that forwards each share request, unchanged, to the share manager in the
 * special.app package and returns nothing itself.
 */
package com.obtara.easylive.special.common;

import android.app.Activity;
import android.os.Bundle;

import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.SdkCallback;

public class ShareManager {
    public static ShareManager getInstance() {
        return ShareManager.Holder.instance;
    }

    public void share(Activity context, HXShareType shareType, Bundle params, SdkCallback<HXShareType> shareListener) {
        com.obtara.easylive.special.app.ShareManager.getInstance().startShare(context, shareType, params, shareListener);
    }

    /**
     * The holder class creates the single instance once, when getInstance first touches it.
     */
    private static class Holder {
        private static final ShareManager instance = new ShareManager();
    }

    private ShareManager() {

    }
}

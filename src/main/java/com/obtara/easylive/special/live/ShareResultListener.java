/*
 * Receives the outcome of the share that ShareInfoCallback started; a success calls onShareDone on
 * the host fragment held by that callback.
 */
package com.obtara.easylive.special.live;

import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.SdkCallback;

class ShareResultListener implements SdkCallback<HXShareType> {
    final ShareInfoCallback callback;

    ShareResultListener(ShareInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(HXShareType hxShareType) {
        callback.host.onShareDone();
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}

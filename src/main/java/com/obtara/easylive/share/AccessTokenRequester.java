package com.obtara.easylive.share;

import android.app.Activity;

import com.tortavio.callback.CBRequestListener;

/**
 * Asks the host app for its signed-in user's access token. The host app's SSO service is not
 * reachable from this build, so every request ends in onError, as on a phone without the host app.
 */
public class AccessTokenRequester {
    private final Activity activity;

    public AccessTokenRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestAccessToken(CBRequestListener listener) {
        if (listener != null) {
            listener.onError(activity.getString(com.tortavio.R.string.el_tip_we_not_find_tortavio));
        }
    }
}

package com.obtara.easylive.special;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.net.listener.ResponseListener;
import com.obtara.easylive.utils.ToastUtils;

/**
 * Answer to the eula dialog's code request: starts the 60-second countdown, or frees the button
 * and shows the error.
 */
class BindPhoneResponseListener implements ResponseListener<Object> {

    private final EulaDialogHelper.AuthPhoneDialogFragment fragment;

    BindPhoneResponseListener(EulaDialogHelper.AuthPhoneDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response, VolleyError error) {
        if (!fragment.isAdded()) {
            return;
        }
        if (error != null) {
            fragment.codeButton.setClickable(true);
            ToastUtils.showShort(error.getMessage());
            return;
        }
        fragment.countDown = 60;
        fragment.tickCountDown();
    }
}

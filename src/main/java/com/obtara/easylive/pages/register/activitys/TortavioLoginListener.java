/*
 * Receives results from the Tortavio SDK for LoginActivity: cancels and errors become toasts, and
 * an AccessToken result is handed to ThreadUtils.executeCached as an AccessTokenTask, which passes
 * the token string to onAccessToken.
 */
package com.obtara.easylive.pages.register.activitys;

import com.tortavio.aidl.AccessToken;
import com.tortavio.callback.CBRequestListener;
import com.obtara.easylive.R;
import com.obtara.easylive.utils.ThreadUtils;
import com.obtara.easylive.utils.ToastUtil;

class TortavioLoginListener implements CBRequestListener {
    final LoginActivity loginActivity;

    TortavioLoginListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCancel(String s) {
        ToastUtil.showShort(s);
    }

    @Override
    public void onComplete(Object o) {
        // Results that are not an AccessToken are dropped without any message.
        if (o instanceof AccessToken) {
            AccessToken token = (AccessToken) o;
            ThreadUtils.executeCached(new AccessTokenTask(this, token));
        }
    }

    @Override
    public void onError(String s) {
        ToastUtil.showShort(loginActivity.getString(R.string.el_login_tortavio_error, s));
    }
}

/*
 * Processes the server reply to the quick-login token exchange. A transport error shows a message,
 * closes the login page and reports failure to the activity. An empty user shows a server-error
 * toast. Otherwise the fragment logs in with the original token and the returned user. Each
 * outcome logs one analytics event.
 */
package com.obtara.easylive.pages.register.fragments;

import android.annotation.SuppressLint;

import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.utils.UmengAnalytics;

class QuickLoginResponseCallback extends ApiCallback<TempUser> {

    final QuickLoginListener loginListener;
    final Object loginData;

    QuickLoginResponseCallback(QuickLoginListener loginListener, Object loginData) {
        this.loginListener = loginListener;
        this.loginData = loginData;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResponse(TempUser response, VolleyError error) {
        if (error != null) {
            // A NetworkError selects the fixed network message. Any other VolleyError has its own
            // message formatted into the generic error string.
            ToastUtil.showShort(error instanceof NetworkError ? loginListener.fragment.getString(R.string.el_register_login_net_error) : loginListener.fragment.getString(R.string.el_register_login_other_error, error.getMessage()));
            if (loginListener.fragment.loginManager != null) {
                loginListener.fragment.loginManager.quitLoginPage();
            }
            loginListener.fragment.activity.onLoginFailed();
            UmengAnalytics.onEvent(LiveApplication.getInstance(), "onekey_login_failure");
            return;
        }
        // Unlike the error path above, this path neither closes the login page nor calls
        // onLoginFailed.
        if (ListUtils.isEmpty(response)) {
            ToastUtil.showShort(R.string.el_register_login_server_error);
            UmengAnalytics.onEvent(LiveApplication.getInstance(), "onekey_login_failure");
            return;
        }
        UmengAnalytics.onEvent(LiveApplication.getInstance(), "onekey_login_success");
        loginListener.fragment.loginWithUser(this, loginData.toString(), response);
    }
}

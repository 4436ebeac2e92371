/*
 * Relays social SDK events to LoginActivity; only request type 101 shows the loading dialog on
 * start or turns a SocialResult token into a token login. Errors and cancels of any type hide the
 * dialog and call resetState, and only type-101 errors toast their message.
 */
package com.obtara.easylive.pages.register.activitys;

import com.obtara.easylive.R;
import com.obtara.easylive.social.SocialCallback;
import com.obtara.easylive.social.SocialPlatform;
import com.obtara.easylive.social.auth.SocialResult;
import com.obtara.easylive.utils.ToastUtil;

class SocialLoginListener implements SocialCallback {
    final LoginActivity loginActivity;

    SocialLoginListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSocialStart(SocialPlatform platform, int type) {
        if (type == 101) {
            loginActivity.showLoadingDialog(loginActivity.getString(R.string.el_register_login_loging));
        }
    }

    @Override
    public void onSocialSuccess(SocialPlatform platform, int type, Object object) {
        if (type == 101) {
            // Other result types are ignored, so no login starts and the loading dialog remains
            // shown.
            if (object instanceof SocialResult) {
                SocialResult result = (SocialResult) object;
                loginActivity.onAccessToken(result.getToken());
            }
        }
    }

    @Override
    public void onSocialError(SocialPlatform platform, int type, Throwable throwable) {
        loginActivity.hideLoadingDialog();
        loginActivity.resetState();

        if (type == 101) {
            // The toast uses the throwable's message, so this path expects a non-null throwable.
            ToastUtil.showShort(throwable.getMessage());
        }
    }

    @Override
    public void onSocialCancel(SocialPlatform platform, int type) {
        loginActivity.resetState();
        loginActivity.hideLoadingDialog();
    }
}

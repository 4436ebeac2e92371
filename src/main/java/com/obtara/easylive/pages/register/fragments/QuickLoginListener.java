/*
 * Reacts to page events from the one-key login SDK for the quick-login fragment. When the page is
 * shown, or a login succeeds, an analytics event is logged. On success the SDK token is also
 * exchanged through the third-party login API, and the reply goes to QuickLoginResponseCallback.
 * On failure or cancel the loading indicator is hidden and the host activity is told; failure also
 * closes the login page.
 */
package com.obtara.easylive.pages.register.fragments;

import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.social.SocialCallback;
import com.obtara.easylive.social.SocialPlatform;
import com.obtara.easylive.special.model.AccountType;
import com.obtara.easylive.utils.UmengAnalytics;

class QuickLoginListener implements SocialCallback {

    final ELQuickLoginFragment fragment;

    QuickLoginListener(ELQuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginPageShown(SocialPlatform socialPlatform, int type) {
        UmengAnalytics.onEvent(LiveApplication.getInstance(), "onekey_login_page");
    }

    @Override
    public void onLoginSuccess(SocialPlatform socialPlatform, int type, Object token) {

        UmengAnalytics.onEvent(LiveApplication.getInstance(), "onekey_login_sso");

        // loginManager may be null, so every use of it in this class is guarded.
        if (fragment.loginManager != null) {
            fragment.loginManager.hideLoginLoading();
        }
        // This must run before the next line, because the account type's name is read back from
        // the activity as the login type.
        fragment.activity.setAccountType(AccountType.ACCOUNT_TYPE_QUICK_LOGIN);

        ApiManager2.getInstance().getUserApi().thirdPartyLogin(fragment.activity, fragment.activity.getAccountType().getName(), token.toString(), null, new QuickLoginResponseCallback(this, token));

    }

    @Override
    public void onLoginFailure(SocialPlatform socialPlatform, int type, Throwable throwable) {
        if (fragment.loginManager != null) {
            fragment.loginManager.hideLoginLoading();
        }
        fragment.activity.onLoginFailed();
        if (fragment.loginManager != null) {
            fragment.loginManager.quitLoginPage();
        }
    }

    @Override
    public void onLoginCancel(SocialPlatform socialPlatform, int type) {
        if (fragment.loginManager != null) {
            fragment.loginManager.hideLoginLoading();
        }
        fragment.activity.onLoginCanceled();
    }
}

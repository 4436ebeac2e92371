/*
 * Hosts the login screen: it first shows a quick-login fragment and offers sign-in through the
 * tortavio app, WeChat, QQ, Sina Weibo or a phone-login activity. Each social button sets
 * accountType and starts that platform's auth. The resulting token flows through requestListener
 * or loginCallback into requestLogin, which sends accountType's name with the token and passes the
 * returned TempUser to handleLoginUser. That method either shows a forbidden-account dialog or
 * records the login, starts push and finishes, opening the main screen unless onlyFinish is set.
 * Activity results go to the phone, Sina and QQ handlers, and failures reset the quick-login
 * fragment.
 */
package com.obtara.easylive.pages.register.activitys;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.R;
import com.tortavio.aidl.AccessToken;
import com.tortavio.callback.CBRequestListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.Forbidden;
import com.obtara.easylive.pages.register.fragments.ELNormalLoginFragment;
import com.obtara.easylive.pages.register.fragments.ELQuickLoginFragment;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.share.AccessTokenRequester;
import com.obtara.easylive.share.PlatformListener;
import com.obtara.easylive.share.QqPlatform;
import com.obtara.easylive.share.SinaPlatform;
import com.obtara.easylive.share.SocialPlatform;
import com.obtara.easylive.share.WeChatPlatform;
import com.obtara.easylive.share.util.AuthToken;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.model.AccountType;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/easylive/login")
public class ELLoginActivity extends ObtaRaBaseActivity {
    /**
     * Index 0 tags the quick-login fragment and index 1 the normal-login fragment, so a fragment
     * already added is found by tag and shown instead of recreated.
     */
    private final String[] fragmentTags = new String[]{"simple_login_fragment", "login_fragment"};
    /**
     * Set by each social button before auth starts, or through setAccountType. requestLogin sends
     * its name, so it must be non-null when a token arrives, and onActivityResult checks it before
     * forwarding results to Sina.
     */
    protected AccountType accountType;
    /**
     * Read from the launching intent: when true, closing or completing login only finishes this
     * activity without opening the main screen.
     */
    private boolean onlyFinish;
    private SinaPlatform sinaShare;
    private AccessTokenRequester tortavioLogin;
    private QqPlatform qqLogin;
    private InputMethodManager inputMethodManager;
    /**
     * Tracks the last fragment shown, so dismissLoginProgress can reset it when it is the
     * quick-login fragment.
     */
    private Fragment currentFragment;

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            // Tortavio login needs the com.tortavio package installed; otherwise a download dialog
            // is offered.
            if (id == R.id.login_in_tortavio || id == R.id.login_cb_tortavio) {
                reportSnsLogin("唱吧");
                if (AppUtil.isPackageInstalled(ELLoginActivity.this, "com.tortavio")) {
                    accountType = AccountType.ACCOUNT_TYPE_TORTAVIO;
                    // The requester is created on first use and reused by later clicks.
                    if (tortavioLogin == null) {
                        tortavioLogin = new AccessTokenRequester(ELLoginActivity.this);
                    }
                    tortavioLogin.requestAccessToken(requestListener);
                } else {
                    showDownloadDialog();
                }
            } else if (id == R.id.activity_login_tortavio || id == R.id.login_tortavio || id == R.id.tv_wechat || id == R.id.ll_wechat) {
                reportSnsLogin("微信");
                accountType = AccountType.ACCOUNT_TYPE_WEIXIN;
                // A new WeChat platform is built on each click, whereas QQ and Sina are kept in
                // fields that onActivityResult forwards results to.
                SocialPlatform weiXinLogin = new WeChatPlatform();
                weiXinLogin.setListener(loginCallback);
                weiXinLogin.login(ELLoginActivity.this);
            } else if (id == R.id.login_in_qq || id == R.id.login_cb_qq) {
                reportSnsLogin("QQ");
                accountType = AccountType.ACCOUNT_TYPE_QQ;
                if (qqLogin == null) {
                    qqLogin = new QqPlatform();
                }
                qqLogin.setListener(loginCallback);
                qqLogin.login(ELLoginActivity.this);
            } else if (id == R.id.login_in_sina || id == R.id.login_cb_weibo) {
                // The Sina SDK is initialised first, and only onComplete continues; on an init
                // error nothing is reported, and accountType stays as it was.
                SinaPlatform.initSdk(getApplicationContext()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        reportSnsLogin("微博");
                        accountType = AccountType.ACCOUNT_TYPE_SINA;
                        // If Sina isn't installed, a toast is shown instead of starting login.
                        if (SinaPlatform.isInstalled()) {
                            if (sinaShare == null) {
                                sinaShare = new SinaPlatform(ELLoginActivity.this);
                            }
                            SocialPlatform sinaLogin = sinaShare;
                            sinaLogin.setListener(loginCallback);
                            sinaLogin.login(ELLoginActivity.this);
                        } else {
                            ToastUtils.showShortResourceAlt(R.string.el_share_channel_sina_not_install);
                        }
                    }
                });
            } else if (id == R.id.mobile_register || id == R.id.activity_register_phone || id == R.id.login_cb_phone) {
                AnalyticsHelper.onEvent(ELLoginActivity.this, "前往火星按钮");
                // Request code 100 comes back in onActivityResult: RESULT_OK completes login and
                // RESULT_CANCELED resets the quick-login progress.
                startActivityForResult(new Intent(ELLoginActivity.this, PhoneLoginActivity.class), 100);
            } else if (id == com.obtara.easylive.R.id.back_button || id == R.id.login_close_btn || id == R.id.login_cb_guest) {
                // Close and guest entry open the main screen unless onlyFinish was requested; both
                // paths finish this activity.
                if (!onlyFinish) {
                    finishLoginFlow();
                }
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    CBRequestListener requestListener = new CBRequestListener() {
        @Override
        public void onComplete(Object value) {
            // Only an AccessToken value continues, and all other values are ignored; the login
            // call is posted to the main thread before it runs.
            if (value instanceof AccessToken) {
                final AccessToken token = (AccessToken) value;
                ThreadIoUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithToken(token.getAccess_token());
                    }
                });
            }
        }

        @Override
        public void onError(String message) {
            // Errors and cancels both reset the quick-login progress and show the message in a
            // long toast.
            dismissLoginProgress();
            ToastUtils.showLong(getString(R.string.el_change_ba_login_error_reason, message));
        }

        @Override
        public void onCancel(String message) {
            dismissLoginProgress();
            ToastUtils.showLong(message);
        }
    };
    // request code 101 is the login action
    private final PlatformListener loginCallback = new PlatformListener() {
        @Override
        public void onComplete(SocialPlatform platform, int requestCode, Object object) {
            // The loading dialog opened in onStart is hidden first, whatever the request code.
            hideLoadingDialog();
            if (requestCode == 101 && object instanceof AuthToken) {
                AuthToken token = (AuthToken) object;
                loginWithToken(token.getToken());
            }
        }

        @Override
        public void onError(SocialPlatform platform, int requestCode, Throwable throwable) {
            hideLoadingDialog();
            // Errors with a request code other than 101 close the dialogs but show no toast.
            dismissLoginProgress();
            if (requestCode == 101) {
                ToastUtils.showLong(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SocialPlatform platform, int requestCode) {
            dismissLoginProgress();
            hideLoadingDialog();
        }

        @Override
        public void onStart(SocialPlatform platform, int requestCode) {
            if (requestCode == 101) {
                showLoadingDialog(getString(R.string.el_logining));
            }
        }
    };
    /**
     * Forbidden-dialog content passed in by startWithLinkInfo; showInitialFragment shows the
     * dialog when text is non-null.
     */
    private String text;
    private String buttonText;
    private String url;

    public static void start(Activity from) {
        // Starts with onlyFinish false, so a completed or closed login opens the main screen.
        startWithOnlyFinish(from, false);
    }

    public static void startWithOnlyFinish(Activity from, boolean onlyFinsh) {
        Intent intent = new Intent(from, ELLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing activities in the task, so leaving
        // without onlyFinish relies on finishLoginFlow to reopen the main screen.
        // overridePendingTransition(0, 0) suppresses the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("bundle_login_only_finish", onlyFinsh);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Accepts a plain Context, which FLAG_ACTIVITY_NEW_TASK makes possible; unlike
     * startWithOnlyFinish, it leaves the default transition animation.
     */
    public static void startWithLinkInfo(Context from, boolean onlyFinsh, String text, String buttonText, String url) {
        Intent intent = new Intent(from, ELLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("bundle_login_only_finish", onlyFinsh);
        intent.putExtra("text", text);
        intent.putExtra("button", buttonText);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }

    @SensorsDataInstrumented
    private void openDownloadPage(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://download.example/anzhuang.html?from=app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(intent, 201);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void showDownloadDialog() {
        // Shown when the tortavio package is missing: confirm opens the download page, and cancel
        // resets progress and closes the dialog.
        DialogHelper.showConfirmDialog(this, getString(R.string.el_tip_we_not_find_tortavio), getString(R.string.el_share_download_now)
                , (dialog, which) -> openDownloadPage(dialog, which)
                , (dialog, which) -> onDialogCancel(dialog, which));
    }

    @SensorsDataInstrumented
    private void onDialogCancel(DialogInterface dialog, int which) {
        dismissLoginProgress();
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void finishLoginFlow() {
        SchemeRouter.openMain();
    }

    private void showForbiddenDialog(String text, String buttonText, final String url) {
        // Without button text only a plain alert appears. With it, that button opens url through
        // SchemeRouter, and the ok button just dismisses the dialog.
        if (StringUtils.isBlank(buttonText)) {
            DialogHelper.showSimpleAlert(this, text);
        } else {
            DialogHelper.showConfirmDialogWithButtons(this, text, "", buttonText
                    , getString(com.tortavio.base.R.string.ok)
                    , (dialog, which) -> openLinkDialog(url, dialog, which)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
        }
    }

    @SensorsDataInstrumented
    private void openLinkDialog(String url, DialogInterface dialog, int which) {
        SchemeRouter.handleUrl(this, url);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void loginWithToken(String token) {
        requestLogin(token);
    }

    public AccountType getAccountType() {
        return this.accountType;
    }

    public QqPlatform getQqShare() {
        return qqLogin;
    }

    public PlatformListener getSocialListener() {
        return loginCallback;
    }

    public void handleLoginUser(TempUser user) {
        // A null user does nothing. A forbidden user sees the dialog and stays on this screen, and
        // no login state is recorded. Otherwise ShareManager gets the user data, then push is
        // initialised, the device push token is synced, and the activity leaves.
        if (user != null) {
            Forbidden forbidden = user.getForbidden();
            if (ValidateUtils.isNotNull(forbidden)) {
                showForbiddenDialog(forbidden.getText(), forbidden.getButton(), forbidden.getUrl());
                return;
            }
            ShareManager.getInstance().onLogin(user.getUserdata());
            ((LiveApplication) getApplication()).initPush();
            PushManager.syncDevicePushToken();

            if (!onlyFinish) {
                finishLoginFlow();
            }
            finish();
        }
    }

    protected void showInitialFragment() {
        // The forbidden dialog appears over the quick-login fragment, which is still added right
        // after.
        if (ValidateUtils.isNotNull(text)) {
            showForbiddenDialog(text, buttonText, url);
        }
        showQuickLogin();
    }

    protected void requestLogin(String access_token) {
        // Both token paths end here; accountType must already be non-null, since its name is sent
        // with the token.
        Observable observable = ApiClient.getInstance().getReportApi().login(accountType.getName(), access_token, null)
                .compose(ApiTransformers.lifecycleTransformer(this));
        ResponseObserver<TempUser> responseObserver = new ResponseObserver<TempUser>() {
            @Override
            public void onSuccess(TempUser user) {
                // A null user shows a failure toast, and any other user goes to handleLoginUser.
                if (ValidateUtils.isNull(user)) {
                    ToastUtils.showShortResId(R.string.el_login_fail);
                } else {
                    handleLoginUser(user);
                }
            }
        };
        responseObserver.withContext(this);

        observable.subscribe(responseObserver);

    }

    protected void dismissLoginProgress() {
        // Only a quick-login fragment has progress to reset; a normal-login fragment or no
        // fragment is left alone.
        if (currentFragment != null && currentFragment instanceof ELQuickLoginFragment) {
            ((ELQuickLoginFragment) currentFragment).onVerifyFailed();
        }
    }


    protected void reportSnsLogin(String loginType) {
        // Logs the SNS login event with the chosen platform label under the key type.
        Map<String, String> map = new HashMap();
        map.put("type", loginType);
        AnalyticsHelper.onEvent(this, "SNS登录", map);
    }

    public void setAccountType(AccountType type) {
        this.accountType = type;
    }

    public void showNormalLogin() {
        // A fragment already found by tag is shown again; otherwise a new one replaces the
        // container's content. currentFragment follows either way, and commitAllowingStateLoss
        // lets the commit run even after state is saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
        if (fragment == null) {
            fragment = ELNormalLoginFragment.newInstance();
            Bundle bundle = new Bundle();
            transaction.replace(R.id.content_fragment, fragment, fragmentTags[1]);
            // The arguments bundle is empty.
            fragment.setArguments(bundle);
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    public void showQuickLogin() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
        if (fragment == null) {
            fragment = ELQuickLoginFragment.newInstance();
            transaction.replace(R.id.content_fragment, fragment, fragmentTags[0]);
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(),
                    0);
        }

    }

    /**
     * Lets callers route a view click through the same id-based clickListener.
     */
    public void getSuperClick(View v) {
        clickListener.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (!onlyFinish) {
                    finishLoginFlow();
                }
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                dismissLoginProgress();
            }
        }
        if (AccountType.ACCOUNT_TYPE_SINA == accountType && sinaShare != null) {
            sinaShare.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 11101 || requestCode == 10102) {
            if (qqLogin != null) {
                qqLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obtara.easylive.R.layout.el_activity_login, false);
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the extras written by the start methods; button and url are read only when a
            // text extra is present.
            onlyFinish = getIntent().getBooleanExtra("bundle_login_only_finish", false);
            if (intent.hasExtra("text")) {
                text = intent.getStringExtra("text");
                buttonText = intent.getStringExtra("button");
                url = intent.getStringExtra("url");
            }
        }
        // The layout is set before this call, so the fragment can be placed into content_fragment.
        showInitialFragment();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setPageNode(new PageNameInfo("登录页"));


    }


    @Override
    public void onResume() {
        super.onResume();
        ELActionNodeReport.reportShow("登录页", "界面展示");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any loading dialog left from a social login is closed whenever the screen stops.
        hideLoadingDialog();
    }
}

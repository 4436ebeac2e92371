/*
 * Runs the one-tap phone-number login screen on top of the UMVerify auth page that
 * SocialLoginHelper provides. initAuthHelper registers socialListener, gets the verify helper,
 * routes SDK UI events to onUiClick, installs a custom XML layout whose delegate binds buttons and
 * styles views once the SDK inflates it, and then starts the login page. When the SDK completes,
 * userObj is posted to the quick-login API, and a returned TempUser goes to the host activity
 * through finishLogin. loginActivity is set in onAttach and is needed before setupViews runs.
 * privacyChecked is written by onUiClick and read by onClick to gate most buttons.
 */
package com.obtara.easylive.pages.register.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.obtara.easylive.special.api.ApiProvider;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.report.PageActionNode;
import com.obtara.easylive.login.tracking.LoginTracker;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.pages.register.activitys.oneclick.AuthUiConfigurator;
import com.obtara.easylive.pages.register.views.TranslateImageView;
import com.obtara.easylive.share.PlatformListener;
import com.obtara.easylive.share.SocialPlatform;
import com.obtara.easylive.social.SocialLoginHelper;
import com.obtara.easylive.special.model.AccountType;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.LoginItemView;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ELQuickLoginFragment extends LazyLoadBaseFragment implements View.OnClickListener {
    /**
     * Every method passes this field and its own numeric index to PatchProxy.proxy; when the
     * result is supported, the method returns that result, or just returns, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in onAttach by casting the host context, so this fragment must be hosted by
     * ELLoginActivity. The listener callbacks, initAuthHelper, finishLogin and onClick all
     * dereference it.
     */
    private ELLoginActivity loginActivity;
    /**
     * Replaced on every initAuthHelper call; onDestroy detaches the UI click listener from
     * whichever helper was set last.
     */
    private UMVerifyHelper authHelper;
    private final SocialLoginHelper socialHelper = new SocialLoginHelper();
    /**
     * Starts false and changes only on "700003" events in onUiClick. Until such an event arrives,
     * every gated button in onClick shows the privacy toast instead of acting.
     */
    private boolean privacyChecked;

    /**
     * Receives the login-page lifecycle from socialHelper. It is registered in initAuthHelper
     * before startLogin, so callbacks from that login attempt reach it.
     */
    private PlatformListener socialListener = new PlatformListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(SocialPlatform platform, int resultCode) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(resultCode)}, this, changeQuickRedirect, false, 17690, new Class[]{SocialPlatform.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // onStart only records an analytics event; loading and page state are handled by the
            // other callbacks.
            AnalyticsHelper.onEvent(getContext(), "onekey_login_page");
        }

        @Override
        public void onComplete(SocialPlatform platform, int resultCode, Object userObj) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(resultCode), userObj}, this, changeQuickRedirect, false, 17691, new Class[]{SocialPlatform.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            AnalyticsHelper.onEvent(getContext(), "onekey_login_sso");
            if (socialHelper != null) {
                socialHelper.hideLoginLoading();
            }
            // The account type is set first because the same statement reads it back through
            // getAccountType().getName() as the request's type argument.
            loginActivity.setAccountType(AccountType.ACCOUNT_TYPE_QUICK_LOGIN);
            // userObj.toString() is sent as the credential, so a null userObj would throw a
            // NullPointerException here before any request is made.
            ApiProvider.getInstance().getQuickLoginApi().quickLogin(loginActivity.getAccountType().getName(), userObj.toString(), null)
                    .compose(ApiTransformers.bindToLifecycle(ELQuickLoginFragment.this))
                    .subscribe(new ApiSubscriber<TempUser>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorReceived(Throwable t) {
                            if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 17695, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            dismissLoadingDialog();
                            // Only ActionException messages go into this toast; other errors are
                            // left to the base subscriber, which is set to toast on error.
                            if (t instanceof ActionException) {
                                ToastUtils.showShort(getString(R.string.el_login_quick_login_failure, t.getMessage()));
                            }

                            // On a failed exchange the auth page is closed and the activity falls
                            // back to its normal login UI, so the user is not left on a dead
                            // one-tap page.
                            if (socialHelper != null) {
                                socialHelper.quitLoginPage();
                            }
                            loginActivity.showNormalLogin();
                            AnalyticsHelper.onEvent(getContext(), "onekey_login_failure");

                            // The base handling runs last, after this fragment has already
                            // dismissed the dialog and switched the activity to normal login.
                            super.onErrorReceived(t);
                        }

                        @Override
                        public void onSuccess(TempUser user) {
                            if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 17696, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Success handling is kept in handleLoginResult, which both checks the
                            // user and drives the follow-up steps.
                            handleLoginResult(user);
                        }

                        public void handleLoginResult(TempUser user) {
                            if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 17694, new Class[]{TempUser.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismissLoadingDialog();
                            // With a null user, the method shows a toast and records a failure,
                            // then returns before quitLoginPage, so the auth page stays open for
                            // another try.
                            if (EmptyUtils.isNull(user)) {
                                ToastUtils.showShortResId(R.string.el_login_quick_login_phone_number_empty);
                                AnalyticsHelper.onEvent(getContext(), "onekey_login_failure");
                                return;
                            }
                            AnalyticsHelper.onEvent(getContext(), "onekey_login_success");
                            // The activity receives the user before the auth page is closed.
                            finishLogin(user);
                            if (socialHelper != null) {
                                socialHelper.quitLoginPage();
                            }
                        }
                    }.setShowToast(true));
        }

        @Override
        public void onError(SocialPlatform platform, int errorCode, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(errorCode), throwable}, this, changeQuickRedirect, false, 17692, new Class[]{SocialPlatform.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // On an SDK error, loading is hidden, normal login is shown and the auth page is
            // closed, but the activity stays open. onCancel instead finishes the activity.
            if (socialHelper != null) {
                socialHelper.hideLoginLoading();
            }
            loginActivity.showNormalLogin();
            if (socialHelper != null) {
                socialHelper.quitLoginPage();
            }
        }

        @Override
        public void onCancel(SocialPlatform platform, int resultCode) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(resultCode)}, this, changeQuickRedirect, false, 17693, new Class[]{SocialPlatform.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (socialHelper != null) {
                socialHelper.hideLoginLoading();
            }
            // Cancelling closes the whole login activity instead of falling back to normal login.
            loginActivity.finish();
        }
    };

    /**
     * Handed to the XML config in configureAuthView. The SDK calls onViewCreated with its own
     * inflated copy of the layout, and that copy gets click binding first, then the same styling
     * the fragment's copy gets in setupViews.
     */
    private final UMAbstractPnsViewDelegate authViewDelegate = new UMAbstractPnsViewDelegate() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onViewCreated(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17697, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            bindClickListeners(view);
            initViews(view);
        }
    };

    /**
     * Sends seven views to onClick. Each id must exist in the inflated layout, or findViewById
     * returns null and setOnClickListener throws. initViews later binds two more views and hides
     * some of these.
     */
    private void bindClickListeners(View dynamicLayoutView) {
        if (PatchProxy.proxy(new Object[]{dynamicLayoutView}, this, changeQuickRedirect, false, 17678, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dynamicLayoutView.findViewById(2131298423).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298424).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298425).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298729).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298427).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298429).setOnClickListener(this);
        dynamicLayoutView.findViewById(2131298419).setOnClickListener(this);
    }

    /**
     * Order matters: the listener is set before startLogin so that callbacks of this attempt
     * arrive, and the layout config is applied before startLogin so the page opens with the custom
     * view. Because setupViews, onVerifyFailed and onActivityResult all call this method, each
     * call re-registers everything and starts the page again.
     */
    private void initAuthHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        socialHelper.setListener(socialListener);
        authHelper = socialHelper.getVerifyHelper(loginActivity);
        authHelper.setUIClickListener((code, context, jsonString) -> onUiClick(code, context, jsonString));
        configureAuthView(authHelper);
        socialHelper.startLogin(loginActivity);
    }

    /**
     * nodeName is the SDK's event code and jsonObject is its payload. Parse errors are printed and
     * swallowed, and the log line at the end always runs. For example, "700003" with
     * {"isChecked":true} sets privacyChecked to true, after which onClick lets gated buttons
     * through.
     */
    private void onUiClick(String nodeName, Context context, String jsonObject) {
        if (PatchProxy.proxy(new Object[]{nodeName, context, jsonObject}, this, changeQuickRedirect, false, 17687, new Class[]{String.class, Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonObject);
            // "700002": one-key login tapped, "700003": privacy checkbox toggled
            switch (nodeName) {
                case "700002":
                    // A false flag only shows a toast; the click analytics and reports below still
                    // run. A payload without "isChecked" throws JSONException, which skips them
                    // all.
                    if (!json.getBoolean("isChecked")) {
                        ToastUtils.showShort("请先勾选同意隐私协议");
                    }
                    AnalyticsHelper.onEvent(getContext(), "onekey_login_click");
                    // getContext() is null once the fragment is detached, so the tracker call is
                    // skipped in that case.
                    if (getContext() != null) {
                        LoginTracker.LoginTrackerProvider.resolve().reportLoginStart(getContext(), "手机号登录页", "手机号");
                    }
                    ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "一键登录");
                    break;
                case "700003":
                    privacyChecked = json.getBoolean("isChecked");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KTVLog.d("QuickLoginActivity", "setUIClickListener  " + jsonObject);
    }

    /**
     * Takes no arguments; all state is filled in later by onAttach and the lifecycle callbacks.
     */
    public static Fragment newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17669, new Class[0], Fragment.class);
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        return new ELQuickLoginFragment();
    }

    /**
     * Styles one copy of the login layout. It relabels and binds the "other phone number" view,
     * pins the third-party row to the bottom, clears item labels, shows the WeChat item, hides
     * four views, and then starts the background animation.
     */
    private void initViews(View dynamicLayoutView) {
        if (PatchProxy.proxy(new Object[]{dynamicLayoutView}, this, changeQuickRedirect, false, 17679, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) dynamicLayoutView.findViewById(2131298426)).setText(getString(R.string.el_login_main_page_login_with_other_phone_numbers));
        dynamicLayoutView.findViewById(2131298426).setOnClickListener(this);
        ConstraintLayout thirdPartyLoginLayout = dynamicLayoutView.findViewById(2131298420);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thirdPartyLoginLayout.getLayoutParams();
        // ABOVE is removed so the third-party row is pinned to the parent bottom instead of to its
        // anchor. The cast requires the row's parent to be a
        // RelativeLayout.
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.bottomMargin = DensityUtils.dpToPx(66.5f);
        thirdPartyLoginLayout.setLayoutParams(layoutParams);
        // Each child of the row is cast to LoginItemView, so any other child type would throw
        // ClassCastException.
        for (int i = 0; i < thirdPartyLoginLayout.getChildCount(); i++) {
            ((LoginItemView) thirdPartyLoginLayout.getChildAt(i)).setLoginName("");
        }
        LoginItemView weChatLoginItem = dynamicLayoutView.findViewById(2131298428);
        weChatLoginItem.setVisibility(View.VISIBLE);
        weChatLoginItem.setOnClickListener(this);
        // The WeChat item gets flag true with its selector drawable, while the account item gets
        // false with no drawable.
        weChatLoginItem.setTag(true, getResources().getDrawable(R.drawable.el_login_selector_login_wx));
        LoginItemView accountLoginItem = dynamicLayoutView.findViewById(2131298423);
        accountLoginItem.setTag(false, null);

        // INVISIBLE keeps each view's layout space. Two of these views still have click listeners
        // from bindClickListeners but cannot be tapped while hidden.
        dynamicLayoutView.findViewById(2131298414).setVisibility(View.INVISIBLE);
        dynamicLayoutView.findViewById(2131298427).setVisibility(View.INVISIBLE);
        dynamicLayoutView.findViewById(2131298729).setVisibility(View.INVISIBLE);
        dynamicLayoutView.findViewById(2131298421).setVisibility(View.INVISIBLE);

        View backgroundLayout = dynamicLayoutView.findViewById(2131298418);
        setupBackgroundImage(backgroundLayout);
    }

    /**
     * Maps a clicked id to a report label. Two ids share the WeChat label, and ids not listed
     * here, such as 2131298729 and 2131298419, report nothing.
     */
    private void reportButtonClick(int targetId) {
        if (PatchProxy.proxy(new Object[]{new Integer(targetId)}, this, changeQuickRedirect, false, 17681, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (targetId == 2131298423) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "主站登录");
        } else if (targetId == 2131298428 || targetId == 2131298427) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "微信登录");
        } else if (targetId == 2131298424) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "QQ登录");
        } else if (targetId == 2131298425) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "微博登录");
        } else if (targetId == 2131298426) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "其他手机号登录");
        } else if (targetId == 2131298429) {
            ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "游客登录");
        }
    }

    private void reportOneTapPageShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17674, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The page view is reported only while the fragment is attached.
        if (getContext() != null) {
            LoginTracker.LoginTrackerProvider.resolve().reportPageView(getContext(), "一键登录页");
        }
    }

    private void configureAuthView(UMVerifyHelper helper) {
        if (PatchProxy.proxy(new Object[]{helper}, this, changeQuickRedirect, false, 17677, new Class[]{UMVerifyHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        // Previously registered XML and view configs are cleared before the new one is added, so
        // repeated initAuthHelper calls start from the same configuration.
        helper.removeAuthRegisterXmlConfig();
        helper.removeAuthRegisterViewConfig();
        UMAuthRegisterXmlConfig xmlConfig = new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.jg_login_activity_login, authViewDelegate)
                .build();
        helper.addAuthRegisterXmlConfig(xmlConfig);
        // The shared UI settings are applied after the custom layout config is registered.
        AuthUiConfigurator.applyAuthUiConfig(helper);
    }

    public void finishLogin(TempUser tempUser) {
        if (PatchProxy.proxy(new Object[]{tempUser}, this, changeQuickRedirect, false, 17682, new Class[]{TempUser.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity takes over the finished login from here.
        loginActivity.handleLoginUser(tempUser);
    }

    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // rootView must already be set, which is why createContentView assigns it before calling
        // this method. initViews styles the fragment's own copy of the layout, and initAuthHelper
        // then starts the SDK page, which styles its copy through authViewDelegate.
        ViewGroup backgroundLayout = (ViewGroup) rootView.findViewById(2131298418);
        initViews(backgroundLayout);
        initAuthHelper();
    }

    public void onVerifyFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("QuickLoginActivity", "onErrorOrCancel  ");
        // The current auth page is closed before initAuthHelper opens a new one.
        if (socialHelper != null) {
            socialHelper.quitLoginPage();
        }
        initAuthHelper();
    }

    public void setupBackgroundImage(View layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 17683, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        TranslateImageView backgroundImageView = layout.findViewById(2131298415);
        // Height times 6/5, divided by width. For example, 1920×1080 gives 2304 / 1080 ≈ 2.133,
        // which the "0.0" pattern formats as "2.1"; 2340×1080 gives exactly 2.6. If formatting
        // throws, the scale string stays "0".
        float screenRatio = (float) ScreenUtils.getScreenHeight() * 6.0f / 5.0f / (float) ScreenUtils.getScreenWidth();
        String ratioString = "0";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            ratioString = decimalFormat.format(screenRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backgroundImageView.setScale(NumberUtils.parseFloat(ratioString));
        backgroundImageView.setViewWidth(ScreenUtils.getScreenWidth());
        backgroundImageView.setViewHeight(ScreenUtils.getScreenHeight());

        // If decoding the background image runs out of memory, a solid green background is used
        // instead, and the animation below still starts.
        try {
            backgroundImageView.setImageResource(R.drawable.el_rv_login_jg_backgound);
        } catch (OutOfMemoryError oom) {
            backgroundImageView.setBackgroundColor(getResources().getColor(R.color.el_base_color_green));
        }

        backgroundImageView.startAnimation();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17671, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // The fragment inflates the same layout that configureAuthView hands to the SDK, so both
        // copies have the ids that initViews looks up.
        rootView = inflater.inflate(R.layout.jg_login_activity_login, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17672, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // The page node is set before the page-view report is sent.
        setPageNode(new PageActionNode("一键登录"));
        reportOneTapPageShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17684, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 with RESULT_CANCELED closes and restarts the auth page. Codes 201 and
        // 10100 restart it without quitting first. Any other result only logs.
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            onVerifyFailed();
        } else if (requestCode == 201 || requestCode == 10100) {
            initAuthHelper();
        }

        KTVLog.d("QuickLoginActivity", "onActivityResult  ");
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17670, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        // A host that is not ELLoginActivity fails here with ClassCastException.
        loginActivity = (ELLoginActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Even when the click is handled by the proxy, SensorsData still records it before
        // returning.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17680, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The click is reported before the privacy check, so a click blocked by the toast is still
        // reported.
        reportButtonClick(v.getId());
        // guest login and 2131298419 do not require the privacy agreement
        if (v.getId() == 2131298429
                || v.getId() == 2131298419
                || privacyChecked) {
            // The host activity performs the actual login action for the clicked view.
            loginActivity.getSuperClick(v);
        } else {
            ToastUtils.showShort("请先勾选同意隐私协议");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // This relies on initAuthHelper having assigned authHelper, which happens through
        // setupViews in createContentView.
        authHelper.setUIClickListener(null);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing beyond the base behaviour happens on resume; the page-view report is sent from
        // initData.
        super.onResume();
    }
}

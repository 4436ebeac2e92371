/*
 * Builds the account settings screen for the user passed in the "userinfo" extra, and sends each
 * row's tap to a page, a URL, a dialog or a request. onCreate checks that user, fills the rows in
 * initViews and subscribes to bus events, which onEvent handles. The phone, account and
 * recommendation rows change the shared userInfo and the session user. Phone binding goes through
 * the remote config, or through the app's own bind screen, which answers on request code 666 in
 * onActivityResult. The cache size is measured on a worker thread and posted back through
 * setCacheText. The folders that measurement collects in cacheDirs are the ones clearCache later
 * deletes.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.tortavio.aidl.AccessToken;
import com.tortavio.callback.CBRequestListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.special.api.ApiProvider;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultSubscriber;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.share.AccessTokenRequester;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.ui.widget.InfoLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.EmptyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Description: 设置界面
 */

@Route(path = "/easylive/personal/setting")
public class PersonalSetActivity extends ObtaRaBaseActivity implements View.OnClickListener {
    /**
     * Passed to the PatchProxy.proxy guard that opens most methods here. When that guard reports
     * isSupported, the method stops at once; a method with a result returns result.result instead
     * of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Comes from the "userinfo" intent extra. onCreate finishes the screen when it is null, so the
     * other methods assume it is set. Edits to it are written back through UserSession.save.
     */
    private SimpleUserInfo userInfo;
    /**
     * Its right text is one of two labels, chosen by whether userInfo's accounttype1 is empty.
     * initViews sets it, and bindAccount and unbindAccount set it again after each change.
     */
    private InfoLayout accountLayout;
    /**
     * Shows the user's phone or a placeholder. onEvent and onActivityResult rewrite it when a new
     * number arrives.
     */
    private InfoLayout phoneLayout;
    /**
     * Holds both the recommendation switch and the description text with its tappable link.
     */
    private InfoLayout recommendLayout;
    /**
     * Shows a loading text first, then the measured size, then "0.0 B" after clearing.
     */
    private InfoLayout cacheLayout;
    /**
     * Filled by calculateCacheSize on a worker thread and read by deleteCacheDirs. Only the
     * folders listed here are deleted when the cache is cleared.
     */
    private List<File> cacheDirs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17259, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(2131493278, true);
        userInfo = (SimpleUserInfo) getIntent().getSerializableExtra("userinfo");
        if(EmptyUtils.isNull(userInfo)){
            finish();
            // Returning here also skips the title bar, the views and the bus subscription, so
            // nothing is bound on a screen that is already closing.
            return;
        }
        getTitleBar().setSimpleMode(getString(R.string.el_setting));
        initViews();
        // Each ELMessageEvent on the bus is passed to onEvent. The stream is composed with
        // bindLifecycle(this), as the requests in this class are.
        RxBus.getInstance().observeEvents(ELMessageEvent.class).compose(ApiTransformers.bindLifecycle(this)).subscribe(new BaseRxObserver<ELMessageEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ELMessageEvent event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17287, new Class[]{ELMessageEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                PersonalSetActivity.this.onEvent(event);
            }
        });
    }

    /**
     * Acts on only two event names and ignores all others.
     */
    public void onEvent(ELMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17260, new Class[]{ELMessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getEvent().equals("changeBindPhone")) {
            // Only a Map payload is used. The number is read under the key "phone" and cast to
            // String.
            if (event.getObj() != null && (event.getObj() instanceof Map)) {
                userInfo.setPhone((String) ((Map) event.getObj()).get("phone"));
                phoneLayout.setRightText(String.valueOf(userInfo.getPhone()));
                // The report carries the session user's id, the current time in milliseconds and
                // the new number. The screen then closes.
                CollectInfoReportKt.report(this, ReportJsonKt.createReportWithData("phone", UserSession.getCurrentUser().userId,
                        System.currentTimeMillis(), userInfo.getPhone()));
                finish();
            }
        } else if (event.getEvent().equals("elWeexEnterYoung")) {
            CollectInfoReportKt.report(this, ReportJsonKt.createReport("enter_young_mode", UserSession.getCurrentUser().userId,
                    System.currentTimeMillis()));
        }
    }

    /**
     * Looks up every row, loads the two video switches from preferences, fills in the user's id,
     * account and phone, and makes this activity the click listener. It then starts the cache
     * measurement.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InfoLayout userIdLayout = (InfoLayout) findViewById(R.id.el_setting_userid_layout);
        phoneLayout = (InfoLayout) findViewById(R.id.el_setting_phone_layout);
        accountLayout = (InfoLayout) findViewById(R.id.el_setting_account_layout);
        // Only a click listener is set on this row, so the wider RelativeLayout type is enough.
        RelativeLayout certifyLayout = (InfoLayout) findViewById(R.id.el_setting_certify_layout);
        InfoLayout youthModeLayout = (InfoLayout) findViewById(R.id.el_setting_youth_mode_layout);
        // The youth mode row always starts with the same fixed label. Nothing in this class
        // changes it later.
        youthModeLayout.setRightText("未开启");
        RelativeLayout exchangeLayout = (InfoLayout) findViewById(R.id.el_setting_exchange);
        RelativeLayout rateLayout = (InfoLayout) findViewById(R.id.el_setting_rate_layout);
        RelativeLayout msgTipLayout = (InfoLayout) findViewById(R.id.el_setting_msgtip_layout);
        cacheLayout = (InfoLayout) findViewById(R.id.el_setting_clean_layout);

        RelativeLayout networkTestLayout = (InfoLayout) findViewById(R.id.el_setting_network_test_layout);
        InfoLayout hardDecodeLayout = (InfoLayout) findViewById(R.id.el_setting_hard_decode_layout);
        // A missing preference counts as true, so hardware decoding is on until the user turns it
        // off.
        boolean useHardDecode = PreferenceHelper.getInstance().getBoolean("video_harddecode", true);
        // The saved value is applied before the listener is attached, so setting the start state
        // writes nothing back.
        hardDecodeLayout.getRightSwitch().setChecked(useHardDecode);
        hardDecodeLayout.getRightSwitch().setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17299, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            // The choice is stored only in local preferences; no server call is made.
            PreferenceHelper.getInstance().putBoolean("video_harddecode", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        InfoLayout useH265Layout = (InfoLayout) findViewById(R.id.el_setting_use_h265_layout);
        // Like hard decoding, this defaults to true when nothing is stored.
        boolean useH265 = PreferenceHelper.getInstance().getBoolean("video_use_h265", true);
        useH265Layout.getRightSwitch().setChecked(useH265);
        useH265Layout.getRightSwitch().setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17279, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            PreferenceHelper.getInstance().putBoolean("video_use_h265", isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // The row is hidden, but its switch is still wired up. The stored value, or the true
        // default, therefore stays in force.
        useH265Layout.setVisibility(View.GONE);

        userIdLayout.setRightText(String.valueOf(userInfo.getUserId()));
        // An empty accounttype1 picks the unbound label, and any other value picks the bound one.
        // The same test runs again after binding and unbinding.
        accountLayout.setRightText(getString(TextUtils.isEmpty(userInfo.getAccounttype1()) ? 2131821590 : 2131821587));
        accountLayout.setLeftRightText(getString(2131821588));
        // TextView.setTextSize(float) reads the value as scaled pixels, so this is 12sp.
        accountLayout.getLeftRightTextView().setTextSize(12);
        // An empty or null phone shows a placeholder string instead of "null".
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            phoneLayout.setRightText(getString(2131821604));
        } else {
            phoneLayout.setRightText(String.valueOf(userInfo.getPhone()));
        }
        findViewById(R.id.el_setting_suggest_layout).setOnClickListener(this);
        recommendLayout = (InfoLayout) findViewById(R.id.el_setting_recommend_layout);
        // The switch must be initialised before the text is set up. Both use recommendLayout,
        // which is assigned on the line above.
        initRecommendSwitch();
        setupRecommendText();
        findViewById(R.id.el_setting_about_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_logout_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_blacklist_mgr_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_recharage_record).setOnClickListener(this);
        findViewById(R.id.el_setting_shareAndUse_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_bind_phone_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_personal_info).setOnClickListener(this);
        userIdLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        certifyLayout.setOnClickListener(this);
        youthModeLayout.setOnClickListener(this);
        msgTipLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        networkTestLayout.setOnClickListener(this);
        findViewById(R.id.el_setting_user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.el_setting_protocol_layout).setOnClickListener(this);

        // Runs last, after cacheLayout has been looked up, because refreshCacheSize writes into it
        // straight away.
        refreshCacheSize();
    }


    private void initRecommendSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A session recommend status of 0 means the switch is on. Any other value shows it off. It
        // is set before the listener is attached, so the start state sends no request.
        recommendLayout.getRightSwitch().setChecked(UserSession.getCurrentUser().getRecommendStatus() == 0);
        recommendLayout.getRightSwitch().setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17305, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            // Every toggle, on or off, sends a request to the server.
            updateRecommendStatus(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    /**
     * Sends 0 when checked and 1 when not, matching the mapping in initRecommendSwitch.
     * UserSession is updated only in onSuccess, so a failed request leaves the session value as it
     * was.
     */
    private void updateRecommendStatus(final boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17263, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A checked switch sends 0 and an unchecked one sends 1, the same mapping
        // initRecommendSwitch reads back.
        ApiManager.getInstance().getSettingService().updateRecommendStatus(isChecked ? 0 : 1).compose(ApiTransformers.bindLifecycle(this)).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17306, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserSession.getCurrentUser().setRecommendStatus(isChecked ? 0 : 1);
            }

        });
    }

    private void setupRecommendText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The string must be at least 15 characters long. SpannableString.setSpan throws
        // IndexOutOfBoundsException if the start index is past the end.
        String protocol = getString(2131821608);
        SpannableString spannableString = new SpannableString(protocol);
        // Characters 0 to 14 stay plain text. Everything from index 15 to the end becomes one
        // link. For a 30-character string, that covers indices 15 to 29.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17308, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The link opens the recommendation URL from resources through SchemeRouter, as
                // the rows in onClick do.
                SchemeRouter.handleUrl(PersonalSetActivity.this, getString(R.string.el_personal_recommendation_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 17309, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.updateDrawState(ds);
                // Removes the underline the base span draws. The colour comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 15, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3348"));
        // The colour covers the same range as the link, so exactly the tappable part is coloured.
        spannableString.setSpan(colorSpan, 15, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link from showing a pressed background when tapped.
        recommendLayout.getLeftDescTv().setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        recommendLayout.getLeftDescTv().setMovementMethod(LinkMovementMethod.getInstance());
        recommendLayout.getLeftDescTv().setText(spannableString);
        recommendLayout.getLeftDescTv().setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17277, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code both phone paths pass to
        // PersonalBindPhoneActivity.startForResult. Other codes, and results that are not OK, are
        // ignored.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            // On an OK result the Intent is taken to be non-null and to carry the number under
            // "newphone".
            phoneLayout.setRightText(data.getStringExtra("newphone"));
            userInfo.setPhone(data.getStringExtra("newphone"));
            // Persists the edited userInfo, so the new phone outlives this screen.
            UserSession.save(userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17265, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Even when the guard takes over, the click is still tracked before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the branch matching the tapped view's id runs. The tracking call at the end runs
        // for every id, including ids with no branch.
        int viewId = v.getId();
        if (viewId == R.id.el_setting_phone_layout) {
            AnalyticsHelper.onEvent(this, "设置_手机号");
            // The bind-phone URLs come from the remote config, so the lookup is wrapped in
            // fetchServerConfig rather than read directly. An empty session phone opens the bind page;
            // otherwise the change page opens.
            ServerConfigManager.getInstance().fetchServerConfig(new Callable() {
                @Override
                public Object call() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17311, new Class[0], Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    return openBindPhone();
                }

                private Void openBindPhone() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17310, new Class[0], Void.class);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                    // The check reads the session user's phone, not the phone in this screen's
                    // userInfo.
                    final String url = TextUtils.isEmpty(UserSession.getCurrentUser().getPhone()) ? ServerConfigManager.getInstance().getServerConfig().getWeexResource().bindPhoneBind : ServerConfigManager.getInstance().getServerConfig().getWeexResource().bindPhoneChange;
                    // Without a bind page in the config the app's own bind screen answers on 666.
                    if (TextUtils.isEmpty(url)) {
                        PersonalBindPhoneActivity.startForResult(PersonalSetActivity.this, 666);
                        return null;
                    }
                    SchemeRouter.handleUrl(PersonalSetActivity.this, url);
                    return null;
                }
            });
        } else if (viewId == R.id.el_setting_certify_layout) {
            // Opens a fixed certification URL. Unlike most rows, it logs no analytics event.
            SchemeRouter.handleUrl(this, "https://live.example/tianwen/site/marsapp/certification/index/main?refsrc=livepersonalcard");
        } else if (viewId == R.id.el_setting_youth_mode_layout) {
            AnalyticsHelper.onEvent(this, "设置_青少年模式");
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The height is the screen height in dp, found by dividing pixels by density. For
            // example, 2400 px at density 3.0 gives 800, which is appended as the height
            // parameter.
            SchemeRouter.handleUrl(this, "xiaochangmars://?ac=marsweex&url=http://img.example/photo/banner/young_confirm20230317.js&suburl=young_confirm.js&showmode=showBottom&height=" + (int) (displayMetrics.heightPixels / displayMetrics.density));
        } else if (viewId == R.id.el_setting_userid_layout) {
            AnalyticsHelper.onEvent(this, "设置_复制ID");
            // Copies the same id text the row shows, then confirms with a toast.
            StringUtils.copyToClipboard(String.valueOf(userInfo.getUserId()), this);
            ToastUtils.showShort("复制成功");
        } else if (viewId == R.id.el_setting_account_layout) {
            // An empty accounttype1 starts a token request, which answers in bindListener.
            // Otherwise the user is asked to confirm unbinding.
            if (TextUtils.isEmpty(userInfo.getAccounttype1())) {
                new AccessTokenRequester(this).requestAccessToken(this.bindListener);
            } else {
                showUnbindAccountDialog();
            }
        } else if (viewId == R.id.el_setting_clean_layout) {
            AnalyticsHelper.onEvent(this, "设置_清空缓存");
            // The positive button starts clearCache. The negative button only dismisses the
            // dialog.
            DialogHelper.showConfirmDialogWithButtons(this,
                    ResourceHelper.getString(2131821583),
                    "",
                    ResourceHelper.getString(com.tortavio.base.R.string.ok),
                    ResourceHelper.getString(com.tortavio.weex.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17312, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            clearCache();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17313, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        } else if (viewId == R.id.el_setting_suggest_layout) {
            AnalyticsHelper.onEvent(this, "设置_意见反馈按钮");
            PersonalSuggestActivity.start(this);
        } else if (viewId == R.id.el_setting_msgtip_layout) {
            AnalyticsHelper.onEvent(this, "设置_消息提醒按钮");
            PersonalMsgTipActivity.launch(this);
        } else if (viewId == R.id.el_setting_logout_layout) {
            AnalyticsHelper.onEvent(this, "设置_退出登录");
            showLogoutDialog();
        } else if (viewId == R.id.el_setting_rate_layout) {
            try {
                AnalyticsHelper.onEvent(this, "设置_给火星评价");
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no app can handle the market link, startActivity throws. The catch below
                // swallows it, so the tap does nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        } else if (viewId == R.id.el_setting_about_layout) {
            AnalyticsHelper.onEvent(this, "设置_关于火星");
            PersonalAboutUsActivity.start(this);
        } else if (viewId == R.id.el_setting_blacklist_mgr_layout) {
            AnalyticsHelper.onEvent(this, "设置_黑名单管理");
            // Passes the session user's id and gender, not the values from this screen's userInfo.
            PersonalPageFansActivity.launch(this, 2, UserSession.getCurrentUser().getUserId(),
                    UserSession.getCurrentUser().getGender());
        } else if (viewId == R.id.el_setting_exchange) {
            SchemeRouter.handleUrl(this, getString(R.string.el_personal_user_exchange_url));
        } else if (viewId == R.id.el_setting_network_test_layout) {
            PersonalTestNetworkActivity.start(this);
        } else if (viewId == R.id.el_setting_protocol_layout) {//青少年保护协议
            SchemeRouter.handleUrl(this, getString(R.string.el_youth__protocol_agreement_url));
        } else if (viewId == R.id.el_setting_user_agreement_layout) {
            SchemeRouter.handleUrl(this, getString(2131821027));
        } else if (viewId == R.id.el_setting_shareAndUse_layout) {
            SchemeRouter.handleUrl(this, getString(R.string.el_secret_url));
        } else if (viewId == R.id.el_setting_recharage_record) {//申请注销
            SchemeRouter.handleUrl(this, getString(R.string.el_close_account_url));
        } else if (viewId == R.id.el_setting_bind_phone_layout) {
            // Unlike the phone row, this row first checks whether a phone is bound at all.
            checkPhoneBound();
        } else if (viewId == R.id.el_setting_personal_info) {//信息收集与使用卡
            SchemeRouter.handleUrl(this, getString(R.string.el_info_share_and_use_url));
        }
        // Runs after whichever branch matched, so every click on this listener is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 退出登录请求
     */
    private void logoutRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The response is ignored in onSuccess, and the subscriber shows no toast, so a failed
        // logout call shows nothing to the user.
        ApiProvider.getInstance().getLoginApi().logout().compose(ApiTransformers.bindLifecycle(this)).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        }.setShowToast(false));
    }

    private void showUnbindAccountDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Confirming dismisses the dialog and then sends the unbind request. Cancelling only
        // dismisses.
        DialogHelper.showConfirmDialog(this, getString(2131821589), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17297, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                dialog.dismiss();
                // Called after dismiss. The screen's label changes only when the request succeeds.
                unbindAccount();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17298, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    private void showLogoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the positive button logs out. The negative button just closes the dialog.
        DialogHelper.showConfirmDialog(this, getString(2131821601), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17295, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                // The logout request is started while the session still exists. After that, the
                // session is cleared, analytics is signed off, the login screen opens and this
                // screen closes.
                logoutRequest();
                UserSession.clear();
                AnalyticsHelper.profileSignOff();
                dialog.dismiss();
                ELLoginActivity.startWithOnlyFinish(PersonalSetActivity.this, false);
                // Closing here keeps this screen, which still holds the old userInfo, from staying
                // behind the login screen.
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17296, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Receives the result of AccessTokenRequester.requestAccessToken. Only a non-null AccessToken payload leads
     * to bindAccount; any other payload is dropped without a message.
     */
    private CBRequestListener bindListener = new CBRequestListener() {
        @Override
        public void onComplete(Object json) {
            if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 17293, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (EmptyUtils.isNotNull(json) && json instanceof AccessToken) {
                AccessToken accessToken = (AccessToken) json;
                // Only the access token string is passed on. The rest of the AccessToken object is
                // not used.
                bindAccount(accessToken.getAccess_token());
            }
        }

        @Override
        public void onError(String msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17294, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Fills the error text from resources with the message given, so the user sees the
            // reason.
            ToastUtils.showShort(PersonalSetActivity.this.getString(2131821346, msg));
        }

        @Override
        public void onCancel(String msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17292, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A cancel shows the message as it arrives, with no extra wording.
            ToastUtils.showShort(msg);
        }
    };

    private void bindAccount(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 17276, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bind request is started through ThreadIoUtils.runOnMainThread, whichever thread the
        // token callback ran on.
        ThreadIoUtils.runOnMainThread(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17302, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Sends the token with a fixed provider name. The success path writes the same name
            // into accounttype1.
            ApiProvider.getInstance().getAccountBindApi().bindAccount(token, "tortavio").compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResultSubscriber<String>() {
                @Override
                public void onResult(String setAuthToInfo) {
                    if (PatchProxy.proxy(new Object[]{setAuthToInfo}, this, changeQuickRedirect, false, 17303, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtils.showShortResId(2131820913);
                    // A non-empty accounttype1 flips the label to bound and sends the next tap to
                    // the unbind dialog.
                    userInfo.setAccounttype1("tortavio");
                    accountLayout.setRightText(getString(TextUtils.isEmpty(userInfo.getAccounttype1()) ? 2131821590 : 2131821587));
                    // Saved only after a successful result, so a failed bind leaves the stored
                    // user unchanged.
                    UserSession.save(userInfo);
                }
            }.setShowErrorToast(true).withContext(this, true));
        });
    }

    private void unbindAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiProvider.getInstance().getAccountBindApi().unbindAccount().compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResultSubscriber<String>() {
            @Override
            public void onResult(String unSetAuthToInfo) {
                if (PatchProxy.proxy(new Object[]{unSetAuthToInfo}, this, changeQuickRedirect, false, 17300, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty accounttype1 turns the label back to unbound, so the next tap starts
                // binding again.
                userInfo.setAccounttype1("");
                ToastUtils.showShortResId(2131820914);
                accountLayout.setRightText(getString(TextUtils.isEmpty(userInfo.getAccounttype1()) ? 2131821590 : 2131821587));
                // As in bindAccount, the session copy changes only on success.
                UserSession.save(userInfo);
            }
        }.setShowErrorToast(true));
    }

    private void checkPhoneBound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads this screen's userInfo phone. Once onActivityResult or onEvent has set it, later
        // taps go straight to verification.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            DialogHelper.showConfirmDialogWithButtons(this,
                    "亲爱的火星用户，为保障您的个人信息安全，请先绑定您的手机号再查看！",
                    "",
                    "绑定",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17314, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            // The bind page URL comes from the remote config, so the lookup runs
                            // inside fetchServerConfig.
                            ServerConfigManager.getInstance().fetchServerConfig(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17316, new Class[0], Object.class);
                                    if (result.isSupported) {
                                        return result.result;
                                    }
                                    return openBindPhone();
                                }

                                private Void openBindPhone() throws Exception {
                                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17315, new Class[0], Void.class);
                                    if (result.isSupported) {
                                        return (Void) result.result;
                                    }
                                    // If the session user has gained a phone by the time the
                                    // config is ready, nothing opens.
                                    if (TextUtils.isEmpty(UserSession.getCurrentUser().getPhone())) {
                                        final String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().bindPhoneBind;
                                        if (TextUtils.isEmpty(url)) {
                                            // With no bind URL in the config, the app's own bind
                                            // screen opens. Its result comes back on 666 in
                                            // onActivityResult.
                                            PersonalBindPhoneActivity.startForResult(PersonalSetActivity.this, 666);
                                        } else {
                                            SchemeRouter.handleUrl(PersonalSetActivity.this, url);
                                        }
                                    }
                                    return null;
                                }
                            });
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This listener only tracks the tap. It does not dismiss the dialog
                            // itself.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        } else {
            // With a phone bound, the verification screen opens directly, with no dialog.
            startActivity(new Intent(this, ElVerifyPhoneActivity.class));
        }
    }

    /**
     * Runs on the worker thread started by refreshCacheSize. It adds up the byte size of the app's
     * cache folders and returns it as display text.
     */
    private String calculateCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17270, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long cacheLength = 0;
        cacheDirs.add(PathUtils.getCacheDir());
        cacheDirs.add(PathUtils.getDownloadDir());
        cacheDirs.add(PathUtils.getTempDir());

        // The external cache folder is counted, and later deleted, only while storage permission
        // is held.
        if (PermissionUtils.hasStoragePermissions(this)) {
            cacheDirs.add(getExternalCacheDir());
        }
        for (File dir : cacheDirs) {
            // Null entries are skipped. getExternalCacheDir returns null when external storage is
            // not available.
            if (dir != null) {
                if (dir.exists() && dir.isDirectory()) {
                    // An exception while sizing one folder drops only that folder's size. The
                    // other folders are still added.
                    try {
                        cacheLength += dirSize(dir);
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Example: cache 1000 bytes, downloads 2048 and temp 0 add up to 3048 bytes, which is
        // passed to formatFileSize.
        return DisplayUtils.formatFileSize(cacheLength);
    }

    /**
     * Total length of the files under dir, subfolders included; an unreadable folder counts 0.
     */
    private static long dirSize(File dir) {
        // listFiles returns null when dir is not a folder or cannot be read.
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            // Adds files' lengths and recurses into subfolders. A folder holding a 100-byte file
            // and a subfolder with a 50-byte file gives 150.
            size += child.isDirectory() ? dirSize(child) : child.length();
        }
        return size;
    }

    private void refreshCacheSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows a loading text straight away, because the real size is only known after the
        // background walk.
        cacheLayout.setRightText(getString(2131821582));
        // Sizing the folders reads the disk, so it runs off the UI thread.
        ThreadUtils.executeCached(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17290, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // If the screen is already closing, no size is computed and the label is left
                // alone.
                if (!PersonalSetActivity.this.isFinishing()) {
                    String cacheSize = calculateCacheSize();
                    // setCacheText moves the update to the UI thread. The worker thread never
                    // touches the view itself.
                    setCacheText(cacheSize + "");
                }
            }
        });
    }

    /**
     * Can be called from any thread. runOnUiThread runs the update at once on the UI thread, and
     * otherwise posts it.
     */
    public void setCacheText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 17269, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17291, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                cacheLayout.setRightText(text);
            }
        });

    }

    private void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first toast appears before deleting starts. The second appears when deleting is
        // done.
        ToastUtils.showLong(getString(2131821585));
        ThreadUtils.executeCached(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17289, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Deletes only the folders calculateCacheSize put in cacheDirs.
                deleteCacheDirs();
                // Shows a fixed zero instead of measuring again.
                setCacheText("0.0 B");
                // The finishing check guards only the closing toast. The deletion and the label
                // update run either way.
                if (!PersonalSetActivity.this.isFinishing()) {
                    ToastUtils.showLong(getString(2131821584));
                }
            }
        });
    }

    /**
     * Runs on the worker thread started by clearCache. It goes through the list that the
     * cache-size walk filled.
     */
    private void deleteCacheDirs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (File dir : cacheDirs) {
            if (dir != null) {
                // isDirectory is false for a folder that no longer exists, so missing entries are
                // skipped.
                if (dir.isDirectory()) {
                    FileUtils.deleteRecursively(dir);
                }
            }
        }
    }
}

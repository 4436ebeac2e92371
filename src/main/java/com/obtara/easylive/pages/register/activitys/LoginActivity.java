/*
 * Login screen that offers phone login, run in PhoneLoginActivity under request code 100, and
 * token logins from Tortavio or social SDK callbacks, which all reach loginWithToken. A successful
 * login reports to ShareManager and PushManager, then opens MainActivity unless the "onlyfinish"
 * extra was set, and closes. Forbidden notices, from the launch intent or from the login result,
 * are shown as a dialog instead of proceeding. The listener fields keep a reference to this
 * activity so SDK callbacks can call back into it.
 */
package com.obtara.easylive.pages.register.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.callback.CBRequestListener;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.GlobalConfig;
import com.obtara.easylive.live.badge.DialogHelper;
import com.obtara.easylive.model.Forbidden;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.register.views.TranslateImageView;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.huawei.HuaweiPushManager;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.social.SinaSsoHandler;
import com.obtara.easylive.social.SocialAccount;
import com.obtara.easylive.social.SocialCallback;
import com.obtara.easylive.social.model.SocialUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.model.AccountType;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DeviceUtils;
import com.obtara.easylive.utils.HashUtils;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.UmengAnalytics;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends ObtaRaBaseActivity implements View.OnClickListener {
    /**
     * Must be set before loginWith or loginWithToken runs, since both read its name for the
     * request; Sina also relies on it in onActivityResult.
     */
    public AccountType accountType;
    private TranslateImageView bgImageView;
    private int loginState = 0;

    private int statusBarHeight = 0;
    private InputMethodManager inputMethodManager;
    /**
     * Filled from the "text", "button" and "url" extras only when a "text" extra is present;
     * initViews shows them as a dialog.
     */
    private String forbiddenText;
    private String forbiddenButton;
    private String forbiddenUrl;
    /**
     * When true, a successful login only closes this screen and MainActivity is not started.
     */
    private boolean onlyFinish;
    private TextView loginTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_register_activity_login, false);
        // Runs before initViews so the base class can prepare mSecretPopupWindow, which is given
        // its callback at the end of onCreate.
        showSecretDialog(null, null, 1);

        Intent intent = getIntent();
        if (intent != null) {
            onlyFinish = getIntent().getBooleanExtra("onlyfinish", false);
            if (intent.hasExtra("text")) {
                forbiddenText = intent.getStringExtra("text");
                forbiddenButton = intent.getStringExtra("button");
                forbiddenUrl = intent.getStringExtra("url");
            }
        }
        // The intent extras must be read first, because initViews shows the forbidden dialog from
        // forbiddenText.
        initViews(findViewById(R.id.login_root_view));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (DeviceUtils.isHuawei()) {
            HuaweiPushManager.getInstance().connect(this);
        }
        // The popup is optional; the callback is attached only when the base class created one.
        if (mSecretPopupWindow != null) {
            mSecretPopupWindow.setCallback(new SecretPopupBrowserCallback(this));
        }
    }

    public void initViews(View view) {
        // A null root leaves the tip, background and forbidden dialog all unset.
        if (view == null) {
            return;
        }
        loginTipView = (TextView)view.findViewById(R.id.loginTip);
        setupLoginTip();
        setupBackground(view);

        // From API 19 the real status bar height is read, falling back to the 18dip dimension when
        // it reports 0; older releases use 0.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = AppUtil.getStatusBarHeight(this);
            statusBarHeight = statusBarHeight == 0 ? (int) getResources().getDimension(R.dimen.el_dimen_18_dip) : statusBarHeight;
        } else {
            statusBarHeight = 0;
        }

        if (GlobalConfig.debug) {
            final CheckBox box = (CheckBox) view.findViewById(R.id.test_checkbox);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_test);
            linearLayout.setVisibility(View.GONE);
            box.setOnCheckedChangeListener(new TestEnvironmentCheckListener(this));
        }

        // Raises the notice passed in through the launch intent as soon as the views exist.
        if (ListUtils.isNotEmpty(forbiddenText)) {
            showForbiddenDialog(forbiddenText, forbiddenButton, forbiddenUrl);
        }
    }

    /**
     * The span offsets are fixed, so el_login_tip must be at least 15 characters long or setSpan
     * throws IndexOutOfBoundsException.
     */
    private void setupLoginTip() {

        if(loginTipView == null) {
            return;
        }

        String tipStr = getString(R.string.el_login_tip);
        SpannableString textSpan = new SpannableString(tipStr);

        textSpan.setSpan(new UnderlineSpan(), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new UnderlineSpan(), 15, tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new LoginPrivacyLinkSpan(this), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new LoginSecretLinkSpan(this), 14, tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("")), 13, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("")), 14, tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets
        // clickable spans in a TextView receive taps.
        loginTipView.setHighlightColor(0);
        loginTipView.setMovementMethod(LinkMovementMethod.getInstance());
        loginTipView.setText(textSpan);


    }

    private void setupBackground(View view) {
        bgImageView = (TranslateImageView) view.findViewById(R.id.login_bg_iv);
        // Scale is 6/5 of the screen height over its width; a 1920 by 1080 screen gives 2304 /
        // 1080 ≈ 2.13, formatted below to "2.1".
        float whDiff = (float) (ScreenUtils.getScreenHeight() * 6 / 5) / (float) ScreenUtils.getScreenWidth();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        String p = "";//format 返回的是字符串
        try {
            p = decimalFormat.format(whDiff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float scaleNum = HashUtils.parseFloat(p);
        bgImageView.setScale(scaleNum);
        bgImageView.setViewWidth(ScreenUtils.getScreenWidth());
        bgImageView.setViewHeight(ScreenUtils.getScreenHeight());
        // If decoding the large background image runs out of memory, a solid color is shown
        // instead so the screen still renders.
        try {
            bgImageView.setImageResource(R.drawable.el_login_bg_img);
        } catch (OutOfMemoryError error) {
            bgImageView.setBackgroundColor(getResources().getColor(R.color.el_base_color_green));
        }

        bgImageView.startTranslate();
    }

    protected void resetState() {
    }

    /**
     * Both listeners get this activity so their button handlers can act on it.
     */
    private void showInstallDialog() {
        DialogHelper.showDialog(LoginActivity.this, getString(R.string.el_install_cb_content),
                getString(R.string.el_install_cb_title), new InstallTortavioClickListener(this),
                new CancelInstallClickListener(this));
    }

    /**
     * 第三方帐号登录
     */
    private void loginWith(SocialUserInfo userInfo) {
        // The SDK's access token is sent with accountType's name; LoginSocialUserCallback keeps
        // userInfo for handling the reply.
        showLoadingDialog(getString(R.string.el_register_login_loging));
        ApiManager2.getInstance().getLoginService().login(this, accountType.getName(), userInfo.accessToken, null,
                new LoginSocialUserCallback(this, userInfo).getListener());
    }

    /**
     * 获取到授权码，使用授权截获登录
     */
    final void onAccessToken(String accessToken) {
        // Common entry point for the token callbacks (AccessTokenTask, SocialLoginListener) into
        // the token login.
        loginWithToken(accessToken);
    }

    /**
     * 授权登录成功后的回调方法
     */
    protected void onLoginResult(ApiCallback callback, String tempToken, TempUser tempUser) {
        // On an error nothing else happens here, and a null tempUser is also ignored.
        if (callback.hasError()) {
            return;
        } else {
            // 登录成功
            if (tempUser != null) {
                // A forbidden notice stops the login flow: the dialog is shown and the activity
                // stays open.
                Forbidden forbidden = tempUser.getForbidden();
                if (ListUtils.isNotEmpty(forbidden)) {
                    showForbiddenDialog(forbidden.getText(), forbidden.getButton(), forbidden.getUrl());
                } else {
                    // The user is handed to ShareManager and push registration and binding run
                    // before the screen is left.
                    ShareManager.getInstance().onLogin(tempUser.getUserdata());
                    PushManager.register();
                    PushManager.bindUser();
                    if (!onlyFinish) {
                        startMainActivity();
                    }
                    finish();
                }
            }
        }

    }

    /**
     * 授权登录
     */
    protected void loginWithToken(String accessToken) {
        // Needs accountType to be non-null; the response goes to LoginUserCallback along with the
        // same token.
        showLoadingDialog(getString(R.string.el_register_login_loging));
        ApiManager2.getInstance().getLoginService().login(this, accountType.getName(), accessToken, null, new LoginUserCallback(this, accessToken));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理手机号登录返回结果
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Reached only for request 100 (the phone login from onClick) finishing with
            // RESULT_OK.
            if (!onlyFinish) {
                startMainActivity();
            }
            finish();
        }
        // For Sina the SSO handler must see the result to finish its authorization; this check
        // runs for every request code.
        if (AccountType.ACCOUNT_TYPE_SINA == accountType) {
            if (socialHandler != null) {
                socialHandler.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sends the given id under the "type" key of the analytics event parameters.
     */
    protected void trackEvent(String eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", eventId);
        UmengAnalytics.onEvent(this, "", params);
    }

    /**
     * 登录完成后去掉登陆页面，进入主页面
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so Back from MainActivity cannot
        // return to this login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Built at construction with a reference to this activity; the layout's login buttons use it.
     */
    public View.OnClickListener clickListener = new LoginButtonClickListener(LoginActivity.this);

    @Override
    public void onStop() {
        super.onStop();
        // Hides any loading dialog once the screen is no longer visible, so it is not left open
        // after leaving.
        hideLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        finishAndCollect();
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void finish() {
        super.finish();
        // Closes the soft keyboard through the decor view's window token as the activity finishes.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void finishAndCollect() {
        // Back goes through here, so leaving by Back also triggers the collection requests below.
        finish();
        // 连续请求两次垃圾回收
        System.gc();
        System.gc();
    }

    /**
     * Callback objects handed to the Tortavio and social SDKs; each holds this activity to route
     * results back.
     */
    CBRequestListener tortavioListener = new TortavioLoginListener(this);

    SocialCallback socialListener = new SocialLoginListener(this);

    SocialCallback shareListener = new LoginSocialListener(this);

    private void showForbiddenDialog(String text, String button, final String url) {


        // With no button text only the message is shown; otherwise a two-button dialog is built,
        // passing url to OpenForbiddenUrlListener.
        if (StringUtil.isEmpty(button)) {
            DialogHelper.showDialog(LoginActivity.this, text);
        } else {
            DialogHelper.showDialog(this, text, "", button, getString(R.string.ok), new OpenForbiddenUrlListener(this, url),
                    new LoginDismissDialogListener(this));
        }

    }

    /**
     * Only used in onActivityResult, and only when accountType is Sina and the handler is
     * non-null.
     */
    SinaSsoHandler socialHandler;

    SocialAccount socialAccount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup before destruction keeps its window from outliving the activity.
        if (mSecretPopupWindow != null) {
            mSecretPopupWindow.dismiss();
            mSecretPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click records the analytics event and opens PhoneLoginActivity under request code
        // 100, which onActivityResult matches.
        UmengAnalytics.onEvent(this, "前往火星按钮");
        startActivityForResult(new Intent(LoginActivity.this, PhoneLoginActivity.class), 100);
    }
}

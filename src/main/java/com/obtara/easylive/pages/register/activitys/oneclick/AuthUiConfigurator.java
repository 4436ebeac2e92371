/*
 * Builds the look of the one-click login authorization page and installs it on the given
 * UMVerifyHelper in one call. The single static method resolves colors and strings through the
 * application context at call time, chains them into a UMAuthUIConfig builder, and passes the
 * built config to setAuthUIConfig. It keeps no state of its own, so it can be called again to
 * reinstall the config. The screen orientation is chosen per OS version before the builder runs.
 */
package com.obtara.easylive.pages.register.activitys.oneclick;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.obtara.easylive.utils.AppContextHolder;

/**
 * 一键登录UI配置
 */
public class AuthUiConfigurator {

    /**
     * Static patch hook: when a patch assigns it and supports method number 17652, the proxy call
     * below runs the patch instead of this method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 一键登录UI配置
     */
    public static void applyAuthUiConfig(UMVerifyHelper mUMVerifyHelper) {

        // When the patch handles the call, isSupported is true and the original configuration is
        // skipped entirely, so nothing reaches the helper.
        if (PatchProxy.proxy(new Object[]{mUMVerifyHelper},null,changeQuickRedirect,true,17652,new Class[]{UMVerifyHelper.class},Void.TYPE).isSupported) {
            return;
        }

        // Only on API 26 (Android 8.0) does the page follow the orientation of the activity behind
        // it; every other version gets sensor-driven portrait.
        int curOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        
        // The config leaves the privacy checkbox visible but unchecked and hides the SDK toast on
        // the login button. It adds three agreement links, hides switch-account and plays the same
        // animation name for entering and leaving. The helper only receives the finished object
        // from create().
        mUMVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setStatusBarColor(0)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setNavHidden(true)
                .setStatusBarHidden(true)
                .setWebNavColor(AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_background_all_white))
                .setWebNavTextColor(AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_base_txt_gray1))
                .setWebNavReturnImgPath("public_ic_back_black")
                .setNumberColor(AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_white))
                .setNumberSize(24)
                .setNumFieldOffsetY_B(257)

                .setSloganTextColor(AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_white70))
                .setSloganOffsetY_B(237)
                .setSloganTextSize(12)

                .setLogBtnText(AppContextHolder.getAppContext().getResources().getString(2131822072))
                .setLogBtnTextSize(18)
                .setLogBtnTextColor(AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_white))
                .setLogBtnBackgroundPath("el_corner_red_full")
                .setLogBtnWidth(335)
                .setLogBtnHeight(44)
                .setLogBtnMarginLeftAndRight(20)
                .setLogBtnOffsetY_B(167)

                .setSwitchAccHidden(true)  // 隐藏切换账号按钮

                .setAppPrivacyOne("《用户服务协议》","https://live.example/app/disclaimer.html")
                .setAppPrivacyTwo("《未成年人信息保护政策》","https://portal.example/rules/underage-privacy")
                .setAppPrivacyThree("《隐私政策》","https://portal.example/app/privacy_policy.html")

                .setPrivacyBefore(AppContextHolder.getAppContext().getResources().getString(2131822069))
                .setPrivacyTextSize(10)
                .setAppPrivacyColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_chat_content), AppContextHolder.getAppContext().getResources().getColor(com.tortavio.base.R.color.el_base_txt_gray1))
                .setPrivacyOffsetY_B(108)
                .setPrivacyState(false)
                .setAppPrivacyColor(Color.WHITE,Color.WHITE)
                .setCheckboxHidden(false)

                .setCheckedImgPath("el_login_privacy_checked")
                .setUncheckedImgPath("el_login_privacy_unchecked")
                .setLogBtnToastHidden(true)
                .setPrivacyOffsetY_B(29)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAuthPageActIn("el_do_nothing_animate", "el_do_nothing_animate")
                .setAuthPageActOut("el_do_nothing_animate", "el_do_nothing_animate")
                .setScreenOrientation(curOrientation)
                .create());
    }
}

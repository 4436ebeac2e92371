/*
 * Configures the look of the UMVerify one-tap phone-number login page. A single static method
 * builds a UMAuthUIConfig from the app's colors, strings, drawable names and bottom-anchored
 * offsets, then hands it to the given helper. Resource values are read through the application
 * context held by AppContextHolder, so that context must be available before the call. A Robust
 * patch check runs first and can take over the whole method.
 */
package com.obtara.easylive.pages.register.activitys.quicklogin;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.obtara.easylive.R;
import com.obtara.easylive.utils.AppContextHolder;

/**
 * Has only static members, so callers use applyAuthUi without creating an instance.
 */
public class LoginAuthUi {
    /**
     * Shared by the PatchProxy check in applyAuthUi, which consults it to decide whether a patch
     * takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The helper must be non-null, since its setAuthUIConfig is called directly after the patch
     * check; every call reads colors and strings again through AppContextHolder.
     */
    public static void applyAuthUi(UMVerifyHelper umVerifyHelper) {
        // When a patch handles the call, the result reports supported and the method returns
        // before any config is built; the object array and class array describe the single helper
        // argument to the patch.
        if (PatchProxy.proxy (new Object[]{umVerifyHelper}, null, changeQuickRedirect, true, 17663, new Class[]{UMVerifyHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        // Android 8.0 (version code O) gets orientation value 3 and every other version gets 7;
        // the value is passed unchanged to setScreenOrientation below.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? 3 : 7;
        // A new config is built on each call and installed on the helper. Offsets with the _B
        // suffix are measured from the screen bottom, so the login button at 167 sits below the
        // slogan at 237, which sits below the number field at 257.
        umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setNavHidden(true)
                .setStatusBarHidden(true)
                .setWebNavColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_background_all_white))
                .setWebNavTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_base_txt_gray1))
                .setWebNavReturnImgPath("public_ic_back_black")
                .setNumberColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_white))  //手机号字体颜色
                .setNumberSize(24)   //手机号字体大小
                .setNumFieldOffsetY_B(257)  //号码栏相对于屏幕 底部y偏移
                .setSloganTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_white70)) //设置slogan文字颜色
                .setSloganOffsetY_B(237)  //slogan相对于屏幕底部Y偏移
                .setSloganTextSize(12)  //slogan字体大小
                .setLogBtnText(AppContextHolder.getAppContext().getResources().getString(R.string.login_quick_login))  //登录按钮文字
                .setLogBtnTextSize(18)  //登录按钮字体大小
                .setLogBtnTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_white))  //登录按钮文字颜色
                .setLogBtnBackgroundPath("el_corner_red_full")  //登录按钮资源图片
                .setLogBtnWidth(335)  //登录按钮宽度
                .setLogBtnHeight(44)  //登录按钮高度
                .setLogBtnMarginLeftAndRight(20)  // 登录按钮左右边距
                .setLogBtnOffsetY_B(167)  //登录按钮相对于屏幕底部Y偏移
                .setSwitchAccHidden(true) //切换账号按钮隐藏
                .setAppPrivacyOne("《用户服务协议》", "https://live-site.example/app/disclaimer.html")
                .setAppPrivacyTwo("《未成年人信息保护政策》", "https://portal.example/site/app/rules/index/main/underage-privacy")
                .setAppPrivacyThree("《隐私政策》", "https://portal.example/app/privacyPolicy.html")
                .setPrivacyBefore(AppContextHolder.getAppContext().getResources().getString(R.string.login_quick_agree))
                .setPrivacyTextSize(10)  //运营商隐私条款字体
                .setAppPrivacyColor(AppContextHolder.getAppContext().getResources().getColor(R.color.el_chat_content), AppContextHolder.getAppContext().getResources().getColor(R.color.el_base_txt_gray1)) //隐私条款字体颜色
                .setPrivacyOffsetY_B(108)   //用户协议条款相对屏幕底部Y偏移
                .setPrivacyState(false)  //设置隐私条款默认是否勾选
                .setAppPrivacyColor(Color.WHITE, Color.WHITE)  // 隐私条款名称颜色
                .setCheckboxHidden(false)     //复选框是否隐藏
                .setCheckedImgPath("el_login_privacy_checked")
                .setUncheckedImgPath("el_login_privacy_unchecked")
                .setLogBtnToastHidden(true)
                .setPrivacyOffsetY_B(29)
                .setVendorPrivacyPrefix("《")  //运营商协议名字符串前缀
                .setVendorPrivacySuffix("》")  //运营商协议名字符串后缀
                .setAuthPageActIn("el_do_nothing_animate", "el_do_nothing_animate")
                .setAuthPageActOut("el_do_nothing_animate", "el_do_nothing_animate")
                .setScreenOrientation(screenOrientation)
                .create());
    }
}

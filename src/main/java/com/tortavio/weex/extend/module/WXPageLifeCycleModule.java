package com.tortavio.weex.extend.module;

import android.app.Activity;
import android.content.Context;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：页面生命周期，页面关闭自己所在的界面
 */
public class WXPageLifeCycleModule extends WXModule {

    @JSMethod
    public void close() {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getUIContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}

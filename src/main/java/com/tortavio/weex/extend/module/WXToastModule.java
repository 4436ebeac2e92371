package com.tortavio.weex.extend.module;

import com.obtara.easylive.utils.ToastUtils;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：Toast 提示
 */
public class WXToastModule extends WXModule {

    @JSMethod
    public void show(String message) {
        if (message != null && !message.isEmpty()) {
            ToastUtils.showShort(message);
        }
    }
}

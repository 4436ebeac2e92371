package com.tortavio.weex.extend.module;

import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：事件总线。事件以 ELMessageEvent 发到 RxBus，Weex 页面收到后作为全局事件回调
 */
public class WXEventBusModule extends WXModule {

    @JSMethod
    public void post(String event, Map<String, Object> params) {
        if (event == null || event.isEmpty()) {
            return;
        }
        RxBus.getDefault().post(new ELMessageEvent(event, params == null ? new HashMap<String, Object>() : params));
    }
}

package com.tortavio.weex.extend.module;

import android.content.Context;

import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：统计事件
 */
public class WXUmengModule extends WXModule {

    @JSMethod(uiThread = false)
    public void onEvent(String event, Map<String, Object> attributes) {
        if (event == null || event.isEmpty()) {
            return;
        }
        Context context = AppUtils2.getAppContext();
        if (attributes == null || attributes.isEmpty()) {
            UmengAnalytics.onEvent(context, event);
            return;
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        UmengAnalytics.onEvent(context, event, values);
    }
}

package com.tortavio.weex.extend.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：弹窗。options 取 title、message、okTitle、cancelTitle，回调带回所点按钮的文字
 */
public class WXELAlertModule extends WXModule {

    @JSMethod
    public void alert(Map<String, Object> options, final JSCallback callback) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getUIContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final String ok = text(options, "okTitle", context.getString(android.R.string.ok));
        final String cancel = text(options, "cancelTitle", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(text(options, "title", null))
                .setMessage(text(options, "message", null))
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(ok);
                        }
                    }
                });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.invoke(cancel);
                    }
                }
            });
        }
        builder.show();
    }

    private static String text(Map<String, Object> options, String key, String fallback) {
        Object value = options == null ? null : options.get(key);
        return value == null ? fallback : String.valueOf(value);
    }
}

// Stand-in for the Weibo SDK's WBAPIFactory: answers as a phone without the Weibo app (no client to sign in or
// share through); a share result intent is read by its error code.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            public void registerApp(Context c, AuthInfo info) {
                authInfo = info;
            }

            public boolean isWBAppInstalled() {
                return false;
            }

            public void authorize(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(-1, "未安装微博客户端", null));
            }

            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }

            public void doResultIntent(Intent intent, WbShareCallback callback) {
                int code = intent == null ? -1 : intent.getIntExtra("_weibo_resp_errcode", -1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, intent == null ? null : intent.getStringExtra("_weibo_resp_errstr"), null));
                }
            }
        };
    }
}

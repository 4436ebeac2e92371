/*
 * Weibo sign-in and text sharing through one IWBAPI held statically for the whole process. initSdk
 * has to complete before login, share or handleResultIntent, since those call the API directly.
 * login reports start, token, failure or cancel to the inherited listener under code 101, wrapping
 * the token's uid, access token and expiry time in an AuthToken. Share outcomes arrive through
 * handleResultIntent, which settles ShareManager. Sign-in results arrive through onActivityResult,
 * which feeds them back to the SDK.
 */
package com.obtara.easylive.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.share.util.AuthToken;

import io.reactivex.Observable;

/**
 * Weibo sign-in through the Weibo SDK, registered once by initSdk.
 */
public class SinaPlatform extends SocialPlatform {
    /**
     * Shared by every instance and null until initSdk runs; isInstalled and onActivityResult check
     * for that null.
     */
    private static IWBAPI wbApi;
    private final Activity activity;

    public SinaPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens until the Observable is subscribed, and each subscription completes without
     * emitting a value, so callers act on onComplete rather than onNext.
     */
    public static Observable<Object> initSdk(Context context) {
        return Observable.create(emitter -> {
            // A later subscription skips registration and keeps the API built from the first
            // context.
            if (wbApi == null) {
                wbApi = WBAPIFactory.createWBAPI(context);
                wbApi.registerApp(context, new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://auth.example/login_success.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read"));
            }
            emitter.onComplete();
        });
    }

    /**
     * False before initSdk has run, whether or not the Weibo app is on the phone.
     */
    public static boolean isInstalled() {
        return wbApi != null && wbApi.isWBAppInstalled();
    }

    @Override
    public void login(Activity activity) {
        if (listener != null) {
            listener.onStart(this, 101);
        }
        // Authorizes against the activity passed in here; the constructor's activity is the one
        // used for sharing and for authorizeCallback.
        wbApi.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                if (listener != null) {
                    // The expiry is sent as the decimal string of getExpiresTime, e.g. a value of
                    // 1700000000000 becomes "1700000000000".
                    listener.onComplete(SinaPlatform.this, 101,
                            new AuthToken(token.getUid(), token.getAccessToken(), String.valueOf(token.getExpiresTime())));
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onError(SinaPlatform.this, 101, new Throwable(error.errorMessage));
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(SinaPlatform.this, 101);
                }
            }
        });
    }

    /**
     * Shares the text the share channel prepared ("weibocontent").
     */
    public void share(Bundle extras) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        // Null extras share an empty string, but a Bundle without the key gives a null text,
        // because getString returns null for a missing key.
        text.text = extras == null ? "" : extras.getString("weibocontent");
        message.textObject = text;
        // Nothing is reported here; the outcome comes back only when the returned intent is handed
        // to handleResultIntent.
        wbApi.shareMessage(activity, message, false);
    }

    public void handleResultIntent(Intent intent) {
        // Only onComplete counts as a successful share; an error and a cancel both end the share
        // as cancelled.
        wbApi.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onComplete() {
                ShareManager.complete();
            }

            @Override
            public void onError(UiError error) {
                ShareManager.cancel();
            }

            @Override
            public void onCancel() {
                ShareManager.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before initSdk the result is dropped instead of being passed to a null API.
        if (wbApi != null) {
            wbApi.authorizeCallback(activity, requestCode, resultCode, data);
        }
    }
}

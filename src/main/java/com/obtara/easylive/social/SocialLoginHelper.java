/*
 * One UMVerify helper per instance drives the flow; it is created on first use with this class's
 * token listener. login and startLogin both ask that helper for a login token. The SDK answers
 * with JSON strings, and their code field picks which listener call is made. quitLoginPage and
 * hideLoginLoading do nothing until a helper exists.
 */
package com.obtara.easylive.social;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.obtara.easylive.share.SocialPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carrier one-tap login through UMVerify: the auth page's showing, its token, a cancel or a failure
 * reach the listener with request code 101.
 */
public class SocialLoginHelper extends SocialPlatform {
    /**
     * Set lazily by getVerifyHelper and bound to the activity given on that first call.
     */
    private UMVerifyHelper verifyHelper;

    private final UMTokenResultListener tokenListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            // Parsing happens before the listener check, so a missing or malformed answer becomes
            // an empty object whose code is the empty string.
            JSONObject result = parse(ret);
            String code = result.optString("code");
            if (listener == null) {
                return;
            }
            // Any other success code is ignored. The token reaches onComplete as a plain String,
            // not as an AuthToken.
            if ("600001".equals(code)) {
                listener.onStart(SocialLoginHelper.this, 101);
            } else if ("600000".equals(code)) {
                listener.onComplete(SocialLoginHelper.this, 101, result.optString("token"));
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            JSONObject result = parse(ret);
            if (listener == null) {
                return;
            }
            // Every failure code except 700000 becomes an error carrying the msg field. An
            // unparsable answer gives an error with an empty message.
            if ("700000".equals(result.optString("code"))) {
                listener.onCancel(SocialLoginHelper.this, 101);
            } else {
                listener.onError(SocialLoginHelper.this, 101, new Throwable(result.optString("msg")));
            }
        }
    };

    /**
     * Bad JSON and a NullPointerException from a null ret both produce an empty object instead of
     * an exception.
     */
    private static JSONObject parse(String ret) {
        try {
            return new JSONObject(ret);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * Later calls return the first helper, even when they pass a different activity.
     */
    public UMVerifyHelper getVerifyHelper(Activity activity) {
        if (verifyHelper == null) {
            verifyHelper = UMVerifyHelper.getInstance(activity, tokenListener);
        }
        return verifyHelper;
    }

    public void startLogin(Activity activity) {
        getVerifyHelper(activity).getLoginToken(activity, 5000);
    }

    @Override
    public void login(Activity activity) {
        startLogin(activity);
    }

    public void quitLoginPage() {
        if (verifyHelper != null) {
            verifyHelper.quitLoginPage();
        }
    }

    public void hideLoginLoading() {
        if (verifyHelper != null) {
            verifyHelper.hideLoginLoading();
        }
    }
}

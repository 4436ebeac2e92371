// Stand-in for the Weibo SDK's Oauth2AccessToken: a token read from a bundle (expires_in in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String screenName;
    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && expiresTime > 0;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = bundle.getString("uid");
        token.screenName = bundle.getString("userName");
        token.accessToken = bundle.getString("access_token");
        token.refreshToken = bundle.getString("refresh_token");
        try {
            // Stores only the lifetime (expires_in 3600 gives 3600000), while the Weibo SDK adds
            // the current time for an absolute expiry.
            token.expiresTime = Long.parseLong(bundle.getString("expires_in")) * 1000L;
        } catch (Exception ignored) {
        }
        return token;
    }
}

/*
 * Holds an access token with an optional absolute expiry in epoch milliseconds. setExpiresIn turns
 * a lifetime in seconds into that deadline, and isValid accepts a non-empty token that either has
 * no deadline or has not reached it.
 */
package com.obtara.easylive.social.auth;

import android.text.TextUtils;

import com.obtara.easylive.utils.NumberUtils;

public class AccessTokenInfo {
    private String userId = "";
    private String accessToken = "";
    /**
     * 0 means no deadline, and isValid then treats the token as never expiring.
     */
    private long expiresTime = 0;
   //expiresIn 有效时间，单位s

    public AccessTokenInfo() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return ! TextUtils.isEmpty(accessToken) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public void setExpiresIn(String expiresIn) {
        if(expiresIn != null  && ! expiresIn.equals("0")){
            // For "7200" set at time T, the deadline becomes T + 7,200,000 ms; null or "0" leaves
            // the earlier value untouched.
            this.expiresTime = System.currentTimeMillis() + NumberUtils.parseLong(expiresIn) * 1000L;
        }
    }

    public AccessTokenInfo(String userId, String accessToken, String expiresIn) {
        this.userId = userId;
        this.accessToken = accessToken;
        setExpiresIn(expiresIn);
    }

}

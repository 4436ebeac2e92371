/*
 * Immutable sign-in result holding the platform user id, its access token and its expiry, all kept
 * as the strings passed in.
 */
package com.obtara.easylive.share.util;

public class AuthToken {
    private final String openId;
    private final String token;
    private final String expiresIn;

    public AuthToken(String openId, String token, String expiresIn) {
        this.openId = openId;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}

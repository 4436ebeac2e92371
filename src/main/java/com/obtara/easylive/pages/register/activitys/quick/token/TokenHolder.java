/*
 * Wraps one token string and exposes it through a read-only getter.
 */
package com.obtara.easylive.pages.register.activitys.quick.token;

public class TokenHolder {
    private String token;

    public String getToken() {
        return this.token;
    }
}

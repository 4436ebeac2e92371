/*
 * Serializable pair of token strings, access and refresh, each null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * The access and refresh tokens of a signed-in user.
 */
public class TokenNew implements Serializable {
    private String access;
    private String refresh;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }
}

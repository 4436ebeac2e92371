package com.tortavio.aidl;

import java.io.Serializable;

/**
 * The access token an SSOClient holds for its user.
 */
public class AccessToken implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

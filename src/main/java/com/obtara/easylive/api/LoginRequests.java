package com.obtara.easylive.api;

import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * Sign-in with a partner account's access token, answered with the account to register or sign
 * in.
 */
public class LoginRequests {

    public <T> void login(Object tag, String type, String accessToken, String phone, ResponseListener<T> listener) {
        get("login", params("type", type, "access_token", accessToken, "phone", phone), listener);
    }
}

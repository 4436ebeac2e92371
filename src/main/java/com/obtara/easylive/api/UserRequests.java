/*
 * Each method sends one action through ListenerRequests.get and answers its listener on the main
 * thread. The actions are a bind code for a phone, binding or changing the bound phone with that
 * code, and a partner sign-in.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * Phone codes and the partner-account sign-in; each answers its listener.
 */
public class UserRequests {

    public <T> void requestVerifyCode(Object tag, String phone, ResponseListener<T> listener) {
        get("preparebindphone", params("phone", phone), listener);
    }

    public <T> void bindPhone(Object tag, String phone, String code, ResponseListener<T> listener) {
        get("firstbindphone", params("phone", phone, "code", code), listener);
    }

    public <T> void changeBindPhone(Object tag, String phone, String code, ResponseListener<T> listener) {
        get("changebindphone", params("phone", phone, "code", code), listener);
    }

    /**
     * This sends the quicklogin action, the same one QuickLoginApi declares, with the same three
     * parameters.
     */
    public <T> void thirdPartyLogin(Object tag, String type, String token, String phone, ResponseListener<T> listener) {
        get("quicklogin", params("type", type, "token", token, "phone", phone), listener);
    }
}

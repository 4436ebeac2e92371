/*
 * Response holding a string status code and message, plus optional user data, phone, token and a
 * Forbidden object.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.model.TortavioUserInfo;
import com.obtara.easylive.model.Forbidden;

import java.io.Serializable;

public class RegisterCode implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    /**
     * msg has a getter but no setter, so it can only be filled through reflection-based binding
     * such as deserialization.
     */
    private String msg;
    private TortavioUserInfo userdata;
    private String phone;
    private String token;
    private Forbidden forbidden;

    public String getCode() {
        return code;
    }

    public Forbidden getForbidden() {
        return forbidden;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public TortavioUserInfo getUserdata() {
        return userdata;
    }

    /**
     * True only when code is exactly the string "0", so null, "00" or " 0" give false. Calling
     * equals on the constant avoids a null dereference.
     */
    public boolean isRegister() {
        return "0".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setForbidden(Forbidden forbidden) {
        this.forbidden = forbidden;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserdata(TortavioUserInfo userdata) {
        this.userdata = userdata;
    }
}

/*
 * Carries the environment values that the bridge's env handler serializes for the page, under the
 * Gson keys given by SerializedName. register fills token, user id and gender. os and bless keep
 * their field defaults, and sessionid and macaddress stay null, so Gson leaves them out.
 */
package com.obtara.easylive.live.commonwebview;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * web传递过来的env, 用于init
 */
public class ElWebViewEnvResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed so that Java serialization of this class stays compatible when fields change.
     */
    private static final long serialVersionUID = -8157536127017489948L;

    @SerializedName("sessionid")
    private String sessionId;

    @SerializedName("token")
    private String token;

    @SerializedName("userid")
    private String userId;

    @SerializedName("gender")
    private int gender;

    /**
     * Default value; unless setOs changes it, it reaches the page as "Android".
     */
    @SerializedName("os")
    private String os = "Android";

    @SerializedName("macaddress")
    private String macAddress;

    /**
     * Default 1; the env handler's string map turns it into "1".
     */
    @SerializedName("bless")
    private int bless = 1;

    public int getBless() {
        return bless;
    }

    public int getGender() {
        return gender;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOs() {
        return os;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setBless(int bless) {
        this.bless = bless;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Builds the data every API request carries: login fields from static state, device and build
 * fields read fresh on each call, an encrypted device blob built once and then reused, and okhttp
 * headers that combine them. The query helpers turn a map into a string in two ways. One
 * URL-encodes values and keeps a leading '&'; the other leaves values raw and drops the first '&'.
 * Until setLoginInfo stores a non-empty token, the login params are empty and the M-UID and M-TK
 * headers are blank.
 */
package com.obtara.easylive.api;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obtara.easylive.base.common.util.AesUtils;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds login state in static fields, so every request built after setLoginInfo carries the new
 * user; writes and the reads that combine the login fields are synchronized on the class.
 */
public class ApiCommonParams {
    /**
     * Stays zero until setLoginInfo stores a value, and goes out only while token is non-empty.
     */
    private static int userId;
    private static String token = "";
    /**
     * Goes out as the M-TK header, while the query params carry token itself.
     */
    private static String tokenSecret = "";
    /**
     * Null until getEncryptedDeviceInfo first builds it; every later call returns this same
     * string.
     */
    private static String encryptedDeviceInfo;

    /**
     * Encoded form of getCommonParams, starting with '&' whenever any parameter exists, e.g.
     * "&version=...".
     */
    public static String getCommonQueryString() {
        return buildEncodedQuery(getCommonParams());
    }

    /**
     * The device map shares no key with the login map, so putAll overwrites nothing; when logged
     * out only the eight device entries remain.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = getLoginParams();
        params.putAll(getDeviceParams());
        return params;
    }

    public static Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", DeviceInfoUtils.getVersionName());
        params.put("channelsrc", DeviceInfoUtils.getChannelSource(AppContextHolder.getAppContext()));
        params.put("bless", "1");
        params.put("device", Build.BRAND);
        params.put("systemversion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("oaid", UmengAnalytics.getOaid());
        return params;
    }

    /**
     * Uses its own key set: appVersion, channel and systemVersion, plus uuid and the oaid under
     * n4. userId and token are sent even when logged out, as "0" and "" if setLoginInfo never ran.
     * The class lock makes both come from one setLoginInfo call, and the nested synchronized
     * getters re-enter it.
     */
    public static synchronized Map<String, String> getUserParams() {
        Map<String, String> userParams = new HashMap<>();
        userParams.put("userId", String.valueOf(getUserId()));
        userParams.put("token", getToken());
        userParams.put("n4", UmengAnalytics.getOaid());
        userParams.put("appVersion", DeviceInfoUtils.getVersionName());
        userParams.put("systemVersion", Build.VERSION.RELEASE);
        userParams.put("channel", DeviceInfoUtils.getChannelSource(AppContextHolder.getAppContext()));
        userParams.put("device", Build.BRAND);
        userParams.put("uuid", DeviceInfoUtils.getUuid());
        return userParams;
    }

    public static String getEncryptedDeviceInfo() {
        // A null, empty or whitespace-only cache makes the blob get rebuilt.
        if (StringUtils.isNotBlank(encryptedDeviceInfo)) {
            return encryptedDeviceInfo;
        }
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("n1", DeviceInfoUtils.getUuid());
        deviceInfo.put("deviceid", DeviceInfoUtils.getPlatformId(AppContextHolder.getAppContext()));
        deviceInfo.put("device", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("oaid", UmengAnalytics.getOaid());
        // imei is added only when the market check passes and the device id is not blank;
        // otherwise the JSON has five keys.
        if(DeviceInfoUtils.isOppoOrVivoMarket(AppContextHolder.getAppContext())&&StringUtils.isNotBlank(DeviceInfoUtils.getDeviceId())){
            deviceInfo.put("imei", DeviceInfoUtils.getDeviceId());
        }
        JSONObject jsonObject = new JSONObject(deviceInfo);
        String jsonStr = jsonObject.toString();
        // Serializes the map to JSON, encrypts it with AES in ECB mode with PKCS5 padding, no IV
        // and a fixed in-code key, then caches the result as a String.
        encryptedDeviceInfo = new String(AesUtils.encrypt(jsonStr.getBytes(), "YOUR_AES_KEY_16B".getBytes(), "AES/ECB/PKCS5Padding", null));
        return encryptedDeviceInfo;
    }

    public static synchronized String getToken() {
        return token;
    }

    /**
     * Each call returns a fresh HashMap, which is empty when token is empty, so callers can always
     * add to it.
     */
    public static synchronized Map<String, String> getLoginParams() {
        Map<String, String> params = new HashMap<>();
        if (isLoggedIn()) {
            params.put("token", getToken());
            params.put("curuserid", String.valueOf(getUserId()));
        }
        return params;
    }

    public static synchronized int getUserId() {
        return userId;
    }

    /**
     * Returns exactly what getCommonQueryString returns.
     */
    public static String getDefaultQueryString() {
        return getCommonQueryString();
    }

    /**
     * The class lock makes M-UID and M-TK come from the same login; when logged out both are empty
     * strings. M-TS is the current time in milliseconds, so it differs on every build. M-EP
     * triggers the device encryption on first use. addHeader appends, so calling this twice on one
     * builder adds each header twice.
     */
    public static synchronized void addHeaders(@NonNull okhttp3.Request.Builder builder) {
        builder.addHeader("M-SC", "0")
                .addHeader("M-PT", "1")
                .addHeader("M-VR", DeviceInfoUtils.getVersionName())
                .addHeader("M-CH", DeviceInfoUtils.getEncodedChannelSource(AppContextHolder.getAppContext()))
                .addHeader("M-TS", String.valueOf(System.currentTimeMillis()))
                .addHeader("M-UID", isLoggedIn() ? String.valueOf(getUserId()) : "")
                .addHeader("M-TK", isLoggedIn() ? getTokenSecret() : "")
                .addHeader("M-CBUID", "")
                .addHeader("M-CBTK", "")
                .addHeader("M-EP", getEncryptedDeviceInfo())
                .addHeader("M-BU", "");
    }

    public static synchronized String getTokenSecret() {
        return tokenSecret;
    }

    /**
     * A null token also counts as logged out, because TextUtils.isEmpty treats null as empty;
     * setLoginInfo with an empty token therefore logs the user out.
     */
    public static synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Keys are appended raw and only values pass through URLEncoder, with a null value sent as
     * empty. Example: {a:"x y"} gives "&a=x+y". A null or empty map gives "".
     */
    public static String buildEncodedQuery(Map<String, String> params) {
        StringBuilder param = new StringBuilder();
        if (params == null) {
            return param.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                param.append("&").append(entry.getKey()).append("=");
                param.append(URLEncoder.encode((entry.getValue() == null) ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding fails, the pair stays as "&key=" and the loop moves on.
                e.printStackTrace();
            }
        }
        return param.toString();
    }

    /**
     * Unencoded variant: values are appended as they are, a null value becomes the text "null",
     * and the leading '&' is dropped. So {a:1,b:2} yields "a=1&b=2", in HashMap iteration order.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder param = new StringBuilder();
        if (params == null) {
            return param.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        // This check keeps deleteCharAt from throwing on an empty map.
        if (param.length() > 0) {
            param.deleteCharAt(0);
        }
        return param.toString();
    }

    /**
     * All three fields are written under one lock, so a reader never sees a new token paired with
     * an old user id.
     */
    public static synchronized void setLoginInfo(int userId, String token, String tokenSecret) {
        ApiCommonParams.userId = userId;
        ApiCommonParams.token = token;
        ApiCommonParams.tokenSecret = tokenSecret;
    }
}

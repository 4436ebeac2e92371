/*
 * Holds the signed-in user's identity and the device details that go out with each request.
 * setLoginInfo fills the static login fields. addCommonHeaders and the query helpers read those
 * fields, and they are never synchronized. getCommonParams merges the login and device maps, and
 * the two query builders turn a map into text. getEncryptedDeviceInfo builds an encrypted JSON
 * summary of the device once and then returns the cached result for the M-EP header. Until
 * setLoginInfo runs, the token and session are empty strings and the user id is 0.
 */
package com.obtara.easylive.api;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obtara.easylive.base.common.util.AesUtils;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ApiParams {
    private static int userId;
    private static String token = "";
    private static String userSession = "";
    private static String cachedDeviceInfo;

    /**
     * Adds the common M-* headers sent with every request.
     */
    public static void addCommonHeaders(@NonNull Request.Builder builder) {
        builder.addHeader("M-SC", "0");
        builder.addHeader("M-PT", "1");
        builder.addHeader("M-VR", AppUtil.getVersionName());
        builder.addHeader("M-CH", AppUtil.getEncodedChannel(AppUtils2.getAppContext()));
        builder.addHeader("M-TS", String.valueOf(System.currentTimeMillis()));
        // The user id and session headers carry values only while a token is set; when logged out
        // they are still added with empty values, so every header name is always present.
        builder.addHeader("M-UID", isLoggedIn() ? String.valueOf(getUserId()) : "");
        // M-TK carries the session value, not the token that decides whether the user counts as
        // logged in.
        builder.addHeader("M-TK", isLoggedIn() ? getUserSession() : "");
        builder.addHeader("M-CBUID", "");
        builder.addHeader("M-CBTK", "");
        builder.addHeader("M-EP", getEncryptedDeviceInfo());
        builder.addHeader("M-BU", "");
    }

    public static String getCommonQuery() {
        return toEncodedQuery(getCommonParams());
    }

    public static Map<String, String> getCommonParams() {
        // Device entries are put after the login entries and would win on a clash, but the two key
        // sets share no keys.
        Map<String, String> pm = getLoginParams();
        pm.putAll(getDeviceParams());
        return pm;
    }

    public static Map<String, String> getDeviceParams() {
        Map<String, String> pm = new HashMap<>();
        pm.put("version", AppUtil.getVersionName());
        pm.put("channelsrc", AppUtil.getChannelSource(AppUtils2.getAppContext()));
        pm.put("bless", "1");
        pm.put("device", Build.BRAND);
        pm.put("systemversion", Build.VERSION.RELEASE);
        pm.put("model", Build.MODEL);
        pm.put("manufacturer", Build.MANUFACTURER);
        pm.put("oaid", AnalyticsHelper.getOaid());
        return pm;
    }

    public static String getEncryptedDeviceInfo() {
        // Once a non-blank value is built it is returned for the rest of the process, so later
        // changes to the device id or IMEI are not picked up.
        if (StringUtils.isNotBlank(cachedDeviceInfo)) {
            return cachedDeviceInfo;
        }
        Map<String, String> pm = new HashMap<>();
        pm.put("n1", AppUtil.getOrCreateDeviceId());
        pm.put("deviceid", AppUtil.getSystemInfo(AppUtils2.getAppContext()));
        pm.put("device", Build.BRAND);
        pm.put("model", Build.MODEL);
        pm.put("oaid", AnalyticsHelper.getOaid());
        // The IMEI goes in only for the channels that this check accepts and only when it is
        // non-blank; otherwise the key is absent from the JSON.
        if (AppUtil.isOppoOrVivoChannel(AppUtils2.getAppContext())
                && StringUtils.isNotBlank(AppUtil.getImei())) {
            pm.put("imei", AppUtil.getImei());
        }
        // The map is a HashMap, so the key order inside the JSON text is not fixed.
        JSONObject jo = new JSONObject(pm);
        String info = jo.toString();
        // The IV argument is null because ECB mode uses none.
        byte[] bytes = AesUtils.encrypt(info.getBytes(), "AES_KEY_16_BYTES".getBytes(),
                "AES/ECB/PKCS5Padding", null);
        cachedDeviceInfo = new String(bytes);
        return cachedDeviceInfo;
    }

    public static String getToken() {
        return token;
    }

    public static String getUserSession() {
        return userSession;
    }

    private static Map<String, String> getLoginParams() {
        Map<String, String> pm = new HashMap<>();
        if (isLoggedIn()) {
            pm.put("token", getToken());
            pm.put("curuserid", String.valueOf(getUserId()));
        }
        return pm;
    }

    public static int getUserId() {
        return userId;
    }

    public static String getQueryString() {
        return getCommonQuery();
    }

    /**
     * Login is decided by the token alone; a null or empty token counts as logged out, whatever
     * the user id holds.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Every entry is prefixed with "&", so the result can be appended to an existing query; for
     * example {a=1, b=x y} gives "&a=1&b=x+y". Entries come in map order, null values become
     * empty, and a null or empty map gives "".
     */
    public static String toEncodedQuery(Map<String, String> pm) {
        StringBuilder sb = new StringBuilder();
        if (pm == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : pm.entrySet()) {
            try {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                // Every Java platform must support UTF-8, so the catch branch is not reached in
                // practice.
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Values are not encoded and the leading "&" is dropped, so {a=1, b=2} gives "a=1&b=2" in map
     * order; a null value appears as the text "null".
     */
    public static String toRawQuery(Map<String, String> pm) {
        StringBuilder sb = new StringBuilder();
        if (pm == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : pm.entrySet()) {
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    /**
     * All three fields are replaced together; passing a null or empty token logs the user out as
     * far as isLoggedIn is concerned.
     */
    public static void setLoginInfo( int userId, String token, String userSession) {
        ApiParams.userId = userId;
        ApiParams.token = token;
        ApiParams.userSession = userSession;
    }

}

package com.mobile.auth.gatewayauth.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the carrier one-tap login SDK's CommonUtils: the JSON result text. */
public class CommonUtils {
    public static String buildJsonResult(String code, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return obj.toString();
    }
}

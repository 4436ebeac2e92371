package com.mobile.auth.x;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for the carrier one-tap login SDK's JsonHelper: the same mapping as JsonMapper. */
public class JsonHelper {
    public static void parse(JSONObject obj, Object target, List<String> skip) throws JSONException {
        JsonMapper.fillFromJson(obj, target, skip);
    }

    public static JSONObject build(Object source, List<String> skip) throws JSONException {
        return JsonMapper.toJsonObject(source, skip);
    }
}

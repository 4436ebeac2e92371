/*
 * Reads the whole response body as a string, rewrites its "result" field by errorcode and the
 * request's resp_type header, and returns a copy of the response with the new bytes; "list"
 * requests pass through untouched.
 */
package com.obtara.easylive.api.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 除 resp_type 为 list 的请求外，统一修正响应 JSON 中的 result 字段。
 */
public class JsonResultInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!"list".equalsIgnoreCase(chain.request().header("resp_type"))) {
            Response response = chain.proceed(chain.request());
            // A null body becomes an empty string, which fails JSON parsing and is passed on
            // unchanged; bytes are decoded with the platform default charset.
            String bodyData = new String((response.body() != null) ? response.body().bytes() : new byte[0]);
            try {
                JSONObject json = new JSONObject(bodyData);

                // Error branch: a non-empty errorcode other than "ok" (any case). For example,
                // {"errorcode":"E1","result":[1]} gets result {} unless resp_type is "string",
                // which gives "".
                if (!TextUtils.isEmpty(json.optString("errorcode")) &&
                        !"ok".equalsIgnoreCase(json.optString("errorcode")) &&
                        json.has("result")) {
                    Object result = json.get("result");
                    if ("string".equalsIgnoreCase(chain.request().header("resp_type"))) {
                        if (!(result instanceof String) || result == null) {
                            json.put("result", "");
                        }
                    } else {
                        if (!(result instanceof JSONObject) || result == null) {
                            json.put("result", new JSONObject());
                        }
                    }
                } else if (json.has("result")) {
                    Object result = json.get("result");
                    if (result == null || "null".equals(result.toString())) {
                        json.put("result", "");
                    }
                }
                bodyData = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body must be rebuilt because bytes() consumed the original one.
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyData.getBytes())).build();
        }
        return chain.proceed(chain.request());
    }
}

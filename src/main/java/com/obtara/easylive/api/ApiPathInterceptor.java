/*
 * OkHttp interceptor that rewrites "<base>.php/<method>?<query>" into
 * "<base>.php?ac=<method>&<query>" before the request proceeds. URLs without ".php/" pass through
 * unchanged.
 */
package com.obtara.easylive.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites ".php/method?query" paths into ".php?ac=method&query".
 */
public class ApiPathInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String uri = request.url().toString();
        if (!uri.contains(".php/")) {
            return chain.proceed(request);
        }

        // Trace: "…/api.php/getgallery?start=0" gives start just past ".php" and end just past
        // "?". That makes apiMethod "/getgallery?" and the method "getgallery", producing
        // "…/api.php?ac=getgallery&start=0".
        int start = uri.indexOf(".php") + 4;
        int end = uri.indexOf("?") + 1;
        // With no "?", indexOf returns -1 so end becomes 0 and is reset to the full length. The
        // method then drops only its leading slash and no params are appended.
        if (end <= 0) {
            end = uri.length();
        }
        String apiMethod = uri.substring(start, end);
        String apiMethodVariable = apiMethod.substring(1, apiMethod.length() - 1);

        String url = uri.substring(0, start);
        String params;
        if (end == uri.length()) {
            params = "";
            apiMethodVariable = apiMethod.substring(1, apiMethod.length());
        } else {
            params = "&" + uri.substring(end);
        }

        HttpUrl url1 = HttpUrl.parse(url + "?ac=" + apiMethodVariable + params);

        Request newRequest = chain.request().newBuilder().url(url1).build();
        return chain.proceed(newRequest);
    }
}

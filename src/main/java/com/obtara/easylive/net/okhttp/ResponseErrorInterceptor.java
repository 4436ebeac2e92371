package com.obtara.easylive.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP error status into an IOException, so the caller's error path receives it. 304
 * passes on to the cache handling.
 */
public class ResponseErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        if (code >= 400) {
            response.close();
            throw new IOException("HTTP " + code + " " + response.message());
        }
        return response;
    }
}

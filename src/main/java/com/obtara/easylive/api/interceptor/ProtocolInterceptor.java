package com.obtara.easylive.api.interceptor;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request once more when the first exchange broke on an HTTP protocol error.
 */
public class ProtocolInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (ProtocolException e) {
            return chain.proceed(chain.request());
        }
    }
}

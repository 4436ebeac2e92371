/*
 * Adds the encrypted device info as a "sencp" header and an app-specific User-Agent to each
 * request before forwarding it.
 */
package com.obtara.easylive.api.interceptor;

import com.obtara.easylive.api.ApiCommonParams;
import com.obtara.easylive.utils.DeviceInfoUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ExtraHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("sencp", ApiCommonParams.getEncryptedDeviceInfo());
        // addHeader appends rather than replaces, so a request that already has a User-Agent
        // carries two values.
        requestBuilder.addHeader("User-Agent", DeviceInfoUtils.getUserAgent());
        return chain.proceed(requestBuilder.build());
    }
}

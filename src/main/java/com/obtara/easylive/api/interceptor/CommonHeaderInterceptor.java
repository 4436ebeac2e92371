/*
 * Copies each outgoing request into a builder, lets ApiCommonParams.addHeaders add its headers,
 * and sends the rebuilt request on down the chain.
 */
package com.obtara.easylive.api.interceptor;

import com.obtara.easylive.api.ApiCommonParams;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        ApiCommonParams.addHeaders(request);
        return chain.proceed(request.build());
    }

}

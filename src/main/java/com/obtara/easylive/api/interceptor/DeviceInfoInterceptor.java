/*
 * Appends device, app and user identification parameters to every outgoing URL by string
 * concatenation, then forwards the rewritten request.
 */
package com.obtara.easylive.api.interceptor;

import android.os.Build;

import com.tortavio.songstudio.Songstudio;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.DeviceInfoUtils;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceInfoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().toString();
        StringBuilder urlBuilder = new StringBuilder(url);
        try {
            // Each parameter is joined with '&' straight onto the existing URL text. Brand and
            // model are URL-encoded because they may contain spaces; the release string is
            // appended as is.
            urlBuilder.append("&device_model=").append(URLEncoder.encode(Build.BRAND + "_" + Build.MODEL, "UTF-8"))
                    .append("&device_version=").append(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlBuilder.append("&app_version=").append(DeviceInfoUtils.getVersionName())
                .append("&so_version=").append(Songstudio.getInstance().getCommitVersion());
        // Logged-out users send user_id=0.
        if (CurrentUser.isLogin()) {
            urlBuilder.append("&user_id=").append(CurrentUser.getUserInfo().getUserId());
        } else {
            urlBuilder.append("&user_id=").append(0);
        }
        urlBuilder.append("&app_name=").append("easylive_android");

        Request.Builder request = chain.request().newBuilder();
        request.url(urlBuilder.toString());
        return chain.proceed(request.build());
    }
}

/*
 * OkHttp interceptor that splices the URL as a string, parses it back into an HttpUrl, and
 * proceeds with a copy of the request that keeps its method, headers and body. URLs without
 * ".php/" pass through untouched.
 */
package com.obtara.easylive.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites "x.php/action?query" URLs into "x.php?ac=action&query".
 */
public class PhpRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        String url = chain.request().url().toString();
        if (url.contains(".php/")) {
            int index = url.indexOf(".php") + 4;

            int param = url.indexOf("?") + 1;
            if (param <= 0) {
                param = url.length();
            }

            String ac = url.substring(index, param);
            // Drops the leading slash and the trailing '?', so "/getpkstatus?" becomes
            // "getpkstatus". When there is no query, the branch below recomputes the value
            // instead.
            ac = ac.substring(1, ac.length() - 1);
            String prefix = url.substring(0, index);

            String nparam;
            if (param == url.length()) {
                ac = url.substring(index, param);
                ac = ac.substring(1, ac.length());
                nparam = "";
            } else {
                // The original query keeps its encoding and follows ac, so x.php/endpk?pkid=7
                // becomes x.php?ac=endpk&pkid=7.
                nparam = "&" + url.substring(param);
            }

            String ac_new = "ac=" + ac;
            String urlnew = prefix + "?" + ac_new + nparam;
            HttpUrl nurl = HttpUrl.parse(urlnew);
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.url(nurl);
            return chain.proceed(requestBuilder.build());
        }

        return chain.proceed(chain.request());
    }
}

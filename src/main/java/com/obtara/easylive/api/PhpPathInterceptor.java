/*
 * Rewrites request URLs that contain ".php/" so the path segment after .php becomes an ac query
 * parameter, then lets the chain proceed with the rebuilt request. Other requests pass through
 * unchanged. Example: ".../a.php/foo?x=1" becomes ".../a.php?ac=foo&x=1".
 */
package com.obtara.easylive.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * okhttp拦截器，将.php/后的路径转为ac参数
 */
public class PhpPathInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response oldResponse;
        String requestUrl = chain.request().url().toString();

        if (requestUrl.contains(".php/")) {
            int phpPos = requestUrl.indexOf(".php") + 4;// .php之后的位置

            int queryPos = requestUrl.indexOf("?") + 1;// ?之后的位置

            queryPos = (queryPos <= 0) ? requestUrl.length() : queryPos;// 没有?时取字符串的长度

            String path = requestUrl.substring(phpPos, queryPos);//如果存在， 则path为"/xxxx/"

            // queryPos points just past '?', so path ends with '?'. This strips the leading '/'
            // and that '?', so "/foo?" gives "foo".
            String acName = path.substring(1, path.length() - 1);// 去除开头和结尾的一个字符

            String oldUrl = requestUrl.substring(0, phpPos);//原地址，去除 .php 之后的部分

            String param = "";
            if (queryPos != requestUrl.length()) {
                int paramPos = queryPos;
                param = "&" + requestUrl.substring(paramPos);
            } else {
                // Without a query, path is "/foo" with no trailing '?', so only the leading '/' is
                // removed.
                acName = path.substring(1, path.length());
            }

            String temp = oldUrl + "?ac=" + acName + param;//新url

            HttpUrl newUrl = HttpUrl.parse(temp);

            oldResponse = chain.proceed(chain.request().newBuilder().url(newUrl).build());

        } else {
            oldResponse = chain.proceed(chain.request());
        }
        return oldResponse;
    }
}

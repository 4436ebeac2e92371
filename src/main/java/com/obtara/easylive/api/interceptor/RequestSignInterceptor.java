package com.obtara.easylive.api.interceptor;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a "sign" query parameter: the MD5 of the request's query parameters sorted by name.
 */
public class RequestSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            if (!"sign".equals(name)) {
                String value = url.queryParameter(name);
                sorted.put(name, value == null ? "" : value);
            }
        }
        StringBuilder plain = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : sorted.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        HttpUrl signed = url.newBuilder().setQueryParameter("sign", md5(plain.toString())).build();
        return chain.proceed(request.newBuilder().url(signed).build());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}

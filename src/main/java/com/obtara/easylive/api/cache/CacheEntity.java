package com.obtara.easylive.api.cache;

import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor.CacheMode;

/**
 * One cached response: its body, its headers and when it was stored.
 */
public class CacheEntity {

    private final String key;
    private final Object data;
    private final HttpHeaders responseHeaders;
    private final long localExpire;
    private boolean expire;

    public CacheEntity(String key, Object data, HttpHeaders responseHeaders, long localExpire) {
        this.key = key;
        this.data = data;
        this.responseHeaders = responseHeaders;
        this.localExpire = localExpire;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    /**
     * DEFAULT follows the server's headers (revalidated with ETag / Last-Modified); the other modes
     * keep an entry for cacheTime milliseconds, and a cacheTime of -1 keeps it for good.
     */
    public boolean checkExpire(CacheMode cacheMode, long cacheTime, long now) {
        if (cacheMode == CacheMode.DEFAULT) {
            return localExpire < now;
        }
        if (cacheTime == -1) {
            return false;
        }
        return localExpire + cacheTime < now;
    }
}

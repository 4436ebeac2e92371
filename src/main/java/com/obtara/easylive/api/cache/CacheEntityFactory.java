/*
 * Decides at store time whether a response is cached and stamps the entry's time.
 * CacheEntity.checkExpire later compares that stamp with the clock.
 */
package com.obtara.easylive.api.cache;

import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor.CacheMode;

import okhttp3.Headers;

/**
 * Builds the cache entry for a response, or null when the response may not be cached.
 */
public class CacheEntityFactory {

    public static CacheEntity createCacheEntity(Headers headers, Object data, CacheMode cacheMode, String cacheKey) {
        long now = System.currentTimeMillis();
        HttpHeaders httpHeaders = new HttpHeaders();
        for (int i = 0; i < headers.size(); i++) {
            httpHeaders.put(headers.name(i), headers.value(i));
        }
        if (cacheMode == CacheMode.DEFAULT) {
            String cacheControl = headers.get("Cache-Control");
            if (cacheControl == null) {
                cacheControl = headers.get("Pragma");
            }
            long maxAge = 0;
            if (cacheControl != null) {
                for (String token : cacheControl.split(",")) {
                    String t = token.trim().toLowerCase();
                    if (t.equals("no-cache") || t.equals("no-store")) {
                        return null;
                    }
                    if (t.startsWith("max-age=")) {
                        try {
                            maxAge = Long.parseLong(t.substring(8));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // Without max-age, an ETag or Last-Modified still allows caching, stamped with now so
            // the entry counts as expired from the next millisecond. With "max-age=60", an entry
            // stored at 1,000,000 ms lapses at 1,060,000.
            if (maxAge <= 0 && headers.get("ETag") == null && headers.get("Last-Modified") == null) {
                return null;
            }
            return new CacheEntity(cacheKey, data, httpHeaders, now + maxAge * 1000);
        }
        // Other modes always store and stamp the storage time, and checkExpire then adds their
        // cacheTime.
        return new CacheEntity(cacheKey, data, httpHeaders, now);
    }
}

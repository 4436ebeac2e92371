/*
 * Applies a per-request cache policy to OkHttp calls, chosen by private "cacheMode" and
 * "cacheTime" request headers that are stripped before sending; when the constructor flag is false
 * it also appends ApiCommonParams entries to the URL query. Entries come from CacheManager:
 * DEFAULT adds ETag/Last-Modified conditional headers and serves the stored body on a 304, while
 * IF_NONE_CACHE_REQUEST returns an unexpired entry without any network call. After other
 * cache-using fetches, the body is read once, stored and re-wrapped so later readers still get it.
 * 404 and 5xx responses become IOExceptions.
 */
package com.obtara.easylive.api.interceptor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtara.easylive.api.ApiCommonParams;
import com.obtara.easylive.api.cache.CacheEntity;
import com.obtara.easylive.api.cache.CacheEntityFactory;
import com.obtara.easylive.api.cache.CacheManager;
import com.obtara.easylive.api.cache.HttpHeaders;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheAndCommonHeaderInterceptor implements Interceptor {

    /**
     * Content type given to every response rebuilt from cache, whatever type the original response
     * had.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * HTTP dates are formatted and parsed in GMT, matching the literal 'GMT' in the date pattern.
     */
    private static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public enum CacheMode {
        /**
         * 默认，请求服务器时带上缓存的 ETag / Last-Modified，服务器返回304时使用缓存。
         */
        DEFAULT,
        /**
         * 不使用缓存，不管有没有缓存数据，都直接请求服务器!
         */
        NO_CACHE,
        /**
         * 不使用缓存，并且移除缓存，不管有没有缓存数据，都直接请求服务器，并且删除原有缓存!
         */
        NO_CACHE_REMOVE_PRE_CACHE,
        /**
         * Has no branch of its own: the entry is loaded and expiry-checked, but a network error
         * still propagates and a response is stored as in other caching modes.
         */
        REQUEST_FAILED_READ_CACHE,
        /**
         * 有未过期的缓存时直接使用缓存，否则请求服务器。
         */
        IF_NONE_CACHE_REQUEST,
        /**
         * intercept rejects this mode with an IOException before doing any other work.
         */
        FIRST_CACHE_THEN_REQUEST
    }

    /**
     * Used when the cacheMode header is missing or not an exact enum name, so by default nothing
     * is looked up or stored.
     */
    private static CacheMode defaultCacheMode = CacheMode.NO_CACHE;

    /**
     * When false, intercept appends every common parameter to the URL query; when true, the URL is
     * left unchanged.
     */
    private boolean addCommonHeaders;

    public CacheAndCommonHeaderInterceptor(boolean addCommonHeaders) {
        this.addCommonHeaders = addCommonHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Both are read from the incoming request before the control headers are removed further
        // down.
        CacheMode cacheMode = getCacheMode(chain.request());
        long cacheTime = getCacheTime(chain);

        if (CacheMode.FIRST_CACHE_THEN_REQUEST == cacheMode) {
            throw new IOException("没有用到过这个，就不支持了，没什么用");
        }
        Request.Builder request = chain.request().newBuilder();
        if(!addCommonHeaders) {
            Map<String, String> headers = ApiCommonParams.getCommonParams();
            HttpUrl.Builder hb = chain.request().url().newBuilder();
            for (String key : headers.keySet()) {
                // addQueryParameter appends, so a key already present in the URL ends up there
                // twice.
                hb.addQueryParameter(key, headers.get(key));
            }
            request = request.url(hb.build());
        }

        // Keeps the private control headers from reaching the server.
        request.removeHeader("cacheMode").removeHeader("cacheTime").removeHeader("cacheKey");
        Request mRequest = request.build();
        // The cacheKey header is already gone here, so this yields the URL string, including any
        // appended common parameters.
        String cacheKey = getCacheKey(mRequest);
        // The builder is updated with If-None-Match / If-Modified-Since, and mRequest is rebuilt
        // from it so the network request carries them.
        CacheEntity cacheEntity = prepareCacheEntry(cacheKey, cacheMode, cacheTime, request, null);
        mRequest = request.build();


        Response response;
        // Only IF_NONE_CACHE_REQUEST can return here without a network call.
        Response cachedResponse = tryCachedResponse(cacheMode, request, cacheEntity);
        if (cachedResponse != null) {
            return cachedResponse;
        }
        response = chain.proceed(mRequest);
        int httpCode = response.code();

        // The 304 body is unused, so it is closed; the stored entry is served as a 200 without
        // checking its expired flag.
        if (httpCode == 304 && cacheMode == CacheMode.DEFAULT) {
            response.close();
            if(cacheEntity == null){
                throw new IOException("服务器响应码304，但是客户端没有缓存！");
            }
            try {
                cachedResponse = buildCachedResponse(request, cacheEntity);
                if (cachedResponse != null) {
                    return cachedResponse;
                }
            } catch (Exception e) {

            }
            throw new IOException("没有获取到缓存,或者缓存已经过期!");
        } else if(httpCode == 404 || httpCode >= 500){
            response.close();
            throw new IOException("服务器数据异常!");
        }

        // 保存缓存
        try{
            // These modes return the network response untouched, with its body still unread.
            if (cacheMode == CacheMode.NO_CACHE || cacheMode == CacheMode.NO_CACHE_REMOVE_PRE_CACHE) {
                return response;
            }

            // Reads the whole body into memory, which consumes the original stream.
            byte[] bodyData = response.body().bytes();
            saveToCache(response.headers(), bodyData, cacheKey, cacheMode);

            // 再次构建response,因为之前的解析response后就无法再解析了，已经消耗掉了
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyData)).build();
        }catch (Exception e){
            // Any failure here, such as a null body, is rethrown as an IOException that keeps only
            // the message.
            throw new IOException(e.getMessage());
        }
    }

    @Nullable
    private Response tryCachedResponse(CacheMode cacheMode, Request.Builder request, CacheEntity cacheEntity) {
        // Needs the right mode, a stored entry and no expired flag; otherwise the caller goes to
        // the network.
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cacheEntity != null && !cacheEntity.isExpire()) {
            Response cachedResponse = buildCachedResponse(request, cacheEntity);
            if (cachedResponse != null){
                return cachedResponse;
            }
        }
        return null;
    }

    /**
     * Returns null when stored data or headers are missing. The data is cast to byte[], and
     * status, message and protocol are always 200, "OK" and HTTP/1.1.
     */
    private Response buildCachedResponse(Request.Builder request, CacheEntity cacheEntity) {
        byte[] data = (byte[]) cacheEntity.getData();
        HttpHeaders headers = cacheEntity.getResponseHeaders();
        if(data == null || headers == null){
            return null;
        }
        return new Response.Builder()
                .code(200).body(ResponseBody.create(JSON_MEDIA_TYPE, data))
                .message("OK").protocol(Protocol.HTTP_1_1)
                .headers(Headers.of(headers.headersMap))
                .request(request.build()).build();
    }


    /**
     * Mutates the builder: header() changes the builder itself, and the Request built and
     * discarded on those lines is not used. The passed-in entry only comes back unchanged in the
     * two no-cache modes, which is null as intercept calls it.
     */
    @Nullable
    private CacheEntity prepareCacheEntry(String cacheKey, CacheMode cacheMode, long cacheTime,
                                      Request.Builder request, CacheEntity cacheEntity) {
        if (cacheMode == CacheMode.NO_CACHE_REMOVE_PRE_CACHE) {
            CacheManager.INSTANCE.remove(cacheKey);
        }
        if (cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.NO_CACHE_REMOVE_PRE_CACHE) {
            cacheEntity = CacheManager.INSTANCE.get(cacheKey);
            // An expired entry is still returned, only flagged, so DEFAULT can revalidate it with
            // the server.
            if (cacheEntity != null && cacheEntity.checkExpire(cacheMode, cacheTime, System.currentTimeMillis())) {
                cacheEntity.setExpire(true);
            }
            if (cacheEntity != null && cacheMode == CacheMode.DEFAULT && cacheEntity.getResponseHeaders() != null) {
                HttpHeaders httpHeaders = cacheEntity.getResponseHeaders();
                String eTag = httpHeaders.get("ETag");
                if (eTag != null) request.header("If-None-Match", eTag).build();
                // A missing or unparseable Last-Modified gives 0, which skips If-Modified-Since.
                long lastModified = parseDateSafely(httpHeaders.get("Last-Modified"));
                if (lastModified > 0) request.header("If-Modified-Since", formatHttpDate(lastModified)).build();
            }
            return cacheEntity;
        }
        return cacheEntity;
    }

    /**
     * A null from the factory evicts the old entry for the key, so stale data is not kept in its
     * place.
     */
    private void saveToCache(Headers responseHeaders, Object data, String cacheKey, CacheMode cacheMode) {
        if(data instanceof Bitmap) {
            return ;
        }
        CacheEntity cacheEntity = CacheEntityFactory.createCacheEntity(responseHeaders, data, cacheMode, cacheKey);
        if (cacheEntity == null) {
            CacheManager.INSTANCE.remove(cacheKey);
        } else {
            CacheManager.INSTANCE.replace(cacheKey, cacheEntity);
        }
    }

    private String getCacheKey(Request request){
        return TextUtils.isEmpty(request.header("cacheKey")) ? request.url().toString() : request.header("cacheKey");
    }

    /**
     * A missing header makes valueOf(null) throw and an unknown name throws too; both fall back to
     * the default. valueOf is case-sensitive, so "default" falls back while "DEFAULT" selects
     * DEFAULT.
     */
    private CacheMode getCacheMode(Request request){
        CacheMode cacheMode = defaultCacheMode;
        try{
            cacheMode = CacheMode.valueOf(request.header("cacheMode"));
        }catch (Exception e){
        }
        return cacheMode;
    }

    /**
     * A missing or non-numeric header gives 0.
     */
    private long getCacheTime(Chain chain){
        long cacheTime = 0;
        try{
            cacheTime = Long.parseLong(chain.request().header("cacheTime"));
        }catch (Exception e){
        }
        return cacheTime;
    }


    /**
     * A null or empty string, or any ParseException, gives 0.
     */
    private static long parseDateSafely(String httpDate) {
        try {
            return parseHttpDate(httpDate);
        }
        catch (ParseException exception) {
            return 0;
        }
    }

    private static String formatHttpDate(long timeMillis) {
        Date date = new Date(timeMillis);
        // Locale.US keeps English day and month names whatever the device locale is.
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(GMT_ZONE);
        return rfc1123.format(date);
    }

    private static long parseHttpDate(String dateString) throws ParseException {
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(GMT_ZONE);
        return rfc1123.parse(dateString).getTime();
    }
}

/*
 * Declares GET calls whose full URL, query map and cache settings are all supplied on each call.
 */
package com.obtara.easylive.api;

import com.google.gson.JsonObject;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @Description: 支持缓存的api
 */
public interface CachedRequestApi {

    @GET
    ApiCall<NewResponse<Object>> fetchCachedData(@Url String url, @QueryMap Map<String, String> params,
            @Header("cacheMode") String cacheMode, @Header("cacheTime") int cacheTime);

    @GET
    ApiCall<JsonObject> fetchCachedJson(@Url String url, @QueryMap Map<String, String> params, @Header("cacheMode") String cacheMode,
            @Header("cacheTime") int cacheTime);
}

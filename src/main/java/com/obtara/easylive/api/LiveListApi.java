/*
 * Declares three Retrofit GETs against ApiUrls.apiUrl for the living, audio live and hot audio
 * live lists. Each takes a count and answers FreshRankResult inside RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The live lists of the main tabs; cacheTime and cacheMode go out as headers for the cache.
 */
public interface LiveListApi {
    String baseUrl = ApiUrls.apiUrl;

    /**
     * num is the only query parameter. cacheTime and cacheMode are per-call headers, so the same
     * URL can be read with a different cache policy on each call.
     */
    @GET("getlivinglist")
    ApiCall<RetrofitResponse<FreshRankResult>> getLivingList(@Query("num") int num, @Header("cacheTime") long cacheTime,
                                                            @Header("cacheMode") String cacheMode);

    @GET("getaudiolivelist")
    ApiCall<RetrofitResponse<FreshRankResult>> getAudioLiveList(@Query("num") int num, @Header("cacheTime") long cacheTime,
                                                               @Header("cacheMode") String cacheMode);

    @GET("gethotaudiolivelist")
    ApiCall<RetrofitResponse<FreshRankResult>> getHotAudioLiveList(@Query("num") int num, @Header("cacheTime") long cacheTime,
                                                                  @Header("cacheMode") String cacheMode);
}

/*
 * Declares one Retrofit GET against ApiUrls.apiUrl that stores the user's recommend status on the
 * server, sent as the integer query status, with an untyped result.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's settings kept by the server.
 */
public interface SettingApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("updaterecommendstatus")
    ApiCall<RetrofitResponse<Object>> updateRecommendStatus(@Query("status") int status);
}

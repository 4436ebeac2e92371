package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Binding a partner account to the signed-in user, and undoing it.
 */
public interface AccountBindApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("bindaccount")
    ApiCall<RetrofitResponse<String>> bindAccount(@Query("access_token") String accessToken, @Query("type") String type);

    @GET("unbindaccount")
    ApiCall<RetrofitResponse<String>> unbindAccount();
}

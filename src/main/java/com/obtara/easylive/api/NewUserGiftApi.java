/*
 * Declares one parameterless Retrofit GET against ApiUrls.apiUrl that claims the new user's gift,
 * with the result left untyped as Object.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;

/**
 * Claiming the new user's gift.
 */
public interface NewUserGiftApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("receivenewusergift")
    ApiCall<RetrofitResponse<Object>> receiveNewUserGift();
}

package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Verifying the phone bound to the account with a code sent to it.
 */
public interface PhoneVerifyApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("sendverifycode")
    ApiCall<RetrofitResponse<Object>> sendVerifyCode(@Query("phone") String phone);

    @GET("verifycode")
    ApiCall<RetrofitResponse<Object>> verifyCode(@Query("phone") String phone, @Query("code") String code);
}

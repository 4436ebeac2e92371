/*
 * Declares Retrofit calls against ApiUrls.apiUrl for partner-account sign-in, each wrapped in
 * RetrofitResponse. One exchanges an access token for a string result. The other registers the new
 * user's profile together with a head photo upload.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Sign-in with a partner account's access token and the new user's first profile.
 */
public interface LoginService {
    String baseUrl = ApiUrls.apiUrl;

    @GET("loginwithaccesstoken")
    ApiCall<RetrofitResponse<String>> loginWithAccessToken(@Query("access_token") String accessToken, @Query("type") String type);

    @Multipart
    @POST("registeruserinfo")
    ApiCall<RetrofitResponse<BaseUserInfo>> registerUserInfo(@Query("nickname") String nickname, @Query("gender") int gender,
                                                            @Query("type") String type, @Query("token") String token,
                                                            @Query("phone") String phone, @Query("cbuserid") String cbUserId,
                                                            @Query("access_token") String accessToken, @Query("openid") String openId,
                                                            @Part MultipartBody.Part headPhoto);
}

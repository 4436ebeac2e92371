package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One-tap sign-in: the account type and the token the carrier or partner handed over.
 */
public interface QuickLoginApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("quicklogin")
    ApiCall<RetrofitResponse<TempUser>> quickLogin(@Query("type") String type, @Query("token") String token,
                                                  @Query("phone") String phone);
}

/*
 * Declares one Retrofit GET against ApiUrls.apiUrl that closes the room of the given session, with
 * the session id passed as text and an untyped result.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Closing the anchor's room.
 */
public interface UserServiceApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("closeroom")
    ApiCall<RetrofitResponse<Object>> closeRoom(@Query("sessionid") String sessionId);
}

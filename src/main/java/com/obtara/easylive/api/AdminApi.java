/*
 * Declares two GET calls that grant or revoke admin status for a user in a session, both sending
 * userid and sessionid as query parameters.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AdminApi {

	String ADMIN_URL = ApiUrls.apiPhpUrl;

	/**
	 * Only setAdmin sends the static resp_type header; cancelAdmin sends none.
	 */
	@Headers("resp_type: string")
	@GET("setadmin")
	ApiCall<RetrofitResponse<String>> setAdmin(@Query("userid") int userId, @Query("sessionid") int sessionId);

	@GET("cancleadmin")
	ApiCall<RetrofitResponse<String>> cancelAdmin(@Query("userid") int userId, @Query("sessionid") int sessionId);

}

/*
 * Loads the live topic list and the fresh rank from ApiUrls.roomApiUrl and reports a schema-jump
 * callback URL.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.model.Topic;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TopicRankApi {

	String LIVE_URL = ApiUrls.roomApiUrl;

	@Headers("resp_type: list")
	@GET("getlivetopiclist")
	ApiCall<RetrofitResponse<List<Topic>>> getLiveTopicList();


	/**
	 * num is a query parameter while cacheTime and cacheMode are per-call headers; a long
	 * cacheTime such as 60000 is sent as the header text "60000".
	 */
	@GET("getfreshrank")
	ApiCall<RetrofitResponse<FreshRankResult>> getFreshRank(@Query("num") int num, @Header("cacheTime") long cacheTime, @Header("cacheMode") String cacheMode);

	@GET("cbschemajumpcallback")
	ApiCall<RetrofitResponse<String>> cbsJumpCallback(@Query("cburl") String cburl);

}

/*
 * Fetches share text as a ShareWord for a room or anchor, and for a video, from ApiUrls.apiUrl4.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShareApi {

	String SHARE_URL = ApiUrls.apiUrl4;

	@GET("share")
	ApiCall<RetrofitResponse<ShareWord>> share(@Query("flag") int flag, @Query("sessionid") int sessionId,
											 @Query("anchorid") int anchorId, @Query("isroom") int isroom);


	/**
	 * videoId and thirdchannel are Strings, so a null one is omitted from the query; the int ids
	 * are always sent.
	 */
	@GET("sharevideo")
	ApiCall<RetrofitResponse<ShareWord>> shareVideo(@Query("videoid") String videoId, @Query("anchorid") int anchorId, @Query("sessionid") int sessionId, @Query("thirdchannel") String thirdchannel);

}

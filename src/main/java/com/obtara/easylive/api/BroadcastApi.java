/*
 * Groups GET calls served from ApiUrls.apisUrl5: sending a world broadcast from a room, two
 * phone-binding steps, fetching the gift hot-update config and reading an anchor angel level. Each
 * method only describes its request; its arguments become query parameters, and the result comes
 * back wrapped in RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.BarrageResultModel;
import com.obtara.easylive.model.GiftHotUpdateConfig;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BroadcastApi {

	String BROADCAST_URL = ApiUrls.apisUrl5;

	/**
	 * msgBody is a String query value, so Retrofit URL-encodes it; a null msgBody is left out of
	 * the URL rather than sent empty.
	 */
	@GET("sendworldbroadcast")
	ApiCall<RetrofitResponse<BarrageResultModel>> sendWorldBroadcast(@Query("targetuserid") int targetUserId, @Query("sessionid") int roomSessionId, @Query("msg_body") String msgBody, @Query("status") int status, @Query("livetype") int liveType);

	@GET("preparebindphone")
	ApiCall<RetrofitResponse<BindPhoneInfo>> preparePhoneBind(@Query("phone") String phone);

	@GET("firstbindphone")
	ApiCall<RetrofitResponse<String>> bindFirstPhone(@Query("phone") String phone, @Query("code") String code);

	@GET("awesomegiftconfigs")
	ApiCall<RetrofitResponse<GiftHotUpdateConfig>> getAwesomeGiftConfigs(@Query("mode") int mode);

	@GET("getanchorangellevel")
	ApiCall<RetrofitResponse<String>> getAnchorAngelLevel(@Query("anchorid") int anchorid, @Query("userid") int userId);

}

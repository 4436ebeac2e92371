/*
 * Reads and writes live-start push settings, registers the push device token and reports push
 * clicks and callbacks, all as GET calls against apiHost's api.php.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;
import com.obtara.easylive.special.model.PushConfig;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PushApi {

	String PUSH_URL = HostConfig.apiHost + "/api.php/";

	@GET("setlivestartpushconfig")
	ApiCall<RetrofitResponse<String>> setLiveStartPushConfig(@Query("userid") String userid, @Query("pushmethod") String pushmethod, @Query("acceptpush") int acceptpush);

	/**
	 * Same setlivestartpushconfig path as setLiveStartPushConfig, but it sends ispushnight instead
	 * of userid; both are Strings, so a null one is simply omitted.
	 */
	@GET("setlivestartpushconfig")
	ApiCall<RetrofitResponse<String>> updatePushConfig(@Query("pushmethod") String pushmethod, @Query("ispushnight") String ispushnight, @Query("acceptpush") int acceptpush);

	@GET("getlivestartpushconfig")
	ApiCall<RetrofitResponse<PushConfig>> getLiveStartPushConfig();

	@GET("setpushdevicetoken")
	ApiCall<RetrofitResponse<String>> setPushDeviceToken(@QueryMap Map<String, String> params);

	@GET("pushclick")
	ApiCall<RetrofitResponse<String>> pushClick(@Query("data") String data);

	@GET("pushcallback")
	ApiCall<RetrofitResponse<String>> pushCallback(@Query("data") String data);

}

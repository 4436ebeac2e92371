/*
 * Fetches one page of an anchor's angel list, paged by a start offset and a num count.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AngelApi {

	/**
	 * Relative paths resolve against this base, so the call below targets HostConfig.apisHost +
	 * "/apis.php/getanchorangellist".
	 */
	String ANGEL_URL = HostConfig.apisHost + "/apis.php/";

	@GET("getanchorangellist")
	ApiCall<RetrofitResponse<List<BaseUserInfo>>> getAnchorAngelList(@Query("userid") int userId, @Query("start") int start, @Query("num") int num);

}

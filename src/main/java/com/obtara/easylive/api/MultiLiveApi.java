/*
 * Declares two Retrofit GET calls on the secondary API host that take session and anchor ids.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MultiLiveApi {

    /**
     * Retrofit ignores this constant; it only supplies the host for building the client.
     */
    String baseUrl = ApiEndpoints.apisSecondaryUrl;

    @GET("getmultilivelist")
    ApiCall<RetrofitResponse<MCUserListResult>> getMultiLiveList(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    @GET("rejectmultilive")
    ApiCall<RetrofitResponse<String>> rejectMultiLive(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);
}

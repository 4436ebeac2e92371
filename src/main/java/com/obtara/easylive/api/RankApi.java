/*
 * Declares two Retrofit GET calls on the alternate API host: an upload signature for a session and
 * a user's contributors rank.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.QiniuSign;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RankApi {

    /**
     * Retrofit does not read this constant; it serves only as the host for building the client.
     */
    String baseUrl = ApiEndpoints.apiAltUrl;

    @GET("getuploadsignature")
    ApiCall<RetrofitResponse<QiniuSign>> getUploadSignature(@Query("anchorid") int anchorId, @Query("sessionid") int sessionId);

    @GET("getcontributorsrank")
    ApiCall<RetrofitResponse<ContributeRankResult>> getContributorsRank(@Query("userid") int userId, @Query("type") int type);
}

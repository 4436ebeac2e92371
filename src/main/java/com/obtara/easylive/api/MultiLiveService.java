/*
 * Declares the Retrofit GET calls for multi-person live sessions: listing participants,
 * requesting, cancelling, readying, accepting, pausing, resuming, muting, ending and finishing.
 * Every method sends the session id and the caller's id as sessionid and anchorid, and the
 * per-target calls add targetid. Replies use the RetrofitResponse envelope, with a string
 * errorcode and a typed result, instead of the NewResponse shape used by the live-room services.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.mc.ChannelInfoResult;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MultiLiveService {

    /**
     * There are two base URL constants, and the annotations carry no host. A call therefore goes
     * to whichever base URL its creating Retrofit instance was built with.
     */
    String multiLiveUrl = ApiEndpoints.apisUrlC;
    String multiLiveSecondaryUrl = ApiEndpoints.apisUrlD;

    @GET("getmultilivelist")
    ApiCall<RetrofitResponse<MCUserListResult>> fetchMultiLiveList(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

    @GET("requestformultilive")
    ApiCall<RetrofitResponse<MCBaseResult>> requestForMultiLive(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId,
            @Query("type") int type);

    @GET("cancelmultiliverequest")
    ApiCall<RetrofitResponse<MCBaseResult>> cancelMultiLiveRequest(
            @Query("sessionid") int sessionId,
            @Query("anchorid") int userId,
            @Query("targetid") int targetUserId);

    @GET("resumemultilive")
    ApiCall<RetrofitResponse<MCBaseResult>> resumeMultiLive(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

    @GET("pausemultilive")
    ApiCall<RetrofitResponse<MCBaseResult>> pauseMultiLive(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

    /**
     * Retrofit builds the query in declaration order, so targetid and status come before sessionid
     * and anchorid in this URL.
     */
    @GET("mutemultilive")
    ApiCall<RetrofitResponse<MCBaseResult>> muteMultiLive(
            @Query("targetid") int targetUserId,
            @Query("status") int status,
            @Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

    /**
     * Uses the same path, query names and result type as fetchMultiLiveList, so the two send
     * identical requests.
     */
    @GET("getmultilivelist")
    ApiCall<RetrofitResponse<MCUserListResult>> fetchMultiLiveRoster(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

    @GET("readymultilive")
    ApiCall<RetrofitResponse<BaseCommonResponse>> readyMultiLive(
            @Query("sessionid") int sessionId,
            @Query("anchorid") int userId,
            @Query("targetid") int targetUserId);

    /**
     * Accept is the only call here whose result is ChannelInfoResult. End types its result as
     * Object, and ready types it as BaseCommonResponse.
     */
    @GET("acceptmultilive")
    ApiCall<RetrofitResponse<ChannelInfoResult>> acceptMultiLive(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId,
            @Query("targetid") int targetUserId);

    @GET("endmultilive")
    ApiCall<RetrofitResponse<Object>> endMultiLive(@Query("sessionid") int sessionId,
            @Query("anchorid") int userId,
            @Query("targetid") int targetUserId);

    @GET("finishmultilive")
    ApiCall<RetrofitResponse<MCBaseResult>> finishMultiLive(
            @Query("sessionid") int sessionId,
            @Query("anchorid") int userId);

}

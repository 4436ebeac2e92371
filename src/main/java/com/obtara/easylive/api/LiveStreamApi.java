/*
 * Declares the Retrofit endpoints for an anchor's own broadcast session: starting a live with or
 * without PK settings, readying it, checking status and session info, fetching recommendations,
 * reporting replays, ending it, and getting or changing the publish address. All paths are
 * relative with no leading slash, so they resolve under the base URL of whichever Retrofit
 * instance creates this interface. Every result is wrapped in RetrofitResponse rather than
 * NewResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.RecommendModel;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveStreamApi {

    /**
     * As an interface field it is implicitly public static final and holds ApiUrls.roomApiUrl3.
     * Retrofit does not read it, so it affects requests only where calling code passes it as the
     * base URL.
     */
    String liveBaseUrl = ApiUrls.roomApiUrl3;

    /**
     * isNgb is sent as the int query value "isngb". A null addr is left out.
     */
    @GET("getrepushaddr")
    ApiCall<RetrofitResponse<Rtmp>> getRepushAddr(@Query("addr") String addr, @Query("sessionid") int sessionId, @Query("isngb") int isNgb);

    /**
     * This method and startMyLiveWithPk both call "startmylivenew" with different query sets. This
     * one sends livetype, bgimage and imageid but not saveplayback or acceptpk. Null Strings
     * (area, title, bgimage, source) are omitted.
     */
    @GET("startmylivenew")
    ApiCall<RetrofitResponse<SessionInfo>> startMyLive(@Query("area") String area,
                                                           @Query("title") String title,
                                                           @Query("longitude") double longitude,
                                                           @Query("latitude") double latitude,
                                                           @Query("topicid") int topicId,
                                                           @Query("livetype") int livetype,
                                                           @Query("bgimage") String bgImage,
                                                           @Query("imageid") int imageId,
                                                           @Query("source") String source,
                                                           @Query("ischangbamusician") int ischangbamusician
    );

    /**
     * 通知我要直播
     *
     * @param sessionId 场次id
     */

    @GET("readymylive")
    ApiCall<RetrofitResponse<String>> readyMyLive(@Query("sessionid") int sessionId);

    /**
     * 获取推荐直播
     *
     * @param sessionId 当前场次id
     */

    @GET("getrecommendlive")
    ApiCall<RetrofitResponse<RecommendModel>> getRecommendLive(@Query("sessionid") int sessionId);

    /**
     * 获取直播状态
     *
     * @param sessionID 当前场次id
     */

    @GET("getsessionstatus")
    ApiCall<RetrofitResponse<Integer>> getSessionStatus(@Query("sessionid") int sessionID);

    /**
     * 结束直播
     *
     * @param sessionID 结束直播的场次id
     */

    @GET("endmylive")
    ApiCall<RetrofitResponse<SessionInfo>> endMyLive(@Query("sessionid") int sessionID);

    /**
     * It returns the same SessionInfo wrapper as startMyLive and endMyLive.
     */
    @GET("getlivesessioninfo") ApiCall<RetrofitResponse<SessionInfo>> getLiveSessionInfo(@Query("sessionid") int sessionID);

    /**
     * 上报直播回看
     */
    @GET("replayreport")
    ApiCall<RetrofitResponse<Object>> replayReport(@Query("keeptime") long keeptime, @Query("sessionid") int sessionID);

    /**
     * 开启直播，支持PK
     * @param area 地址
     * @param title 标题
     * @param longitude 经度
     * @param latitude 纬度
     * @param fSavePlayback 是否保存回放
     * @param acceptpk 是否接受pk
     * @param source 来源
     */
    @GET("startmylivenew")
    ApiCall<RetrofitResponse<SessionInfo>> startMyLiveWithPk(@Query("area") String area,
                                                             @Query("title") String title,
                                                             @Query("longitude") double longitude,
                                                             @Query("latitude") double latitude,
                                                             @Query("topicid") int topicId,
                                                             @Query("saveplayback") int fSavePlayback,
                                                             @Query("acceptpk") int acceptpk,
                                                             @Query("source") String source,
                                                             @Query("ischangbamusician") int isTortavioMusician
    );

    /**
     * A null addr drops the parameter. The reply payload is plain String.
     */
    @GET("changepublishaddr")
    ApiCall<RetrofitResponse<String>> changePublishAddr(@Query("addr") String addr, @Query("sessionid") int sessionId);
}

package com.obtara.easylive.api;

import com.obtara.easylive.model.RecommendModel;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Room lifecycle endpoints. Every call here yields RetrofitResponse, but ResponseObserver consumes
 * NewResponse, so its code-based dispatch does not apply to these results as typed. startMyLiveNew
 * and startMyLiveNewWithPk call the same startmylivenew path with different query sets. The first
 * sends livetype, bgimage and imageid; the second sends saveplayback and acceptpk. Yes/no values
 * such as ischangbamusician and isngb go out as plain ints.
 */
public interface RoomApi {
    /**
     * Interface fields are implicitly public static final. ApiFactory.getRoomApi reads this only
     * when it first builds the service, so later changes do not reach the cached proxy.
     */
    String liveBaseUrl = ApiEndpoints.apiRoomUrlC;

    /**
     * 开播接口
     *
     * @param area          地区
     * @param title         房间标题
     * @param longitude     经度
     * @param latitude      纬度
     * @param topicid       房间话题id
     * @param livetype      直播类型
     * @param bgimage       背景图片
     * @param imageid       背景图片id
     * @param source        来源
     * @param ischangbamusic 是否为音乐人
     */
    @GET("startmylivenew")
    ApiCall<RetrofitResponse<SessionInfo>> startMyLiveNew(@Query("area") String area, @Query("title") String title,
                                                          @Query("longitude") double longitude, @Query("latitude") double latitude,
                                                          @Query("topicid") int topicid, @Query("livetype") int livetype,
                                                          @Query("bgimage") String bgimage, @Query("imageid") int imageid,
                                                          @Query("source") String source, @Query("ischangbamusician") int ischangbamusic);

    // 直播重推接口
    @GET("getrepushaddr")
    ApiCall<RetrofitResponse<Rtmp>> getRepushAddr(@Query("addr") String addr, @Query("sessionid") int sessionId, @Query("isngb") int isngb);

    /**
     * 开播前的准备接口
     */
    @GET("readymylive")
    public ApiCall<RetrofitResponse<String>> readyMyLive(@Query("sessionid") int sessionId);

    /**
     * 获取推荐的主播列表接口
     *
     * @param sessionId 房间id
     */
    @GET("getrecommendlive")
    public ApiCall<RetrofitResponse<RecommendModel>> getRecommendLive(@Query("sessionid") int sessionId);

    /**
     * 获取当前房间状态
     *
     * @param sessionId 房间id
     */
    @GET("getsessionstatus")
    public ApiCall<RetrofitResponse<Integer>> getSessionStatus(@Query("sessionid") int sessionId);

    /**
     * 退出直播
     */
    @GET("endmylive")
    public ApiCall<RetrofitResponse<SessionInfo>> endMyLive(@Query("sessionid") int sessionId);

    /**
     * 回放上报
     *
     * @param keeptime  开播时长
     * @param sessionId 房间id
     */
    @GET("replayreport")
    public ApiCall<RetrofitResponse<Object>> replayReport(@Query("keeptime") long keeptime, @Query("sessionid") int sessionId);

    /**
     * 开播接口
     *
     * @param area          地区
     * @param title         房间标题
     * @param longitude     经度
     * @param latitude      纬度
     * @param topicid       房间话题id
     * @param saveplayback  是否保存回放
     * @param acceptpk      是否接受pk
     * @param source        来源
     * @param ischangbamusic 是否为音乐人
     */
    @GET("startmylivenew")
    public ApiCall<RetrofitResponse<SessionInfo>> startMyLiveNewWithPk(@Query("area") String area, @Query("title") String title,
                                                                       @Query("longitude") double longitude, @Query("latitude") double latitude,
                                                                       @Query("topicid") int topicid, @Query("saveplayback") int saveplayback,
                                                                       @Query("acceptpk") int acceptpk, @Query("source") String source,
                                                                       @Query("ischangbamusician") int ischangbamusic);

    /**
     * 更换推流地址
     *
     * @param url       推流地址
     * @param sessionId 房间id
     */
    @GET("changepublishaddr")
    public ApiCall<RetrofitResponse<String>> changePublishAddr(@Query("addr") String url, @Query("sessionid") int sessionId);
}

package com.obtara.easylive.api;

import com.obtara.easylive.model.live.LiveIntroConfig;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @Description: 房间介绍
 */
public interface RoomIntroApi {

    /**
     * url
     */
    String roomIntroBaseUrl = ApiUrls.newApiUrl;

    /**
     * 获得房间介绍
     */
    @GET("getroomintroduce")
    ApiCall<NewResponse<LiveIntroConfig>> getRoomIntroduce(@Query("anchorid") int anchorid, @Query("livetype") int livetype);

    /**
     * 使用pk竞赛道具
     */
    @GET("usepkcompeteprop")
    ApiCall<NewResponse<Object>> usePkCompeteProp(@Query("pkid") int pkId, @Query("anchorid") int pkAnchorId, @Query("sessionid") int sessionId, @Query("propid") int propId);
}

/*
 * Declares Retrofit GET calls for the start-live configuration, the room introduction text and its
 * on/off switch, muting a video PK user, and two PK compete actions. Each method maps its
 * arguments onto named query parameters and returns an ApiCall around the NewResponse envelope of
 * code, msg and data. The paths carry no host, so they resolve against the base URL of the
 * Retrofit instance that creates the service.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELPrepareConfigInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveRoomConfigService {

    String liveConfigUrl = ApiEndpoints.apiNewBackupUrl;

    @GET("getstartliveconfig")
    ApiCall<NewResponse<ELPrepareConfigInfo>> fetchStartLiveConfig(
            @Query("curuserid") int userId,
            @Query("livetype") int liveType);


    //直播介绍配置
    @GET("updateroomintroduce")
    ApiCall<NewResponse<BaseCommonResponse>> updateRoomIntroduce(
            @Query("anchorid") int anchorId,
            @Query("livetype") int liveType,
            @Query("content") String content);//直播介绍

    /**
     * onoff is forwarded as a plain int, so nothing in this declaration limits it to 0 or 1.
     */
    @GET("updateroomintroduceonoff")
    ApiCall<NewResponse<BaseCommonResponse>> updateRoomIntroduceOnOff(@Query("anchorid") int anchorId,
            @Query("livetype") int liveType, @Query("onoff") int onoff);

    @GET("mutevideopkuser")
    ApiCall<NewResponse<Object>> muteVideoPkUser(@Query("targetuserid") int targetuserid,
            @Query("ismute") int ismute, @Query("anchorid") int anchorId);

    @GET("startpkcompetescreen")
    ApiCall<NewResponse<Object>> startPkCompeteScreen(@Query("pkid") int pkId);

    @GET("endcompeteprop")
    ApiCall<NewResponse<Object>> endCompeteProp(@Query("pkid") int pkId);

}

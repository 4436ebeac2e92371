/*
 * Retrofit GET calls for starting and running a live: the start-live config, editing and toggling
 * the room introduction, PK screen and prop calls, and muting a connected user. Each reply is
 * wrapped in NewResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELPrepareConfigInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveConfigApi {

    /**
     * Implicitly public static final; points at ApiUrls.newApiUrl2, a different entry from the
     * newApiUrl3 used by LiveRoomApi.
     */
    String baseUrl = ApiUrls.newApiUrl2;

    /**
     * 音视频开播页面 获取配置项
     */
    @GET("getstartliveconfig")
    ApiCall<NewResponse<ELPrepareConfigInfo>> getStartLiveConfig(@Query("curuserid") int userId, @Query("livetype") int type);


    /**
     * content is a free String; Retrofit URL-encodes query values by default, so spaces and
     * non-ASCII text are escaped.
     */
    @GET("updateroomintroduce")
    ApiCall<NewResponse<BaseCommonResponse>> updateRoomIntroduce(@Query("anchorid") int anchorid, @Query("livetype") int type, @Query("content") String content);


    /**
     * onoff is sent as a raw int; the interface puts no limit on its values.
     */
    @GET("updateroomintroduceonoff")
    ApiCall<NewResponse<BaseCommonResponse>> updateRoomIntroduceOnOff(@Query("anchorid") int anchorid, @Query("livetype") int type, @Query("onoff") int onoff);


    /**
     * The method name keeps the lower-case path spelling; pkid is the only value sent.
     */
    @GET("startpkcompetescreen")
    ApiCall<NewResponse<Object>> startpkcompetescreen(@Query("pkid") int pkid);


    /**
     * Like startpkcompetescreen, it sends only pkid and ignores the reply content by typing it as
     * Object.
     */
    @GET("endcompeteprop")
    ApiCall<NewResponse<Object>> endcompeteprop(@Query("pkid") int pkid);

    /**
     * 静音，取消静音 连麦用户
     *
     * @return
     */
    @GET("mutevideopkuser")
    ApiCall<NewResponse<Object>> mutevideopkuser(@Query("targetuserid") int targetuserid, @Query("ismute") int ismute, @Query("anchorid") int anchorid);
}

/*
 * Retrofit GET endpoints for mic seats in a live session, obtained through
 * ApiManager.getLiveMicApi against basePath. Every call carries sessionid and anchorid as query
 * parameters. cancelMic, giveUpMic and finishMic add micid, summonFans adds content, and every
 * result is wrapped in RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELSummonFansInfo;
import com.obtara.easylive.model.ELSummonFansResult;
import com.obtara.easylive.model.WaitForMicInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Only controlMic adds the static header resp_type with value string. The other methods send no
 * extra header, even though readyMyMic, cancelMic, giveUpMic and finishMic also declare String
 * results.
 */
public interface LiveMicApi {
    /**
     * Implicitly static final and copied from ApiUrls.roomApiUrl2. The endpoint paths have no
     * leading slash, so they are resolved under this base path rather than replacing it.
     */
    String basePath = ApiUrls.roomApiUrl2;

    // 获取@粉丝配置
    @GET("getsummonfansinfo")
    ApiCall<RetrofitResponse<ELSummonFansInfo>> getSummonFansInfo(@Query("sessionid") int sessionid,
                                                                  @Query("anchorid") int anchorid);

    // 获取等待上麦信息
    @GET("waitformic")
    ApiCall<RetrofitResponse<WaitForMicInfo>> getWaitForMic(@Query("sessionid") int sessionid,
                                                                  @Query("anchorid") int anchorid);


    // 主播取消用户麦
    @GET("cancelmic")
    ApiCall<RetrofitResponse<String>> cancelMic(@Query("sessionid") int sessionid,
                                                        @Query("anchorid") int anchorid,
                                                        @Query("micid") int micId);
    // 用户放弃麦
    @GET("giveupmic")
    ApiCall<RetrofitResponse<String>> giveUpMic(@Query("sessionid") int sessionid,
                                                @Query("anchorid") int anchorid,
                                                @Query("micid") int micId);
    // @粉丝
    @GET("summonfans")
    ApiCall<RetrofitResponse<ELSummonFansResult>> summonFans(@Query("sessionid") int sessionid,
                                                         @Query("anchorid") int anchorid,
                                                         @Query("content") String content);

    // 结束用户麦
    @GET("finishmic")
    ApiCall<RetrofitResponse<String>> finishMic(@Query("sessionid") int sessionid,
                                                @Query("anchorid") int anchorid,
                                                @Query("micid") int micId);

    // 控制麦
    @GET("controlmic")
    @Headers("resp_type:string")
    ApiCall<RetrofitResponse<String>> controlMic(@Query("sessionid") int sessionid,
                                        @Query("anchorid") int anchorid);

    // 准备好了
    @GET("readymymic")
    ApiCall<RetrofitResponse<String>> readyMyMic(@Query("sessionid") int sessionid,
                                        @Query("anchorid") int anchorid);
}

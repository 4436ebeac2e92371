/*
 * Declares the Retrofit GET calls for the mic queue in a live room. Each call sends the session id
 * and anchor id, plus a mic id or content where needed, as query parameters. Each returns an
 * ApiCall that wraps the RetrofitResponse envelope, which ResultObserver unpacks.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELSummonFansInfo;
import com.obtara.easylive.model.ELSummonFansResult;
import com.obtara.easylive.model.WaitForMicInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MicApi {
    /**
     * Retrofit does not read interface constants, so this host takes effect only when it is given
     * as the base URL of the Retrofit that creates this service.
     */
    String baseUrl = ApiEndpoints.apiRoomUrlB;

    @GET("getsummonfansinfo")
    ApiCall<RetrofitResponse<ELSummonFansInfo>> getSummonFansInfo(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid);


    @GET("waitformic")
    ApiCall<RetrofitResponse<WaitForMicInfo>> waitForMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid);

    @GET("cancelmic")
    ApiCall<RetrofitResponse<String>> cancelMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid, @Query("micid")int micid);


    @GET("giveupmic")
    ApiCall<RetrofitResponse<String>>  giveUpMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid, @Query("micid")int micid);


    @GET("summonfans")
    ApiCall<RetrofitResponse<ELSummonFansResult>> summonFans(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid, @Query("content")String content);


    @GET("finishmic")
    ApiCall<RetrofitResponse<String>> finishMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid, @Query("micid")int micid);

    /**
     * Only this call sends the extra resp_type header with the value string; the other calls add
     * no headers of their own.
     */
    @Headers("resp_type:string")
    @GET("controlmic")
    ApiCall<RetrofitResponse<String>> controlMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid);


    @GET("readymymic")
    ApiCall<RetrofitResponse<String>> readyMyMic(@Query("sessionid")int sessionid, @Query("anchorid")int anchorid);

}

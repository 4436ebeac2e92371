package com.obtara.easylive.api;

import com.obtara.easylive.model.BarrageResultModel;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.UserEvent;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @Description: 弹幕数据
 */
public interface BarrageApi {

  /**
   * url
   */
  String barrageBaseUrl = ApiUrls.apisUrl7;

  /**
   * 发送弹幕
   */
  @GET("sendbarrage")
  ApiCall<RetrofitResponse<BarrageResultModel>> sendBarrage(@Query("targetuserid") int targetUserId,
                                                            @Query("sessionid") int sessionId,
                                                            @Query("msg_body") String msgBody,
                                                            @Query("status") int status,
                                                            @Query("livetype") int livetype);

  /**
   * 激活座位
   */
  @GET("activemyseat")
  ApiCall<RetrofitResponse<Object>> activeMySeat(@Query("seatid") int seatId, @Query("option") int option);

  /**
   * The unread counts of the message tab.
   */
  @GET("getremind")
  ApiCall<RetrofitResponse<UserEvent>> getRemind();
}

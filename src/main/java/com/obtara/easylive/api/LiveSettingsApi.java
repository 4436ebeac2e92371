package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @Description: 多人直播设置相关
 */
public interface LiveSettingsApi {

  /**
   * url
   */
  String liveSettingsBaseUrl = ApiUrls.newApiUrl4;

  /**
   * 关闭多人直播
   */
  @GET("disablemultilive")
  ApiCall<NewResponse<Object>> disableMultiLive(@Query("sessionid") int sessionId, @Query("livetype") int livetype);

  /**
   * 开启多人直播
   */
  @GET("enablemultilive")
  ApiCall<NewResponse<Object>> enableMultiLive(@Query("sessionid") int sessionId, @Query("livetype") int livetype);

  /**
   * 清除beckoning值
   */
  @GET("cleanbeckoningvalue")
  ApiCall<NewResponse<Object>> cleanBeckoningValue(@Query("sessionid") int sessionId);


}

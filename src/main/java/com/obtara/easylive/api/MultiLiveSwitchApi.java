/*
 * Retrofit service under ApiUrls.newApi4 with three GET calls that each take only a session id.
 * Each returns a NewResponse envelope whose payload is typed as plain Object.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.config.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MultiLiveSwitchApi {
    String baseUrl = ApiUrls.newApi4;

    @GET("enablemultilive")
    ApiCall<NewResponse<Object>> enableMultiLive(@Query("sessionid") int sessionId);//开始上麦

    @GET("disablemultilive")
    ApiCall<NewResponse<Object>> disableMultiLive(@Query("sessionid") int sessionId);//结束上麦

    @GET("cleanbeckoningvalue")
    ApiCall<NewResponse<Object>> cleanBeckoningValue(@Query("sessionid") int sessionId);
}

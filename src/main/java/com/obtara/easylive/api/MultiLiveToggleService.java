/*
 * Retrofit GET calls that disable or enable multi-live for a session and live type, and that clear
 * a session's beckoning value. Each returns NewResponse with data typed as Object.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MultiLiveToggleService {
    String multiLiveToggleUrl = ApiEndpoints.apiNewUrlD;

    @GET("disablemultilive")
    ApiCall<NewResponse<Object>> disableMultiLive(@Query("sessionid") int sessionId,
            @Query("livetype") int liveType);

    @GET("enablemultilive")
    ApiCall<NewResponse<Object>> enableMultiLive(@Query("sessionid") int sessionId,
            @Query("livetype") int liveType);

    @GET("cleanbeckoningvalue")
    ApiCall<NewResponse<Object>> cleanBeckoningValue(@Query("sessionid") int sessionId);


}

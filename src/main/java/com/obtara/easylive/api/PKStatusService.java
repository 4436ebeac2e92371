/*
 * Single Retrofit GET that fetches the PK status for a session id, returned in the
 * RetrofitResponse envelope.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.PKStatusInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PKStatusService {

    String pkStatusUrl = ApiEndpoints.apisUrlAlt;

    @GET("getpkstatus")
    ApiCall<RetrofitResponse<PKStatusInfo>> fetchPkStatus(@Query("sessionid") int sessionId);
}

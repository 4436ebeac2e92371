/*
 * Retrofit interface with a single GET that sends a session id and parses the reply into
 * PKStatusInfo inside RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.PKStatusInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PkStatusApi {

    String baseUrl = ApiUrls.apisUrl6;

    @GET("getpkstatus")
    ApiCall<RetrofitResponse<PKStatusInfo>> getPkStatus(@Query("sessionid") int sessionid);
}

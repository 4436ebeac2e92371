/*
 * Declares the official-rank endpoint on the api_new.php root of apisHost;
 * ApiProvider.getOfficialRankApi builds its service.
 */
package com.obtara.easylive.special.api;

import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.special.model.OfficialRankContentLinkResult;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OfficialRankApi {

    String baseUrl = HostConfig.apisHost + "/api_new.php/";

    /**
     * cacheMode is sent as a request header, not a query parameter, so each caller picks the mode
     * per call.
     */
    @GET("getofficialrankcontentlink")
    ApiCall<NewResponse<OfficialRankContentLinkResult>> getOfficialRankContentLink(@Query("type") int type, @Header("cacheMode") String cacheMode);
}

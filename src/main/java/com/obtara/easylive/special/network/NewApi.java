/*
 * Declares one Retrofit endpoint on the apis host's api_new.php script, which fetches the official
 * rank content link for a rank type and carries a per-call cacheMode request header.
 */
package com.obtara.easylive.special.network;

import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.special.model.OfficialRankContentLinkResult;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface NewApi {

    String baseUrl = ApiHosts.apisHost + "/api_new.php/";

    /**
     * 获取官方排行榜信息
     */
    @GET("getofficialrankcontentlink")
    ApiCall<NewResponse<OfficialRankContentLinkResult>> getOfficialRankContentLink(
            @Query("type") int rankType, @Header("cacheMode") String cacheMode);
}

/*
 * Single GET, poprecommend, resolved under the api_new.php base that ApiManager.getRecommendApi
 * builds; it takes sessionid as a string.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecommendApi {
    // 获取推荐的直播间列表
    @GET("poprecommend")
    ApiCall<NewResponse<List<SessionInfo>>> getPopRecommend(@Query("sessionid") String sessionid);
}

/*
 * Retrofit GET calls for a room's admin list and a paged blocked-user list, with both replies
 * parsed into RetrofitResponse envelopes.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.RoomAdminInfo;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 房管相关V1
 */

public interface RoomAdminApi {

    /**
     * Implicitly public static final; names ApiUrls.apiUrl as the host for these paths.
     */
    String baseUrl = ApiUrls.apiUrl;

    /**
     * Sends only anchorid and has no paging values, unlike getBlockedUsers.
     */
    @GET("roomadminlist")
    ApiCall<RetrofitResponse<RoomAdminInfo>> getRoomAdminList(@Query("anchorid") int anchorid);


    /**
     * 获取黑名单用户列表
     * @param start
     * @param offset
     * @return
     */
    @GET("getblacklist")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> getBlockedUsers(@Query("start") int start, @Query("offset") int offset);


}

/*
 * Retrofit GET calls that list a room's admins and the blacklisted users, both returning the
 * RetrofitResponse envelope.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.RoomAdminInfo;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomAdminService {

    String roomAdminUrl = ApiEndpoints.apiUrl;

    @GET("roomadminlist")
    ApiCall<RetrofitResponse<RoomAdminInfo>> fetchRoomAdminList(
            @Query("anchorid") int anchorId);


    /**
     * The Java offset argument is sent as start and count as offset, so (20, 10) gives
     * start=20&offset=10.
     */
    @GET("getblacklist")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> fetchBlacklistUsers(
            @Query("start") int offset,
            @Query("offset") int count);

}

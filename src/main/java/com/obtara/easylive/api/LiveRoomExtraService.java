/*
 * Retrofit GET declarations for reading a room's introduction switch and for using a PK compete
 * prop, both wrapped in the NewResponse envelope. All four arguments of usePkCompeteProp are
 * primitive ints, so each one is always present in the query string.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.live.LiveIntroSwitch;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveRoomExtraService {

    String roomIntroUrl = ApiEndpoints.apiNewUrl;

    @GET("getroomintroduce")
    ApiCall<NewResponse<LiveIntroSwitch>> fetchRoomIntroduce(@Query("anchorid") int anchorId,
            @Query("livetype") int livetype);


    @GET("usepkcompeteprop")
    ApiCall<NewResponse<Object>> usePkCompeteProp(@Query("pkid") int pkId,
            @Query("anchorid") int anchorId,
            @Query("sessionid") int sessionId,
            @Query("propid") int propId);

}

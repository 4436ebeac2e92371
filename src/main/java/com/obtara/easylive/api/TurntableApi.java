/*
 * Declares Retrofit GETs against ApiUrls.apiUrl for the room turntable, each wrapped in
 * RetrofitResponse. They cover a draw for an anchor's session, the prize pool, the rules and a
 * session's draw records.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.activities.turntable.TurnTableDrawInfo;
import com.obtara.easylive.model.NewLotteryRecords;
import com.obtara.easylive.model.TurnTableLotteryRule;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The room's turntable: drawing, the prize pool, the rules and the draw records.
 */
public interface TurntableApi {
    String baseUrl = ApiUrls.apiUrl;

    /**
     * number is a long and goes out as text alongside the draw type. The reply is the
     * TurnTableDrawInfo of that draw.
     */
    @GET("turntabledraw")
    ApiCall<RetrofitResponse<TurnTableDrawInfo>> draw(@Query("anchorid") int anchorId, @Query("sessionid") int sessionId,
                                                     @Query("number") long number, @Query("type") int type);

    @GET("turntablelotterypool")
    ApiCall<RetrofitResponse<TurnTableDrawInfo.Lottery>> getLotteryPool();

    @GET("turntablerule")
    ApiCall<RetrofitResponse<TurnTableLotteryRule>> getRule();

    @GET("turntablerecords")
    ApiCall<RetrofitResponse<NewLotteryRecords>> getLotteryRecords(@Query("sessionid") int sessionId);
}

/*
 * Retrofit GET endpoints on ApiUrls.apiUrl for actions in a room. Each call returns an ApiCall of
 * RetrofitResponse<Object>, leaving the result untyped. Every method but getPartyRoomInfo sends
 * both sessionid and anchorid, but their order differs between methods: muteMicUser and
 * favoriteRoom put anchorId first. Callers must therefore match arguments to each signature.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * An audio party room: its seats and microphones, the singing turn, leaving and favouring it.
 */
public interface AudioPartyRoomApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("getpartyroominfo")
    ApiCall<RetrofitResponse<Object>> getPartyRoomInfo(@Query("anchorid") int anchorId);

    /**
     * The seat number is sent as given; this interface does not check its range.
     */
    @GET("requestseat")
    ApiCall<RetrofitResponse<Object>> requestSeat(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId,
                                                 @Query("seat") int seat);

    /**
     * The target user's id and an int status are sent beside the room ids.
     */
    @GET("mutemicuser")
    ApiCall<RetrofitResponse<Object>> muteMicUser(@Query("anchorid") int anchorId, @Query("sessionid") int sessionId,
                                                 @Query("userid") int userId, @Query("status") int status);

    @GET("checkcooldown")
    ApiCall<RetrofitResponse<Object>> checkCooldown(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    /**
     * Names a target userid, which applyMic and cancelMic do not take.
     */
    @GET("kickoffmic")
    ApiCall<RetrofitResponse<Object>> kickOffMic(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId,
                                                @Query("userid") int userId);

    @GET("finishsing")
    ApiCall<RetrofitResponse<Object>> finishSing(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    @GET("applymic")
    ApiCall<RetrofitResponse<Object>> applyMic(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    @GET("cancelmic")
    ApiCall<RetrofitResponse<Object>> cancelMic(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    @GET("exitparty")
    ApiCall<RetrofitResponse<Object>> exitParty(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    @GET("favoriteroom")
    ApiCall<RetrofitResponse<Object>> favoriteRoom(@Query("anchorid") int anchorId, @Query("sessionid") int sessionId);

    /**
     * songId is a long, unlike the int ids everywhere else in this interface.
     */
    @GET("selectsong")
    ApiCall<RetrofitResponse<Object>> selectSong(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId,
                                                @Query("songid") long songId);
}

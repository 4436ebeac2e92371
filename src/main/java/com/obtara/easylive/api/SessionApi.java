/*
 * Declares Retrofit GETs against ApiUrls.apiUrl for a user's past lives. One fetches a page of
 * room infos chosen by start and num; the other deletes one session by id.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.personal.RoomInfosModel;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A user's past lives: the list and deleting one.
 */
public interface SessionApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("getroominfos")
    ApiCall<RetrofitResponse<RoomInfosModel>> getRoomInfos(@Query("userid") int userId, @Query("start") int start,
                                                          @Query("num") int num);

    /**
     * The answer's result is left untyped as Object.
     */
    @GET("deletesession")
    ApiCall<RetrofitResponse<Object>> deleteSession(@Query("sessionid") int sessionId);
}

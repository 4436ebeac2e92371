/*
 * Retrofit GET endpoints on ApiUrls.apiUrl. Every argument, the notice text included, goes out as
 * a URL query parameter, and every call yields an ApiCall of RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.AudioPartyNotice;
import com.obtara.easylive.model.AudioPartyRoomSelectedSong;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * An audio party room's notice and its list of selected songs.
 */
public interface AudioPartyApi {
    String baseUrl = ApiUrls.apiUrl;

    @GET("getaudiopartynotice")
    ApiCall<RetrofitResponse<AudioPartyNotice>> getAudioPartyNotice(@Query("anchorid") int anchorId);

    /**
     * The notice and its title travel in the query string, where Retrofit URL-encodes them.
     */
    @GET("setaudiopartynotice")
    ApiCall<RetrofitResponse<Object>> setAudioPartyNotice(@Query("anchorid") int anchorId, @Query("notice") String notice,
                                                         @Query("noticetitle") String title);

    /**
     * start and num are sent exactly as given; no paging arithmetic happens on this side.
     */
    @GET("getselectedsongs")
    ApiCall<RetrofitResponse<List<AudioPartyRoomSelectedSong>>> getSelectedSongs(@Query("sessionid") int sessionId,
                                                                               @Query("start") int start, @Query("num") int num);

    /**
     * The song to delete is named by its mic id within the session, not by a song id.
     */
    @GET("deleteselectedsong")
    ApiCall<RetrofitResponse<Object>> deleteSelectedSong(@Query("sessionid") int sessionId, @Query("micid") int micId,
                                                        @Query("anchorid") int anchorId);
}

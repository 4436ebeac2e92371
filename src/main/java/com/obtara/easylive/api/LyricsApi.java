/*
 * Declares two GET endpoints with ApiUrls.proxyApiUrl as their base: collectorsing takes a params
 * string, and decryptsonginfo takes encrypt_data with a key_index and returns an ELMelResult.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.publisher.view.lyrics.ELMelResult;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LyricsApi {
    String lyricsBaseUrl = ApiUrls.proxyApiUrl;

    @GET("collectorsing")
    ApiCall<NewResponse<Object>> collectSong(@Query("params") String params);

    @GET("decryptsonginfo")
    ApiCall<NewResponse<ELMelResult>> decryptSongInfo(@Query("encrypt_data") String encrypt_data,
                                                      @Query("key_index") int key_index);
}

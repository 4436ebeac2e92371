package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Song scoring of the anchor's karaoke.
 */
public interface MicService {
    String baseUrl = ApiUrls.newApiUrl;

    /**
     * Reports one scored line; data is the score record as JSON.
     */
    @GET("collectscore")
    ApiCall<NewResponse<Object>> collectScore(@Query("data") String data);
}

/*
 * Declares Retrofit GETs for the home page, resolved against ApiUrls.newApiUrl and answered in the
 * NewResponse wrapper. They return the home tabs, the follow tab's list, whether its red dot
 * shows, and the audio party sessions. Cache control travels as cacheMode and cacheTime request
 * headers rather than query parameters, so it stays out of the query string.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.model.MainHotTabFollowPageFollowResult;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The home page: its tabs, the follow tab's list and its red dot, the audio party list.
 */
public interface HomeApi {
    String baseUrl = ApiUrls.newApiUrl;

    @GET("getfollowlist")
    ApiCall<NewResponse<MainHotTabFollowPageFollowResult>> getFollowList(@Query("num") int num, @Header("cacheTime") long cacheTime,
                                                                         @Header("cacheMode") String cacheMode);

    /**
     * Only the cache mode goes out here, and no cacheTime header is sent.
     */
    @GET("getfollowreddot")
    ApiCall<NewResponse<Boolean>> getFollowRedDot(@Header("cacheMode") String cacheMode);

    @GET("gethometabs")
    ApiCall<NewResponse<List<HomePageTabInfo>>> getHomeTabs(@Header("cacheMode") String cacheMode);

    @GET("getaudiopartylist")
    ApiCall<NewResponse<List<SessionInfo>>> getAudioPartyList(@Header("cacheTime") long cacheTime,
                                                             @Header("cacheMode") String cacheMode);
}

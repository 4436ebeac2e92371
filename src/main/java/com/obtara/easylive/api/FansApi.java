/*
 * Declares two paged Retrofit GETs against ApiUrls.apiUrl. For a given user id they list the users
 * that user follows and that user's fans, each as ContributionUserInfo entries inside
 * RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A user's fans and the users they follow, a page at a time.
 */
public interface FansApi {
    String baseUrl = ApiUrls.apiUrl;

    /**
     * start and num page the list, and getFans uses the same pair of query names.
     */
    @GET("getfollowers")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> getFollowers(@Query("userid") int userId, @Query("start") int start,
                                                                     @Query("num") int num);

    @GET("getfans")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> getFans(@Query("userid") int userId, @Query("start") int start,
                                                                @Query("num") int num);
}

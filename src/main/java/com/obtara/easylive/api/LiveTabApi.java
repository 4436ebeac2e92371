/*
 * Declares two Retrofit GETs resolved against ApiUrls.newApiUrl that answer in NewResponse: an
 * anchor's wish list and the audio tab's second-tab list.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.wishlist.ElWishListModel;
import com.obtara.easylive.model.ELSecondTabInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The audio tab's list and an anchor's wish list.
 */
public interface LiveTabApi {
    String baseUrl = ApiUrls.newApiUrl;

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * that newApiUrl carries.
     */
    @GET("/v2/mars/room/room/wish/detail")
    ApiCall<NewResponse<ElWishListModel>> getWishList(@Query("anchorid") int anchorId);

    /**
     * The category goes out under the query name catagory.
     */
    @GET("getsecondtab")
    ApiCall<NewResponse<ELSecondTabInfo>> getSecondTabInfo(@Query("num") int num, @Query("catagory") int category,
                                                          @Query("source") String source, @Header("cacheTime") long cacheTime,
                                                          @Header("cacheMode") String cacheMode);
}

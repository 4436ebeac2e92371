/*
 * A Retrofit service for the multi-live endpoints: both GET calls send sessionid and anchorid as
 * query parameters and return an ApiCall of a RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 连麦相关接口。
 *
 */
public interface MultiLiveApi2 {
    /**
     * Interface fields are implicitly static final; the base URL comes from ApiUrls.
     */
    String baseUrl = ApiUrls.apisUrl4;

    @GET("getmultilivelist")
    ApiCall<RetrofitResponse<MCUserListResult>> getMultiLiveList(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);


    @GET("rejectmultilive")
    ApiCall<RetrofitResponse<String>> rejectMultiLive(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);

}

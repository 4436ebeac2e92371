/*
 * Retrofit endpoints for a live room's background image and cover, plus a rank-hiding call, all
 * resolved against basePath. The two uploads are multipart POSTs that send the file as a
 * MultipartBody.Part and put their ids in the query string. The other calls are GETs whose
 * arguments are all query parameters.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELChangeLiveBgImageInfo;
import com.obtara.easylive.model.ELPrepareUploadCoverInfo;
import com.obtara.easylive.model.ELUploadBgImageInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LiveBgImageApi {
    /**
     * As an interface field this is implicitly static final, copied from ApiUrls.legacyNewApiUrl
     * when the interface initializes; getLiveBgImageApi reads it once to build its cached proxy.
     */
    String basePath = ApiUrls.legacyNewApiUrl;

    // 上传直播间背景图
    @Multipart
    @POST("uploadbgimage")
    ApiCall<NewResponse<ELUploadBgImageInfo>> uploadBgImage(@Query("curuserid") int curUserId,
                                                            @Query("livetype") int liveType,
                                                            @Part MultipartBody.Part part);

    // 上传直播封面
    @Multipart
    @POST("uploadlivecover")
    ApiCall<NewResponse<ELPrepareUploadCoverInfo>> uploadLiveCover(@Query("livetype") int livetype,
                                                                   @Part MultipartBody.Part part);

    // 隐藏榜单
    @GET("hiderank")
    ApiCall<NewResponse<Object>> hideRank(@Query("sessionid") int sessionid,
                                          @Query("hidetype") int hideType);

    // 删除直播间背景图
    @GET("dellivebgimage")
    ApiCall<NewResponse<Object>> deleteLiveBgImage(@Query("curuserid") int curUserId,
                                                   @Query("imageid") int imageId);


    // 修改直播间背景图
    @GET("changelivebgimage")
    ApiCall<NewResponse<ELChangeLiveBgImageInfo>> changeLiveBgImage(@Query("curuserid") int curUserId,
                                                                    @Query("imageid") int imageId,
                                                                    @Query("bgimage") String bgimage);
}

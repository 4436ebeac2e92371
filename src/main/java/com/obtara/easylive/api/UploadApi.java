/*
 * Declares calls against uploadUrl for a room's cover and background images. Two multipart POSTs
 * send the image as a file part while livetype and curuserid stay in the query string. GETs switch
 * or delete a background image by imageid, and one more GET hides the rank for a session.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELChangeLiveBgImageInfo;
import com.obtara.easylive.model.ELPrepareUploadCoverInfo;
import com.obtara.easylive.model.ELUploadBgImageInfo;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadApi {
    /**
     * ApiFactory builds both getUploadApi and getUploadService on this base, so the two cached
     * proxies reach the same host.
     */
    String uploadUrl = ApiEndpoints.apiNewUrlCurrent;

    /**
     * 上传直播间封面
     */
    @Multipart
    @POST("uploadlivecover")
    public ApiCall<NewResponse<ELPrepareUploadCoverInfo>> uploadLiveCover(@Query("livetype") int livetype, @Part MultipartBody.Part file);

    /**
     * 上传直播间背景图片
     */
    @Multipart
    @POST("uploadbgimage")
    public ApiCall<NewResponse<ELUploadBgImageInfo>> uploadBgImage(@Query("curuserid") int curuserid, @Query("livetype") int livetype, @Part MultipartBody.Part file);

    /**
     * 切换直播间背景图片
     * @param curuserid 主播id
     * @param imageid   图id
     * @param bgimage   图路径
     */
    @GET("changelivebgimage")
    public ApiCall<NewResponse<ELChangeLiveBgImageInfo>> changeLiveBgImage(@Query("curuserid") int curuserid, @Query("imageid") int imageid, @Query("bgimage") String bgimage);

    /**
     * 删除直播间背景图片
     */
    @GET("dellivebgimage")
    public ApiCall<NewResponse<Object>> deleteLiveBgImage(@Query("curuserid") int curuserid, @Query("imageid") int imageid);

    /**
     * 隐藏排行榜
     */
    @GET("hiderank")
    public ApiCall<NewResponse<Object>> hideRank(@Query("sessionid") int sessionid, @Query("hidetype") int hidetype);

}

/*
 * Retrofit service for a user's gallery covers and short videos, plus violation reports and a
 * nearby lookup. Every method is a path relative to baseUrl, so each call has the ".php/<method>"
 * shape that ApiPathInterceptor rewrites into an "ac" query parameter. All responses come wrapped
 * in RetrofitResponse inside an ApiCall.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.model.auth.UploadPhotoResult;
import com.obtara.easylive.special.model.user.GalleryListResult;
import com.obtara.easylive.special.model.user.ShortVideoResponse;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GalleryApi {
    /**
     * The trailing slash matters: relative paths such as "getgallery" resolve beneath "api.php/"
     * instead of replacing the final path segment.
     */
    String baseUrl = ApiConfig.apiHost + "/api.php/";

    @GET("getgallery")
    ApiCall<RetrofitResponse<GalleryListResult>> getGallery(@Query("targetuserid") int targetuserid, @Query("curuserid") int curuserid, @Query("start") int start, @Query("num") int num);//获取个人封面列表

    @GET("illegalityreport")
    ApiCall<RetrofitResponse<BaseCommonResponse>> reportIllegality(@Query("targetid") int targetid, @Query("type") int type, @Query("index") int index, @Query("reason") String reason);//违规举报

    /**
     * The coordinates are boxed Double, so callers may pass null, which Retrofit omits from the
     * query. cacheTime and cacheMode are sent as request headers with exactly these names, not as
     * query parameters.
     */
    @GET("getnearbyinfo")
    ApiCall<RetrofitResponse<FreshRankResult>> getNearbyInfo(@Query("longitude") Double longitude, @Query("latitude") Double latitude, @Header("cacheTime") long cacheTime, @Header("cacheMode") String cacheMode);


    @GET("deletegallery")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteGalleryPhoto(@Query("photoid") String photoid);//删除个人封面

    /**
     * The single part's field name, file name and media type all come from how the caller builds
     * the MultipartBody.Part.
     */
    @Multipart
    @POST("uploadgallery")
    ApiCall<RetrofitResponse<UploadPhotoResult>> uploadGalleryPhoto(@Part MultipartBody.Part filebody);//上传个人封面

    /*
     **********************短视频接口************************
     */
    @GET("getmyvideo")
    ApiCall<RetrofitResponse<ShortVideoResponse>> getMyVideos(@Query("targetuserid") int targetuserid, @Query("curuserid") int curuserid, @Query("start") int start, @Query("num") int num);//获取个人短视频列表

    @GET("deletemyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteMyVideo(@Query("videoid") String videoid);//删除个人短视频

    @GET("commendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> recommendMyVideo(@Query("videoid") String videoid);//设置推荐短视频

    @GET("cancelcommendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelRecommendMyVideo(@Query("videoid") String videoid);//取消推荐短视频
}

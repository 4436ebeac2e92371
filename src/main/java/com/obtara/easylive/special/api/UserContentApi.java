/*
 * Declares Retrofit endpoints on the api.php root of apiHost for a user's profile content:
 * customized messages, contribution and rank lists, works, short videos and gallery photos, plus
 * recommending, deleting and reporting. Every call returns an ApiCall wrapping a RetrofitResponse.
 * All are GETs with query parameters except uploadGallery, a multipart POST that takes one
 * ready-made MultipartBody.Part. The paged lists getMyVideos and getGallery take the target and
 * current user ids, a start offset and a count. ApiProvider.getUserContentApi supplies the single
 * cached service.
 */
package com.obtara.easylive.special.api;

import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.model.CustomizedMsg;
import com.obtara.easylive.model.auth.UploadPhotoResult;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.model.personal.PersonalProductInfos;
import com.obtara.easylive.special.model.user.GalleryListResult;
import com.obtara.easylive.special.model.user.ShortVideoResponse;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Ids go out as int or String exactly as each method declares them; Retrofit turns them into query
 * values.
 */
public interface UserContentApi {
    /**
     * Retrofit needs a base URL ending in "/", so relative paths such as "getgallery" resolve to
     * apiHost + "/api.php/getgallery"; the value is fixed when the interface initializes.
     */
    String baseUrl = HostConfig.apiHost + "/api.php/";

    /**
     * 获取用户配置信息
     */
    @GET("customizedmsg")
    ApiCall<RetrofitResponse<CustomizedMsg>> getCustomizedMsg(@Query("type") String needList);

    /**
     * 获取主播的贡献排行榜
     */
    @GET("getcontributorsrank")
    ApiCall<RetrofitResponse<ContributeRankResult>> getContributorsRank(@Query("userid") int userId, @Query("type") int type);

    /**
     * 取消视频推荐
     */
    @GET("cancelcommendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelRecommendVideo(@Query("videoid") String videoId);

    /**
     * 获取用户作品
     */
    @GET("getuserwork")
    ApiCall<RetrofitResponse<PersonalProductInfos>> getUserWork(@Query("targetuserid") int userId);

    /**
     * 获取用户短视频作品
     */
    @GET("getmyvideo")
    ApiCall<RetrofitResponse<ShortVideoResponse>> getMyVideos(@Query("targetuserid") int targetuserid, @Query("curuserid") int curuserid, @Query("start") int start, @Query("num") int num);

    /**
     * 删除写真
     */
    @GET("deletegallery")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteGallery(@Query("photoid") String photoId);


    /**
     * 删除视频
     */
    @GET("deletemyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteMyVideo(@Query("videoid") String videoId);


    /**
     * 获取排行榜
     */
    @GET("getranklist")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> getRankList(@Query("ranktype") String ranktype, @Query("type") int type);


    /**
     * 举报
     */
    @GET("illegalityreport")
    ApiCall<RetrofitResponse<BaseCommonResponse>> reportIllegality(@Query("targetid") int targetId, @Query("type") int type, @Query("index") int index, @Query("reason") String reason);

    /**
     * 上传写真
     */
    @Multipart
    @POST("uploadgallery")
    ApiCall<RetrofitResponse<UploadPhotoResult>> uploadGallery(@Part MultipartBody.Part part);

    /**
     * 推荐视频
     */
    @GET("commendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> recommendMyVideo(@Query("videoid") String videoId);


    /**
     * 获取用户写真集
     */
    @GET("getgallery")
    ApiCall<RetrofitResponse<GalleryListResult>> getGallery(@Query("targetuserid") int targetuserid, @Query("curuserid") int curuserid, @Query("start") int start, @Query("num") int num);
}

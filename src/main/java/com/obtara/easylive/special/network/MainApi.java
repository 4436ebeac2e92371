/*
 * Declares the Retrofit endpoints served from the main api.php script: rank lists, customized
 * messages, a user's works, videos and gallery, deleting and recommending videos, uploading a
 * photo, and reporting a user. Each method names a relative path joined to baseUrl and sends its
 * arguments as query parameters, or as one multipart part for the upload. Each returns an ApiCall
 * wrapping the server's RetrofitResponse body.
 */
package com.obtara.easylive.special.network;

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

public interface MainApi {

    /**
     * 服务器 api
     */
    String baseUrl = ApiHosts.apiHost + "/api.php/";

    @GET("customizedmsg")
    ApiCall<RetrofitResponse<CustomizedMsg>> getCustomizedMsg(@Query("type") String type);

    @GET("getcontributorsrank")
    ApiCall<RetrofitResponse<ContributeRankResult>> getContributorsRank(@Query("userid") int userId, @Query("type") int type);

    @GET("cancelcommendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelCommendMyVideo(@Query("videoid") String videoId);

    @GET("getuserwork")
    ApiCall<RetrofitResponse<PersonalProductInfos>> getUserWork(@Query("targetuserid") int targetUserId);

    /**
     * The paging values start and num go to the server unchanged; this layer does not check them.
     */
    @GET("getmyvideo")
    ApiCall<RetrofitResponse<ShortVideoResponse>> getMyVideo(@Query("targetuserid") int targetUserId, @Query("curuserid") int curUserId, @Query("start") int start, @Query("num") int num);

    @GET("deletegallery")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteGallery(@Query("photoid") String photoId);

    @GET("deletemyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> deleteMyVideo(@Query("videoid") String videoId);

    @GET("getranklist")
    ApiCall<RetrofitResponse<List<ContributionUserInfo>>> getRankList(@Query("ranktype") String rankType, @Query("type") int type);

    /**
     * The target is sent as targetid and the free text as reason, next to the type and index
     * codes.
     */
    @GET("illegalityreport")
    ApiCall<RetrofitResponse<BaseCommonResponse>> reportIllegality(@Query("targetid") int targetId, @Query("type") int type, @Query("index") int index, @Query("reason") String reason);

    /**
     * Sent as a multipart POST with exactly one part, which the caller builds.
     */
    @Multipart
    @POST("uploadgallery")
    ApiCall<RetrofitResponse<UploadPhotoResult>> uploadGallery(@Part MultipartBody.Part photoPart);

    @GET("commendmyvideo")
    ApiCall<RetrofitResponse<BaseCommonResponse>> commendMyVideo(@Query("videoid") String videoId);

    @GET("getgallery")
    ApiCall<RetrofitResponse<GalleryListResult>> getGallery(@Query("targetuserid") int targetUserId, @Query("curuserid") int curUserId, @Query("start") int start, @Query("num") int num);
}

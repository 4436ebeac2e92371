/*
 * Declares the PK calls for ending, punishment, giving up, invitations, restart, random matching
 * and stage-time sync, plus real-name certificate upload and lookup. All of them return the
 * RetrofitResponse envelope with a string errorcode. Most calls identify a PK by pkid or another
 * user by targetuserid, and the match calls add curuserid or sessionid. uploadCertInfo is the only
 * multipart POST, and its file is a prebuilt MultipartBody.Part, which Retrofit requires to be
 * annotated @Part with no name.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.PKFriendResponse;
import com.obtara.easylive.model.PKMatchStatusResponse;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.model.auth.VerifyAuthResult;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PKService {

    String pkUrl = ApiEndpoints.apisBackupUrl;

    /**
     * This endPk names the PK by pkid, unlike LiveRoomService.endPk, which sends only anchorid.
     */
    @GET("endpk")
    ApiCall<RetrofitResponse<BaseCommonResponse>> endPk(@Query("pkid") int pkId);

    @GET("endpkpunish")
    ApiCall<RetrofitResponse<BaseCommonResponse>> endPkPunish(@Query("pkid") int pkId);

    @GET("giveuppk")
    ApiCall<RetrofitResponse<BaseCommonResponse>> giveUpPk(@Query("pkid") int pkId);

    @GET("cancelpkinvitation")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkInvitation(
            @Query("targetuserid") int targetUserId);

    @GET("acceptpkinvitation")
    ApiCall<RetrofitResponse<BaseCommonResponse>> acceptPkInvitation(
            @Query("targetuserid") int targetUserId);

    @GET("getpkinvitationlist")
    ApiCall<RetrofitResponse<PKFriendResponse>> fetchPkInvitationList();

    @GET("acceptpkrestart")
    ApiCall<RetrofitResponse<BaseCommonResponse>> acceptPkRestart(@Query("pkid") int pkId);

    @GET("cancelpkrestart")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkRestart(@Query("pkid") int pkId);

    @GET("inviteforpk")
    ApiCall<RetrofitResponse<BaseCommonResponse>> inviteForPk(
            @Query("targetuserid") int targetUserId);

    /**
     * pkStage is a String sent as pkstage. Retrofit URL-encodes it and omits the parameter when it
     * is null.
     */
    @GET("syncpkpasstime")
    ApiCall<RetrofitResponse<BaseCommonResponse>> syncPkPassTime(@Query("pkid") int pkId,
            @Query("pkstage") String pkStage);

    @GET("pkmatchstatus")
    ApiCall<RetrofitResponse<PKMatchStatusResponse>> fetchPkMatchStatus(
            @Query("sessionid") int sessionId);

    @GET("readypkmatch")
    ApiCall<RetrofitResponse<BaseCommonResponse>> readyPkMatch(@Query("pkid") int pkId,
            @Query("curuserid") int userId);

    @GET("cancelpkmatch")
    ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkMatch(@Query("curuserid") int userId);

    /**
     * requestPkMatch, readyPkMatch and cancelPkMatch all send the current user as curuserid;
     * request adds sessionid and ready adds pkid.
     */
    @GET("requestpkmatch")
    ApiCall<RetrofitResponse<BaseCommonResponse>> requestPkMatch(@Query("sessionid") int sessionId,
            @Query("curuserid") int userId);

    //实名认证
    @Multipart
    @POST("uploadcertinfo")
    ApiCall<RetrofitResponse<VerifyAuthResult>> uploadCertInfo(@Part("certno") String certNO,
            @Part("name") String name, @Part("phone") String phone,
            @Part("status") int status, @Part MultipartBody.Part file);

    /**
     * Takes no arguments, so the request is the bare getcertinfo path with no query string.
     */
    @GET("getcertinfo")
    ApiCall<RetrofitResponse<CertInfo>> fetchCertInfo();

}

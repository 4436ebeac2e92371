/*
 * Declares Retrofit endpoints for PK sessions, PK invitations, PK matching and certificate upload,
 * with ApiUrls.apisUrl2 as the base URL constant. Each call returns an ApiCall wrapping a
 * RetrofitResponse. Most are GETs keyed by a pkid, targetuserid, sessionid or curuserid query
 * parameter. uploadCertInfo is the only multipart POST: each scalar goes as its own named form
 * part, and the image goes as a prebuilt MultipartBody.Part.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.PKFriendResponse;
import com.obtara.easylive.model.PKMatchStatusResponse;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.model.auth.VerifyAuthResult;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * @Description: pk api
 */
public interface PkApi {

  /**
   * pk url
   */
  String baseUrl = ApiUrls.apisUrl2;

  /**
   * 结束pk
   */
  @GET("endpk")
  ApiCall<RetrofitResponse<BaseCommonResponse>> endPk(@Query("pkid") int pkId);

  /**
   * 结束pk惩罚
   */
  @GET("endpkpunish")
  ApiCall<RetrofitResponse<BaseCommonResponse>> endPkPunish(@Query("pkid") int pkId);

  /**
   * 获取个人证件信息
   */
  @GET("getcertinfo")
  ApiCall<RetrofitResponse<CertInfo>> getCertInfo();

  /**
   * 放弃pk
   */
  @GET("giveuppk")
  ApiCall<RetrofitResponse<BaseCommonResponse>> giveUpPk(@Query("pkid") int pkId);


  /**
   * 取消pk邀请
   */
  @GET("cancelpkinvitation")
  ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkInvitation(@Query("targetuserid") int targetUserId);


  /**
   * 接受pk邀请
   */
  @GET("acceptpkinvitation")
  ApiCall<RetrofitResponse<BaseCommonResponse>> acceptPkInvitation(@Query("targetuserid") int targetUserId);


  /**
   * 获取pk邀请list
   */
  @GET("getpkinvitationlist")
  ApiCall<RetrofitResponse<PKFriendResponse>> getPkInvitationList();


  /**
   * 上传认证信息
   *
   * @param certno  证件号
   * @param name    姓名
   * @param phone   手机号
   * @param status  认证状态
   * @param certimg 证件图片
   */
  @Multipart
  @POST("uploadcertinfo")
  ApiCall<RetrofitResponse<VerifyAuthResult>> uploadCertInfo(@Part("certno") String certno,
                                                             @Part("name") String name,
                                                             @Part("phone") String phone,
                                                             @Part("status") int status,
                                                             @Part("isDecrypt") int isDecrypt,
                                                             @Part() MultipartBody.Part certimg);

  /**
   * 接受pk重开
   */
  @GET("acceptpkrestart")
  ApiCall<RetrofitResponse<BaseCommonResponse>> acceptPkRestart(@Query("pkid") int pkId);

  /**
   * 取消pk重开
   */
  @GET("cancelpkrestart")
  ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkRestart(@Query("pkid") int pkId);


  /**
   * 邀请pk
   */
  @GET("inviteforpk")
  ApiCall<RetrofitResponse<BaseCommonResponse>> inviteForPk(@Query("targetuserid") int targetUserId);


  /**
   * Sends the pkid together with pkstage as a string, passed through unchanged as a query
   * parameter.
   */
  @GET("syncpkpasstime")
  ApiCall<RetrofitResponse<BaseCommonResponse>> syncPkPassTime(@Query("pkid") int pkId, @Query("pkstage") String pkstage);

  /**
   * match interface
   **/
  @GET("pkmatchstatus")
  ApiCall<RetrofitResponse<PKMatchStatusResponse>> getPkMatchStatus(@Query("sessionid") int sessionid);

  /**
   * The match calls take curuserid explicitly as a query parameter, alongside the pkid or
   * sessionid they act on.
   */
  @GET("readypkmatch")
  ApiCall<RetrofitResponse<BaseCommonResponse>> readyPkMatch(@Query("pkid") int pkId, @Query("curuserid") int curuserid);


  /**
   * Cancelling a match needs only curuserid, with no pkid or sessionid.
   */
  @GET("cancelpkmatch")
  ApiCall<RetrofitResponse<BaseCommonResponse>> cancelPkMatch(@Query("curuserid") int curuserid);


  /**
   * Requesting a match sends both the live sessionid and curuserid; pkmatchstatus above then takes
   * that sessionid alone to report the result.
   */
  @GET("requestpkmatch")
  ApiCall<RetrofitResponse<BaseCommonResponse>> requestPkMatch(@Query("sessionid") int sessionid, @Query("curuserid") int curuserid);

}

/*
 * Declares the face verification calls, rooted at faceAuthUrl. A GET fetches FaceAuthInfo by
 * certid, realname and phone, and a multipart POST submits those details with a signature, biz
 * token and a file part. Both results come wrapped in RetrofitResponse rather than NewResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.auth.FaceAuthInfo;
import com.obtara.easylive.model.auth.VerifyAuthResult;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FaceAuthApi {

    String faceAuthUrl = ApiEndpoints.apisFallbackUrl;

    @GET("verifyauthinfo")
    ApiCall<RetrofitResponse<FaceAuthInfo>> getVerifyAuthInfo(@Query("certid") String certid,
                                                     @Query("realname") String realname,
                                                     @Query("phone") String phone);

    @Multipart
    @POST("faceidverify")
    ApiCall<RetrofitResponse<VerifyAuthResult>> verifyFace(@Part("type") String type, @Part("name") String realname, @Part("phone") String phone,
                                                      @Part("certid") String cardId, @Part("sigin") String signature,
                                                      @Part("biztoken") String biztoken, @Part MultipartBody.Part filePart);
}

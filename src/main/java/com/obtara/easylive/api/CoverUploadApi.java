/*
 * Declares one Retrofit multipart POST against ApiUrls.apiUrl. It sends the cover image as a
 * single part to uploadcover and expects the updated SimpleUserInfo inside RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The anchor's cover photo upload, answered with the updated user.
 */
public interface CoverUploadApi {
    String baseUrl = ApiUrls.apiUrl;

    @Multipart
    @POST("uploadcover")
    ApiCall<RetrofitResponse<SimpleUserInfo>> uploadCover(@Part MultipartBody.Part cover);
}

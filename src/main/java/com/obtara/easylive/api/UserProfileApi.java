/*
 * Retrofit service for two profile edits. A GET sends an anchor id and introduction text as query
 * parameters, which Retrofit URL-encodes. A multipart POST uploads one photo part and parses the
 * reply as SimpleUserInfo.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.config.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths resolve against ApiUrls.api. Both calls return a RetrofitResponse envelope.
 */
public interface UserProfileApi {
    String baseUrl = ApiUrls.api;

    @GET("updateaudioroomintroduce")
    ApiCall<RetrofitResponse<BaseCommonResponse>> updateAudioRoomIntroduce(@Query("anchorid") int anchorid,
            @Query("content") String content);

    @Multipart
    @POST("uploaduserphoto")
    ApiCall<RetrofitResponse<SimpleUserInfo>> uploadUserPhoto(@Part MultipartBody.Part bodyParams);
}

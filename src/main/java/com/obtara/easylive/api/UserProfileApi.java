package com.obtara.easylive.api;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.config.ApiUrls;
import com.obtara.easylive.special.rx.AbstractObservable;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths resolve against ApiUrls.userProfileApi. Both calls return a RetrofitResponse envelope.
 */
public interface UserProfileApi {
    String baseUrl = ApiUrls.userProfileApi;

    @GET("updateaudioroomintroduce")
    AbstractObservable<RetrofitResponse<BaseCommonResponse>> updateAudioRoomIntroduce(@Query("anchorid") int anchorid,
            @Query("content") String content);

    @Multipart
    @POST("uploaduserphoto")
    AbstractObservable<RetrofitResponse<SimpleUserInfo>> uploadUserPhoto(@Part MultipartBody.Part bodyParams);
}

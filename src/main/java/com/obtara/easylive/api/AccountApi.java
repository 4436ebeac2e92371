/*
 * Retrofit endpoint declarations on ApiUrls.apiUrl. Each method returns an ApiCall wrapping either
 * a RetrofitResponse or a NewResponse, and each request is described by its annotations alone.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.CustomizedMsg;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.TokenAssistant;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.FansGroupResponseData;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The signed-in user's account: profile edits, tokens, fan group rank and the texts the server
 * keeps for the about page.
 */
public interface AccountApi {
    /**
     * An interface field is static final, so this copies ApiUrls.apiUrl once, when the interface
     * is initialised; a later change to that field does not reach it.
     */
    String baseUrl = ApiUrls.apiUrl;

    /**
     * cacheTime and cacheMode go out as HTTP headers, beside the type query parameter.
     */
    @GET("getfansgrouprank")
    ApiCall<NewResponse<FansGroupResponseData>> getFansGroupRank(@Query("type") int type, @Header("cacheTime") long cacheTime,
                                                                @Header("cacheMode") String cacheMode);

    /**
     * Multipart POST with an unnamed part, so the MultipartBody.Part the caller builds must carry
     * its own form name and body.
     */
    @Multipart
    @POST("uploadheadphoto")
    ApiCall<RetrofitResponse<SimpleUserInfo>> uploadHeadPhoto(@Part MultipartBody.Part photo);

    /**
     * params names the field edited ("type") and its new value under that name.
     */
    @GET("updateuserinfo")
    ApiCall<RetrofitResponse<SimpleUserInfo>> updateUserInfo(@QueryMap Map<String, Object> params);

    @GET("customizedmsg")
    ApiCall<RetrofitResponse<CustomizedMsg>> getCustomizedMsg(@Query("type") String type);

    /**
     * Form-encoded POST, so the refresh token travels in the request body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("refreshtoken")
    ApiCall<NewResponse<TokenAssistant>> refreshTokenByRefresh(@Field("refresh_token") String refreshToken);

    /**
     * Same form body as refreshTokenByRefresh, plus the user id as a second field.
     */
    @FormUrlEncoded
    @POST("refreshtokenbyold")
    ApiCall<NewResponse<TokenAssistant>> refreshTokenByUser(@Field("refresh_token") String token, @Field("userid") int userId);
}

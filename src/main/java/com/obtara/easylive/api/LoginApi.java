/*
 * Declares phone-code login, token refresh and logout calls, plus share reporting and phone code
 * sending and checking for binding and collection. Unlike the sibling interfaces, it defines no
 * base URL constant. It uses multi-segment paths such as account/login/login and wraps each result
 * in NewResponse instead of RetrofitResponse.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.TokenAssistant;
import com.obtara.easylive.special.rx.ApiCall;
import com.obtara.easylive.special.model.RegisterCode;
import com.obtara.easylive.special.model.personal.TempUser;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

	@GET("account/login/getcode")
	ApiCall<NewResponse<RegisterCode>> getLoginCode(@Query("phone") String phone);

	@GET("account/login/login")
	ApiCall<NewResponse<TempUser>> login(@Query("type") String type, @Query("code") String code, @Query("phone") String phone);

	/**
	 * Form-encoded POST: the old refresh token travels in the request body as refresh_token, not
	 * in the URL, and a null token is dropped from the form.
	 */
	@FormUrlEncoded
	@POST("account/login/refreshtoken")
	ApiCall<NewResponse<TokenAssistant>> refreshToken(@Field("refresh_token") String old_refresh_token);

	/**
	 * Adds userid to the same form body, e.g. refresh_token=abc&userid=42.
	 */
	@FormUrlEncoded
	@POST("account/login/refreshtokenbyold")
	ApiCall<NewResponse<TokenAssistant>> refreshTokenByOld(@Field("refresh_token") String old_refresh_token, @Field("userid") int userId);

	@GET("account/login/logout")
	ApiCall<NewResponse<Object>> logout();

	/**
	 * videoid is a String while sessionid and anchorid are ints, so a null videoid is omitted from
	 * the query and the ids are always sent.
	 */
	@GET("room/room/sharereport")
	ApiCall<NewResponse<Object>> reportShare(@Query("thirdchannel") String thirdchannel, @Query("sessionid") int sessionid,
											 @Query("type") String type, @Query("sharetype") int sharetype,
											 @Query("anchorid") int anchorid, @Query("videoid") String videoid);

	@GET("government/phone/send")
	ApiCall<NewResponse<Object>> sendPhoneCode(@Query("phone") String phone);

	@GET("government/collection/sendcode")
	ApiCall<NewResponse<Object>> sendCollectionCode(@Query("phone") String phone);

	@GET("government/phone/bind")
	ApiCall<NewResponse<Object>> bindPhone(@Query("phone") String phone, @Query("code") String code);

	@GET("government/collection/verificationcode")
	ApiCall<NewResponse<Object>> sendVerificationCode(@Query("phone") String phone, @Query("code") String code);

}

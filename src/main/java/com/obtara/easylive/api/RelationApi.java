/*
 * Follows and unfollows users and queries relationships, server and activity configs, reports,
 * video toys, suggestions and relationship ranks from ApiUrls.apiUrl2. Each method builds a GET
 * request whose arguments become query parameters. getVideoToyList instead sends its arguments as
 * cacheMode and cacheTime headers.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.view.sticker.StickerInfo;
import com.obtara.easylive.model.ActivityConfigs;
import com.obtara.easylive.model.RelationRankModel;
import com.obtara.easylive.model.RelationshipInfo;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RelationApi {
	String RELATION_URL = ApiUrls.apiUrl2;

	/**
	 * Only followUser adds the static resp_type header; cancelFollow sends follow and source
	 * without sessionid.
	 */
	@GET("followuser")
	@Headers("resp_type: string")
	ApiCall<RetrofitResponse<String>> followUser(@Query("follow") String follow, @Query("sessionid") int sessionId,
										   @Query("source") String source);

	@GET("cancelfollow")
	ApiCall<RetrofitResponse<String>> cancelFollow(@Query("follow") String follow, @Query("source") String source);


	@GET("getmyrelationshipinfo")
	ApiCall<RetrofitResponse<RelationshipInfo>> getMyRelationshipInfo(@Query("anchorid") int anchorId);


	@GET("serverconfigs")
	ApiCall<RetrofitResponse<ServerConfig>> getServerConfigs();

	@GET("activityconfigs")
	ApiCall<RetrofitResponse<ActivityConfigs>> getActivityConfigs();

	@GET("checkuserrelation")
	ApiCall<RetrofitResponse<Integer>> checkUserRelation(@Query("userid") int userId);

	@GET("addreport")
	ApiCall<RetrofitResponse<String>> addReport(@Query("userid") int userId, @Query("sessionid") int sessionId,
													  @Query("type") int type, @Query("content") String content);

	/**
	 * cacheMode and cacheTime go out as request headers, not query parameters; an int cacheTime
	 * such as 300 is sent as the text "300", and a null cacheMode drops that header.
	 */
	@GET("getvideotoylist")
	ApiCall<RetrofitResponse<List<StickerInfo>>> getVideoToyList(@Header("cacheMode") String cacheMode, @Header("cacheTime") int cacheTime);

	/**
	 * Float values use Java's float-to-string form, so scale 1.5f becomes scale=1.5 and angle 90f
	 * becomes angle=90.0; flipped is an int flag.
	 */
	@GET("sendvideotoy")
	ApiCall<RetrofitResponse<Object>> sendVideoToy(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid, @Query("toyid") int toyid,
												   @Query("scale") float scale, @Query("flipped") int flipped,
												   @Query("angle") float angle, @Query("pointx") float pointx, @Query("pointy") float pointy);

	@GET("postsuggestion")
	ApiCall<RetrofitResponse<String>> postSuggestion(@Query("content") String content, @Query("contact") String contact);

	@GET("getrelationshipranklist")
	ApiCall<RetrofitResponse<RelationRankModel>> getRelationshipRankList(@Query("anchorid") int anchorId);

}

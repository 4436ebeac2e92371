/*
 * Sends CDN details, push and bitrate data, and room and subscription keep times to the single
 * uploaddata endpoint under ApiUrls.legacyApiUrl. All eight methods share that path and differ
 * only in which query parameters they set. Every one also passes caller-supplied type and source
 * strings, which the requests carry alongside the parameter set.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StatsUploadApi {

	String STATS_URL = ApiUrls.legacyApiUrl;

	/**
	 * uploadCdnName, uploadCdnDetail, uploadCdnStatus and uploadCdnInfo send the same six query
	 * names, so given the same arguments they build identical URLs such as
	 * uploaddata?userid=7&sessionid=3&cdnip=...&cdnname=...&type=...&source=....
	 */
	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadCdnName(@Query("userid") int userid, @Query("sessionid") int sessionid,
										   @Query("cdnip") String cdnip, @Query("cdnname") String cdnname,
										   @Query("type") String type, @Query("source") String source);

	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadCdnDetail(@Query("userid") int userid, @Query("sessionid") int sessionId,
										   @Query("cdnip") String cdnIp, @Query("cdnname") String cdnName,
										   @Query("type") String type, @Query("source") String source);

	/**
	 * cdndata is one caller-built String sent as a single URL-encoded query value; the durations,
	 * sessionid and policy are ints.
	 */
	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadPushData(@Query("cdndata") String cdndata, @Query("keeppushtime") int keeppushtime,
										   @Query("publishduration") int publishduration, @Query("sessionid") int sessionid,
										   @Query("policy") int policy, @Query("type") String type,
										   @Query("source") String source);

	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadCdnStatus(@Query("userid") int userid, @Query("sessionid") int sessionid,
										   @Query("cdnip") String cdnip, @Query("cdnname") String cdnname,
										   @Query("type") String type, @Query("source") String source);

	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadCdnInfo(@Query("userid") int userid, @Query("sessionid") int sessionid,
										   @Query("cdnip") String cdnip, @Query("cdnname") String cdnname,
										   @Query("type") String type, @Query("source") String source);

	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadBitrateData(@Query("bitratedata") String bitratedata, @Query("sessionid") int sessionid,
										   @Query("policy") int policy, @Query("type") String type,
										   @Query("source") String source);

	/**
	 * The five ints are always present in the query; only the String type and source can be left
	 * out, by passing null.
	 */
	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadRoomKeepTime(@Query("sessionid") int sessionid, @Query("roomtype") int roomtype,
										   @Query("livekeeptime") int livekeeptime, @Query("bgkeeptime") int bgkeeptime,
										   @Query("anchorid") int anchorid, @Query("type") String type,
										   @Query("source") String source);

	@GET("uploaddata")
	ApiCall<RetrofitResponse<String>> uploadKeepSubTime(@Query("sessionid") int sessionid, @Query("keepsubtime") int keepsubtime,
										   @Query("cdndata") String cdndata, @Query("type") String type,
										   @Query("source") String source);

}

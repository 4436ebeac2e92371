/*
 * Uploads a native crash report or a debug log file to apiHost's api.php as multipart POST
 * requests.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CrashReportApi {

	String LOG_URL = HostConfig.apiHost + "/api.php/";

	@Multipart
	@POST("androidnativecrashreport")
	ApiCall<RetrofitResponse<Object>> uploadNativeCrashReport(@Part("tombstagversion") String tombstagversion, @Part MultipartBody.Part part);

	@Multipart
	@POST("uploaddebuglogfile")
	ApiCall<RetrofitResponse<String>> uploadDebugLogFile(@Query("type") int type, @Part MultipartBody.Part part);

}

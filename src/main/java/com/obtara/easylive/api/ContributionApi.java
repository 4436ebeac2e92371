/*
 * Retrofit interface with two GET calls: an upload signature keyed by anchor and session ids, and
 * a contributor rank keyed by user id and a type value. Both replies are parsed into
 * RetrofitResponse envelopes.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.QiniuSign;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContributionApi {

    /**
     * Interface fields are implicitly public static final; this one names ApiUrls.apiUrl3 as the
     * host for this group.
     */
    String baseUrl = ApiUrls.apiUrl3;

    /**
     * 上传文件的签名
     * @param anchorid
     * @param sessionId
     * @return
     */
    @GET("getuploadsignature")
    ApiCall<RetrofitResponse<QiniuSign>> getUploadSignature(@Query("anchorid") int anchorid,@Query("sessionid") int sessionId);

    /**
     * 获取用户的贡献榜
     * @param userid
     * @param type
     * @return
     */
    @GET("getcontributorsrank")
    ApiCall<RetrofitResponse<ContributeRankResult>> getContributorsRank(@Query("userid") int userid, @Query("type") int type);

}

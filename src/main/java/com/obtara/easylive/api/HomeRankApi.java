package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.model.OfficialRankContent;
import com.obtara.easylive.special.model.UserSimpleInfo;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The official rank lists of the hot tab and the users named in the message list.
 */
public interface HomeRankApi {
    String baseUrl = ApiUrls.newApiUrl;

    /**
     * userids is a comma-separated list of user ids.
     */
    @GET("getusersimpleinfos")
    ApiCall<NewResponse<ArrayList<UserSimpleInfo>>> getUserSimpleInfos(@Query("userids") String userIds);

    @GET("getofficialranklist")
    ApiCall<NewResponse<List<OfficialRankContent>>> getOfficialRankList(@Header("cacheMode") String cacheMode);
}

package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @Description: 惩罚道具
 */
public interface PkPunishPropApi {

    /**
     * base url
     */
    String pkPunishPropBaseUrl = ApiUrls.apisUrl;

    /**
     * 使用道具
     */
    @GET("usepkpunishprop")
    ApiCall<RetrofitResponse<BaseCommonResponse>> usePkPunishProp(@Query("pkid") int pkId, @Query("propid") int propId);
}

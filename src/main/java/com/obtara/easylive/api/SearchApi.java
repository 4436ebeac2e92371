package com.obtara.easylive.api;

import com.obtara.easylive.model.BannerEntity;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * @Description: 搜索
 */
public interface SearchApi {

    /**
     * url
     */
    String searchBaseUrl = HostConfig.apiHost + "/api.php/";

    /**
     * 搜索用户
     */
    @GET("searchuser")
    ApiCall<RetrofitResponse<List<SimpleUserInfo>>> searchUser(@Query("condition") String condition, @Header(value = "cacheMode") String cacheMode);

    /**
     * 获取顶部banner
     */
    @GET("gettopbanner")
    ApiCall<RetrofitResponse<List<BannerEntity>>> getTopBanner(@Query("type") int type, @Header(value = "cacheMode") String cacheMode);


}

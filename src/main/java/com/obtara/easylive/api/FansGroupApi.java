/*
 * Declares Retrofit GET endpoints whose relative paths resolve against HostConfig.apisHost plus
 * "/api_new.php/". ApiClient.getFansGroupApi turns them into one cached proxy. The trailing slash
 * on the base matters, because Retrofit.Builder rejects a base URL whose path does not end in "/".
 * Each call returns an ApiCall wrapping a NewResponse around the parsed payload. Several calls
 * take cacheMode and, in some cases, cacheTime as arguments; these are sent as HTTP headers, not
 * in the query string.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.ELSecondTabInfo;
import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;
import com.obtara.easylive.special.model.FansGroupResponseData;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.model.MainHotTabFollowPageFollowResult;
import com.obtara.easylive.special.model.OfficialRankContent;
import com.obtara.easylive.special.model.UserSimpleInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * @Description: 关注
 */
public interface FansGroupApi {

    /**
     * url
     */
    String fansGroupBaseUrl = HostConfig.apisHost + "/api_new.php/";

    /**
     * 获取粉丝团详情
     */
    @GET("getfansgroupdetails")
    ApiCall<NewResponse<FansGroupResponseData>> getFansGroupDetails(@Query("type") int type
            , @Query("anchorid") int anchorid, @Header(value = "cacheMode") String mode);

    /**
     * 获取我是否有关注的主播正在直播
     */
    @GET("isfollowanchorliving")
    ApiCall<NewResponse<Boolean>> isFollowAnchorLiving(@Header(value = "cacheMode") String mode);

    /**
     * 获取关注页数据
     */
    @GET("getfollowpagedetails")
    ApiCall<NewResponse<MainHotTabFollowPageFollowResult>> getFollowPageDetails(@Query("num") int num
            , @Header(value = "cacheTime") long mCacheTime
            , @Header(value = "cacheMode") String cacheMode);

    /**
     * Sends the ids as a single string in the userids query parameter and gets back a list of
     * UserSimpleInfo. Unlike most calls here, it carries no cacheMode header.
     */
    @GET("getuserfieldsbyidlist")
    ApiCall<NewResponse<ArrayList<UserSimpleInfo>>> getUserFieldsByIdList(@Query("userids") String userIds);


    /**
     * 获取官方排行内容
     */
    @GET("getofficialrankcontent")
    ApiCall<NewResponse<List<OfficialRankContent>>> getOfficialRankContent(@Header(value = "cacheMode") String cacheMode);


    /**
     * 获取二级tab数据
     */
    @GET("getsecondtab")
    ApiCall<NewResponse<ELSecondTabInfo>> getSecondTab(@Query("num") int num, @Query("catagory") int catagory, @Query("source") String source,
                                                       @Header(value = "cacheTime") long mCacheTime,
                                                       @Header(value = "cacheMode") String cacheMode);

    /**
     * 领取新用户礼包
     */
    @GET("takenewusergift")
    ApiCall<NewResponse<Object>> takeNewUserGift();

    /**
     * 分类标签
     */
    @GET("getclassifiedcatagories")
    ApiCall<NewResponse<List<HomePageTabInfo>>> getClassifiedCatagories(@Header("cacheMode") String cacheMode);


}

/*
 * Declares two Retrofit GET endpoints with relative paths: one fetches a user's profile by numeric
 * id, the other fetches hotfix configuration.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.hotfix.HotfixResult;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi2 {

    @GET("user/user/getuserinfo")
    ApiCall<NewResponse<SimpleUserInfo>> getUserInfo(@Query("userid") int userId);

    /**
     * All three parameters are Strings, so a null one is left out of the query.
     */
    @GET("config/main/androidhotfix")
    ApiCall<NewResponse<HotfixResult>> getHotfixConfig(@Query("patch_version") String patchVersion,
                                                       @Query("user_id") String userId,
                                                       @Query("version") String version);
}

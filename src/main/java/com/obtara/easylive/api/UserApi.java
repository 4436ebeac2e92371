/*
 * Fetches one user's SimpleUserInfo by userid on a relative path, which ApiFactory roots at
 * ApiHosts.marsHost.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {

    @GET("user/user/getuserinfo")
    public ApiCall<NewResponse<SimpleUserInfo>> getUserInfo(@Query("userid") int userid);

}

/*
 * Declares one GET to the channel path, sending get_url as an integer query.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChannelApi {

    @GET("channel")
    public ApiCall<String> getChannel(@Query("get_url") int getUrl);
}

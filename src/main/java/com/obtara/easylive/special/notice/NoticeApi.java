/*
 * Exposes a Retrofit service for fetching the current user's notice list from the api.php endpoint
 * on baseUrl, inherited from ApiConfig.
 */
package com.obtara.easylive.special.notice;

import com.obtara.easylive.api.ApiConfig;
import com.obtara.easylive.api.RetrofitFactory;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public class NoticeApi extends ApiConfig {

    private static NoticeService service;

    public static NoticeService getService() {
        // Each call builds a new service from NoticeService.url under the class lock and stores it
        // in the static field before returning it.
        synchronized (NoticeApi.class) {
            service = RetrofitFactory.createRetrofit(NoticeService.url).create
                    (NoticeService.class);
        }
        return service;
    }

    public interface NoticeService {
        String url = baseUrl + "/api.php/";

        @Headers("resp_type: list")
        @GET("getusernotice")
        ApiCall<RetrofitResponse<List<NoticeMessage>>> getUserNotice();
    }
}

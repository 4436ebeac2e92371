/*
 * Builds Retrofit instances that differ only in their OkHttp interceptor chains. Every client
 * built here except the one without a cache shares one lazily created 100 MB disk cache under the
 * app cache directory. Each instance uses the Rx call adapter and tries the custom response
 * converter before Gson. Application interceptors see the request in the order they were added and
 * the response in reverse order, so reordering the addInterceptor calls changes what signing,
 * headers and logging see.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.api.adapter.RxCallAdapterFactory;
import com.obtara.easylive.api.converter.ResponseConverterFactory;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.api.interceptor.CommonHeaderInterceptor;
import com.obtara.easylive.api.interceptor.ProtocolInterceptor;
import com.obtara.easylive.api.interceptor.RequestSignInterceptor;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.net.okhttp.CommonErrorInterceptor;
import com.obtara.easylive.net.okhttp.ResponseErrorInterceptor;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.network.ApiHosts;
import com.obtara.easylive.utils.AppUtils2;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * The client most services use: PHP path rewrite, signing, common parameters, the response
     * cache and the error checks (see createApiRetrofit).
     */
    public static Retrofit createRetrofit(String host) {
        return createApiRetrofit(host);
    }

    /**
     * Signed requests with the common headers, no response cache and no PHP path rewrite.
     */
    public static Retrofit createRetrofitWithoutCache(String host) {
        // A fresh builder with no cache, so this client never stores responses on disk.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("Retro");
        loggingInterceptor.setLogLevel(DebugConfig.isDebug() ? 3 : 0);
        loggingInterceptor.setLevel(Level.INFO);
        okHttpClientBuilder.addInterceptor(new RequestSignInterceptor());
        okHttpClientBuilder.addInterceptor(new CommonHeaderInterceptor());
        okHttpClientBuilder.addInterceptor(new ResponseErrorInterceptor());
        // Logging is added last, so it sees the request after the earlier interceptors have signed
        // it and added headers, and sees the raw reply before error checking runs.
        okHttpClientBuilder.addInterceptor(loggingInterceptor);

        // Retrofit asks converter factories in the order they were added, so the custom converter
        // gets each type first and Gson handles what it declines.
        return new Retrofit.Builder().addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .baseUrl(host)
                .build();
    }

    public static Retrofit createApiRetrofit(String host) {
        // This starts from the shared base client with 30-second timeouts and the shared cache,
        // then lowers only the connect timeout to 15 seconds. Clearing the interceptor list
        // affects this builder's copy only.
        OkHttpClient.Builder okHttpClientBuilder = createOkHttpClient().newBuilder();
        File file = new File(AppUtils2.getAppContext().getCacheDir(), "app_retrofit");
        okHttpClientBuilder.cache(getCache(file));
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.interceptors().clear();


        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("Retro");
        loggingInterceptor.setLogLevel(DebugConfig.isDebug() ? 3 : 0);
        loggingInterceptor.setLevel(Level.INFO);
        okHttpClientBuilder.addInterceptor(new PhpRewriteInterceptor());
        okHttpClientBuilder.addInterceptor(new RequestSignInterceptor());
        okHttpClientBuilder.addInterceptor(new CacheAndCommonHeaderInterceptor(false));
        okHttpClientBuilder.addInterceptor(new ResponseErrorInterceptor());
        okHttpClientBuilder.addInterceptor(loggingInterceptor);
        okHttpClientBuilder.addInterceptor(new ProtocolInterceptor());
        // Added last, so it sits closest to the network among the application interceptors. It
        // reads the whole body as a string to look for the invalid-token envelope and posts an
        // event carrying "ac=" plus the request's ac query parameter; when that parameter is
        // absent, the text is "ac=null".
        okHttpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            ResponseBody responseBody = response.body();
            MediaType contentType = responseBody.contentType();
            String bodyString = responseBody.string();

            // The match needs this exact text, with the same key order and no spaces, so an
            // envelope formatted any other way does not trigger the event.
            if (bodyString.contains("{\"result\":\"\",\"errorcode\":\"ACCESS_TOKEN_INVALID\"}")) {
                String url = response.request().url().queryParameter("ac");
                RxBus.getDefault().post(new ELMessageEvent("com.obtara.easylive.InvalidToken", "ac=" + url));
            }
            // the body was consumed above, so the response gets a fresh copy of it
            ResponseBody newBody = ResponseBody.create(contentType, bodyString);
            Response.Builder newBuilder = response.newBuilder();
            newBuilder.body(newBody);
            return newBuilder.build();
        });
        return new Retrofit.Builder().addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .baseUrl(host)
                .build();
    }


    /**
     * The base client: 30-second connect, read and write timeouts, the shared cache and no
     * interceptors, which the other builders extend.
     */
    public static OkHttpClient createOkHttpClient() {
        //设置缓存地址，最大内存
        File file = new File(AppUtils2.getAppContext().getCacheDir(), "app_retrofit");
        Cache cache = getCache(file);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(30L,
                TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30L,
                TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        okHttpClientBuilder.cache(cache);
        return okHttpClientBuilder.build();
    }

    private static Cache sCache;

    /**
     * Synchronized lazy singleton; the file is used only on the first call, and later calls get
     * the same 100 * 1024 * 1024 = 104857600-byte cache whatever file they pass.
     */
    private static synchronized Cache getCache(File file) {
        if (sCache == null) {
            sCache = new Cache(file, 100 * 1024 * 1024);
        }
        return sCache;
    }

    /**
     * Like createApiRetrofit, but with no path rewrite, no signing and no token check. It uses the
     * cache interceptor with true and CommonErrorInterceptor instead of ResponseErrorInterceptor.
     */
    public static Retrofit createLiveRetrofit(String host) {
        OkHttpClient.Builder okHttpClientBuilder = createOkHttpClient().newBuilder();
        File file = new File(AppUtils2.getAppContext().getCacheDir(), "app_retrofit");
        okHttpClientBuilder.cache(getCache(file));
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.interceptors().clear();


        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("Retro");
        loggingInterceptor.setLogLevel(DebugConfig.isDebug() ? 3 : 0);
        loggingInterceptor.setLevel(Level.INFO);
        okHttpClientBuilder.addInterceptor(new CommonHeaderInterceptor());
        okHttpClientBuilder.addInterceptor(new CacheAndCommonHeaderInterceptor(true));
        okHttpClientBuilder.addInterceptor(new CommonErrorInterceptor());
        okHttpClientBuilder.addInterceptor(loggingInterceptor);

        return new Retrofit.Builder().addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .baseUrl(host)
                .build();
    }

    /**
     * Only logging is added, and the base URL is fixed to the WebSocket dispatch host; the
     * 30-second timeouts and the shared cache come from createOkHttpClient.
     */
    public static Retrofit createWsRetrofit() {
        OkHttpClient.Builder okHttpClientBuilder = createOkHttpClient().newBuilder();
        okHttpClientBuilder.interceptors().clear();


        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("WSRTMP");
        loggingInterceptor.setLogLevel(DebugConfig.isDebug() ? 3 : 0);
        loggingInterceptor.setLevel(Level.INFO);
        okHttpClientBuilder.addInterceptor(loggingInterceptor);

        return new Retrofit.Builder().addCallAdapterFactory(RxCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .baseUrl(ApiHosts.wsDispatchUrl)
                .build();
    }
}

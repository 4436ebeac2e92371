/*
 * Hands out one lazily built Retrofit service per API interface from a single shared ApiClient.
 * Most getters first ask the Robust PatchProxy whether a loaded patch replaces them and, if it
 * does, return the patched result. Otherwise a getter builds its service on the first call, caches
 * it in a field and returns that same object on every later call. Most services come from
 * RetrofitFactory with a base URL taken from the interface or a host config. The leak report
 * service instead gets its own OkHttp client and Retrofit setup.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.network.MainApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.adapter.RxCallAdapterFactory;
import com.obtara.easylive.special.network.ApiHosts;
import com.obtara.easylive.api.interceptor.DeviceInfoInterceptor;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.special.api.HostConfig;

import java.util.logging.Level;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 处理client
 */
public class ApiClient {

    /**
     * Set by getInstance on the first call and returned on every call after that.
     */
    private static ApiClient instance;
    /**
     * Robust patch hook for this class. While it stays null, PatchProxy.proxy reports the call as
     * not supported, and each getter falls through to its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ApiClient getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6498, new Class[0], ApiClient.class);
        if (proxyResult.isSupported) {
            return (ApiClient) proxyResult.result;
        }
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Cached service proxies. Each stays null until its getter first runs, and the same proxy is
     * reused from then on.
     */
    private RoomApi roomApi;
    private FansGroupApi fansGroupApi;
    private SearchApi searchApi;
    private LeakReportApi leakReportApi;
    private PushApi settingsApi;

    /**
     * Holds the instance lock across the null check and the creation, so concurrent callers of
     * this getter share one RoomApi proxy built from RoomApi.liveBaseUrl.
     */
    public synchronized RoomApi getRoomApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6499, new Class[0], RoomApi.class);
        if (proxyResult.isSupported) {
            return (RoomApi) proxyResult.result;
        }
        if (roomApi == null) {
            roomApi = RetrofitFactory.createRetrofit(RoomApi.liveBaseUrl).create(RoomApi.class);
        }
        return roomApi;
    }

    public synchronized FansGroupApi getFansGroupApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6502, new Class[0], FansGroupApi.class);
        if (proxyResult.isSupported) {
            return (FansGroupApi) proxyResult.result;
        }
        if (fansGroupApi == null) {
            fansGroupApi = RetrofitFactory.createRetrofit(FansGroupApi.fansGroupBaseUrl).create(FansGroupApi.class);
        }
        return fansGroupApi;
    }

    public SearchApi getSearchApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6501, new Class[0], SearchApi.class);
        if (proxyResult.isSupported) {
            return (SearchApi) proxyResult.result;
        }
        if (searchApi == null) {
            searchApi = RetrofitFactory.createRetrofit(SearchApi.searchBaseUrl).create(SearchApi.class);
        }
        return searchApi;
    }

    /**
     * Builds a Retrofit of its own rather than going through RetrofitFactory.createRetrofit. It
     * starts from the factory's OkHttp client, so the client's other settings carry over while the
     * interceptor chain is replaced.
     */
    public synchronized LeakReportApi getLeakReportApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6506, new Class[0], LeakReportApi.class);
        if (proxyResult.isSupported) {
            return (LeakReportApi) proxyResult.result;
        }
        if (leakReportApi == null) {
            OkHttpClient.Builder builder = RetrofitFactory.createOkHttpClient().newBuilder();
            // Drops every interceptor copied from the shared client, so only the three added below
            // act on leak uploads.
            builder.interceptors().clear();//去除所有拦截器
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor("Retro");
            loggingInterceptor.setLogLevel(CommonFlags.isDebug() ? 3 : 0);
            loggingInterceptor.setLevel(Level.INFO);
            // OkHttp runs application interceptors in the order they are added. The logger
            // therefore sits last and sees each request after PhpPathInterceptor and
            // DeviceInfoInterceptor have acted on it.
            builder.addInterceptor(new PhpPathInterceptor())
                    .addInterceptor(new DeviceInfoInterceptor())
                    .addInterceptor(loggingInterceptor);

            // Pairs the rebuilt client with the Rx call adapter and the Gson converter, using
            // ApiHosts.reportUrl as the base rather than a constant on the interface.
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .baseUrl(ApiHosts.reportUrl)
                    .build();
            leakReportApi = retrofit.create(LeakReportApi.class);
        }
        return leakReportApi;
    }

    public PushApi getSettingsApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], PushApi.class);
        if (proxyResult.isSupported) {
            return (PushApi) proxyResult.result;
        }
        if (settingsApi == null) {
            settingsApi = RetrofitFactory.createRetrofit(PushApi.PUSH_URL).create(PushApi.class);
        }
        return settingsApi;
    }

    private CrashReportApi multiLiveApi;

    public synchronized CrashReportApi getMultiLiveApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6503, new Class[0], CrashReportApi.class);
        if (proxyResult.isSupported) {
            return (CrashReportApi) proxyResult.result;
        }
        if (multiLiveApi == null) {
            multiLiveApi = RetrofitFactory.createRetrofit(CrashReportApi.LOG_URL)
                    .create(CrashReportApi.class);
        }
        return multiLiveApi;
    }


    private UserApi pkApi;

    /**
     * Unlike most getters here, this one goes through RetrofitFactory.createLiveRetrofit, with
     * ApiHosts.marsHost as the base.
     */
    public synchronized UserApi getPkApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6504, new Class[0], UserApi.class);
        if (proxyResult.isSupported) {
            return (UserApi) proxyResult.result;
        }
        if (pkApi == null) {
            pkApi = RetrofitFactory.createLiveRetrofit(ApiHosts.marsHost)
                    .create(UserApi.class);
        }
        return pkApi;
    }

    private AngelApi messageApi;

    public synchronized AngelApi getMessageApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6505, new Class[0], AngelApi.class);
        if (proxyResult.isSupported) {
            return (AngelApi) proxyResult.result;
        }
        if (messageApi == null) {
            messageApi = RetrofitFactory.createRetrofit(AngelApi.ANGEL_URL)
                    .create(AngelApi.class);
        }
        return messageApi;
    }

    private PaymentApi pkMatchApi;

    public PaymentApi getPkMatchApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6507, new Class[0], PaymentApi.class);
        if (proxyResult.isSupported) {
            return (PaymentApi) proxyResult.result;
        }
        if (pkMatchApi == null) {
            pkMatchApi = RetrofitFactory.createRetrofit(PaymentApi.PAYMENT_URL)
                    .create(PaymentApi.class);
        }
        return pkMatchApi;
    }

    private LoginApi reportApi;


    /**
     * The only getter here that uses createRetrofitWithoutCache. Its base is HostConfig.marsUrl
     * rather than a constant on the interface.
     */
    public LoginApi getReportApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6508, new Class[0], LoginApi.class);
        if (proxyResult.isSupported) {
            return (LoginApi) proxyResult.result;
        }
        if (reportApi == null) {
            reportApi = RetrofitFactory.createRetrofitWithoutCache(HostConfig.marsUrl)
                    .create(LoginApi.class);
        }
        return reportApi;
    }

    private MainApi mainApi;

    /**
     * Has no PatchProxy check, so setting changeQuickRedirect cannot redirect this getter the way
     * it can the others.
     */
    public synchronized MainApi getMainApi() {
        if (mainApi == null) {
            mainApi = RetrofitFactory.createRetrofit(MainApi.baseUrl).create(MainApi.class);
        }
        return mainApi;
    }
}

/*
 * Runs network requests on behalf of Weex scripts through Retrofit DynamicUrlApi clients. fetch
 * and fetchRequest both parse a WXRequestOption from JSON, join host and api into the full URL,
 * choose a cache mode from maxAge and reply to the JS callback. fetch returns the raw JSON body
 * and keeps its subscription in a DisposableBag tied to the activity lifecycle. fetchRequest wraps
 * successes in a code-0 NewResponse shape and also forwards business responses.
 */
package com.obtara.easylive.weex.module;

import com.alibaba.fastjson.JSON;
import com.tortavio.R;
import com.tortavio.weex.models.WXRequestOption;
import com.google.gson.JsonElement;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.DynamicUrlApi;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.RetrofitFactory;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELRequestModule extends WXModule {

    private static final String TAG = "WXELRequestModule";

    /**
     * Each client is built from the host of its first request and reused for all later requests,
     * whatever host they name; every call still passes the full URL.
     */
    private DynamicUrlApi wxRequestApi;
    private DynamicUrlApi wxRequestApiNew;
    /**
     * Holds only the subscriptions made by fetch; fetchRequest's subscriptions are not added here.
     */
    private final DisposableBag disposables = new DisposableBag();

    private String getUrlBuilder(String host, String api) {
        // Plain concatenation with no separator handling, so host "a/" and api "b" give "a/b",
        // while "a" and "b" give "ab".
        return host + api;
    }

    /**
     * uiThread = false keeps this off the main thread; the reply goes through the callback
     * instead.
     */
    @JSMethod(uiThread = false)
    public void fetch(String params, final JSCallback callback) {
        // A blank or unparsable params string returns without ever invoking the callback.
        if (StringUtils.isBlank(params)) {
            return;
        }
        WXRequestOption option = AppConfig.fromJson(params, WXRequestOption.class);
        if (option == null) {
            return;
        }
        String baseUrl = option.getHost();
        String api = option.getApi();
        if (wxRequestApi == null) {
            wxRequestApi = RetrofitFactory.createApiRetrofit(baseUrl).create(DynamicUrlApi.class);
        }
        String url = getUrlBuilder(baseUrl, api);
        Map<String, String> paramsMap = option.getParamMap();
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        int maxAge = option.getMaxAge();
        // A maxAge of 0 selects NO_CACHE; any other value selects IF_NONE_CACHE_REQUEST and sends
        // maxAge * 1000, so 60 becomes 60000. The int product wraps for values above 2147483.
        disposables.add(wxRequestApi.getUrlJson(url, paramsMap, maxAge == 0 ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name() : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name(), maxAge * 1000)
                .compose(ApiTransformers.bindToContext(mWXSDKInstance.getUIContext()))
                .subscribe(new ResultCallback<JsonElement>() {
                               @Override
                               public void onResult(JsonElement jsonResult) {
                                   // A null body produces no reply, so the script's callback is
                                   // not called in that case.
                                   if (ValidateUtils.isNotNull(jsonResult)) {
                                       // The Gson tree is printed and reparsed by fastjson so the
                                       // bridge receives fastjson maps and lists.
                                       Object data = JSON.parse(jsonResult.toString());
                                       callback.invoke(data);
                                   }
                               }
                           }, new ResultCallback<Throwable>() {
                               @Override
                               public void onResult(Throwable throwable) {
                                   throwable.printStackTrace();
                                   // Connection and DNS failures show the generic network-error
                                   // string and other errors show their own message. The callback
                                   // is not invoked on any error.
                                   if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                       ToastUtils.showLongResource(R.string.error_network_simple);
                                   } else {
                                       ToastUtils.showShort(throwable.getMessage());
                                   }
                               }
                           }
                ));

    }

    @JSMethod(uiThread = false)
    public void fetchRequest(String params, final JSCallback callback) {
        // Unlike fetch, this returns early when there is no UI context, which bindToContext needs
        // below.
        if (mWXSDKInstance.getUIContext() == null) {
            return;
        }
        if (StringUtils.isBlank(params)) {
            return;
        }
        WXRequestOption option = AppConfig.fromJson(params, WXRequestOption.class);
        if (option == null) {
            return;
        }
        String baseUrl = option.getHost();
        String api = option.getApi();
        if (wxRequestApiNew == null) {
            wxRequestApiNew = RetrofitFactory.createApiRetrofit(baseUrl).create(DynamicUrlApi.class);
        }
        String url = getUrlBuilder(baseUrl, api);
        Map<String, String> paramsMap = option.getParamMap();
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        int maxAge = option.getMaxAge();
        // This subscription is not put in disposables, so onActivityDestroy does not dispose it.
        wxRequestApiNew.getUrlObject(url, paramsMap, maxAge == 0 ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name() : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name(), maxAge * 1000)
                .compose(ApiTransformers.bindToContext(mWXSDKInstance.getUIContext()))
                .subscribe(new ResponseObserver<Object>() {
                               @Override
                               protected void onSuccess(Object data) {
                                   // A plain success is wrapped as msg "", code 0 and data, giving
                                   // the script the same shape as a business response.
                                   NewResponse<Object> objectNewResponse = new NewResponse<Object>();
                                   objectNewResponse.msg = "";
                                   objectNewResponse.code = 0;
                                   objectNewResponse.data = data;
                                   Object res = JSON.toJSON(objectNewResponse);
                                   callback.invoke(res);
                               }

                               @Override
                               protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                                   // The business response goes to the script unchanged before the
                                   // superclass decides the return value.
                                   callback.invoke(JSON.toJSON(newResponse));

                                   return super.handleBusinessResponse(newResponse);
                               }

                           }
                );

    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        disposables.clear();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (ValidateUtils.isNotNull(disposables)) {
            disposables.dispose();
        }
    }

}

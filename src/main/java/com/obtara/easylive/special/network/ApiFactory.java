/*
 * Builds and caches one Retrofit service proxy per API interface; each proxy is created on first
 * request from its interface's baseUrl and reused afterwards through the shared instance.
 */
package com.obtara.easylive.special.network;

import com.obtara.easylive.api.RetrofitFactory;

public class ApiFactory {

    private static ApiFactory INSTANCE = new ApiFactory();

    private MainApi mainApi;
    private NewApi newApi;
    private PaymentApi paymentApi;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once still create only one proxy.
     */
    public synchronized MainApi getMainApi() {
        if (mainApi == null) {
            mainApi = RetrofitFactory.createApiRetrofit(MainApi.baseUrl).create(MainApi.class);
        }
        return mainApi;
    }

    public synchronized NewApi getNewApi() {
        if (newApi == null) {
            newApi = RetrofitFactory.createApiRetrofit(NewApi.baseUrl).create(NewApi.class);
        }
        return newApi;
    }

    public PaymentApi getPaymentApi() {
        if (paymentApi == null) {
            paymentApi = RetrofitFactory.createApiRetrofit(PaymentApi.baseUrl).create(PaymentApi.class);
        }
        return paymentApi;
    }
}

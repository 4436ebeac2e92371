/*
 * Hands out one shared Retrofit service per API interface from a singleton created when the class
 * loads. Each getter builds its service on the first call, using RetrofitFactory and that
 * interface's base URL. It then keeps the service in a field and returns that same object on later
 * calls, so each base URL is read only once. Every getter except getPaymentApi is synchronized on
 * the instance, so two threads cannot both build a service. getLoginApi alone uses
 * createRetrofitWithoutCache and HostConfig.marsUrl instead of an interface's baseUrl.
 */
package com.obtara.easylive.special.api;

import com.obtara.easylive.api.AccountBindApi;
import com.obtara.easylive.api.LoginApi;
import com.obtara.easylive.api.NewUserGiftApi;
import com.obtara.easylive.api.PhoneVerifyApi;
import com.obtara.easylive.api.QuickLoginApi;
import com.obtara.easylive.api.RetrofitFactory;

import retrofit2.Retrofit;

public class ApiProvider {
    /**
     * Created during class initialization, so getInstance needs no lock and never returns null.
     */
    private static ApiProvider instance = new ApiProvider();

    private OfficialRankApi officialRankApi;

    private UserContentApi userContentApi;

    private PaymentApi paymentApi;

    public static ApiProvider getInstance() {
        return instance;
    }


    public synchronized UserContentApi getUserContentApi() {
        if (userContentApi == null) {
            // The Retrofit object is not stored; only the service created from it is kept in the
            // field.
            Retrofit retrofit = RetrofitFactory.createRetrofit(UserContentApi.baseUrl);

            userContentApi = retrofit.create(UserContentApi.class);
        }
        return userContentApi;
    }

    public synchronized OfficialRankApi getOfficialRankApi() {
        if (officialRankApi == null) {
            Retrofit retrofit = RetrofitFactory.createRetrofit(OfficialRankApi.baseUrl);

            officialRankApi = retrofit.create(OfficialRankApi.class);
        }
        return officialRankApi;
    }

    public PaymentApi getPaymentApi() {
        if (paymentApi == null) {
            Retrofit retrofit = RetrofitFactory.createRetrofit(PaymentApi.baseUrl);
            paymentApi = retrofit.create(PaymentApi.class);
        }
        return paymentApi;
    }

    private LoginApi loginApi;

    public synchronized LoginApi getLoginApi() {
        if (loginApi == null) {
            // Built on a Retrofit from createRetrofitWithoutCache rather than createRetrofit, with
            // the host root marsUrl itself as the base URL.
            loginApi = RetrofitFactory.createRetrofitWithoutCache(HostConfig.marsUrl).create(LoginApi.class);
        }
        return loginApi;
    }

    private QuickLoginApi quickLoginApi;

    public synchronized QuickLoginApi getQuickLoginApi() {
        if (quickLoginApi == null) {
            quickLoginApi = RetrofitFactory.createRetrofit(QuickLoginApi.baseUrl).create(QuickLoginApi.class);
        }
        return quickLoginApi;
    }

    private PhoneVerifyApi phoneVerifyApi;

    /**
     * Returns the cached PhoneVerifyApi service, built on PhoneVerifyApi.baseUrl the first time it
     * is asked for.
     */
    public synchronized PhoneVerifyApi userApi() {
        if (phoneVerifyApi == null) {
            phoneVerifyApi = RetrofitFactory.createRetrofit(PhoneVerifyApi.baseUrl).create(PhoneVerifyApi.class);
        }
        return phoneVerifyApi;
    }

    private AccountBindApi accountBindApi;

    public synchronized AccountBindApi getAccountBindApi() {
        if (accountBindApi == null) {
            accountBindApi = RetrofitFactory.createRetrofit(AccountBindApi.baseUrl).create(AccountBindApi.class);
        }
        return accountBindApi;
    }

    private NewUserGiftApi newUserGiftApi;

    public synchronized NewUserGiftApi getNewUserGiftApi() {
        if (newUserGiftApi == null) {
            newUserGiftApi = RetrofitFactory.createRetrofit(NewUserGiftApi.baseUrl).create(NewUserGiftApi.class);
        }
        return newUserGiftApi;
    }
}

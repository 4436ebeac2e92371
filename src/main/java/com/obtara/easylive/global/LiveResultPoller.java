/*
 * Fetches the classified rank result for the current category and publishes it through a LiveData.
 * The first successful response starts one timer, and each tick calls refresh(false). The timer
 * period comes from the response's expire_time in seconds, or 60 seconds when that is null or
 * zero. Later responses do not change the period until stopPolling clears the timer. Nothing is
 * requested while category is 0, so setCategory has to come before the first refresh.
 */
package com.obtara.easylive.global;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.utils.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LiveResultPoller {

    /**
     * Holds the refresh argument of the last successful request until a caller resets it with
     * setRefreshed.
     */
    private boolean refreshed;
    /**
     * Timer period in milliseconds; it is also sent as an argument of every request.
     */
    private long intervalMillis = 60 * 1000;
    private int category = 0;

    private static final LiveResultPoller INSTANCE = new LiveResultPoller();
    /**
     * Static and non-null while a timer runs; startPolling uses it to avoid starting a second
     * timer.
     */
    private static Disposable pollSubscription;

    public static LiveResultPoller getInstance() {
        return INSTANCE;
    }

    private final MutableLiveData<ELLiveResult> liveResult = new MutableLiveData<>();

    private synchronized void startPolling(ELLiveResult result) {
        if (pollSubscription != null) return;
        long defaultTime = 60;
        // Example: expire_time 30 gives 30000 ms. A null result or an expire_time of 0 gives the
        // default, 60000 ms.
        long time = result == null ? defaultTime : result.getExpire_time();
        time = time == 0 ? defaultTime : time;
        intervalMillis = time * 1000;
        // The first tick comes one full period after start, not immediately.
        pollSubscription = Observable.interval(intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.withContext(AppUtils2.getAppContext()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 0 表示不需要轮询
                        if (intervalMillis != 0) refresh(false);
                    }
                }).subscribe();
    }

    public void stopPolling() {
        if (pollSubscription != null) {
            pollSubscription.dispose();
            pollSubscription = null;
        }
    }

    public int getCategory() {
        return category;
    }

    public void refresh(boolean forceRefresh) {
        requestLiveResult(forceRefresh, false);
    }

    public void requestLiveResult(boolean forceRefresh, boolean refresh) {
        if (category == 0) return;

        // forceRefresh picks NO_CACHE; otherwise IF_NONE_CACHE_REQUEST is used, which is the mode
        // timer ticks always use.
        ApiFactory.getInstance().getLiveRoomService().fetchClassifiedRankByCategory(300, this.category, intervalMillis, forceRefresh ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name() : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name())
                .compose(ApiTransformers.withContext(AppUtils2.getAppContext()))
                .subscribe(new ResponseObserver<ELLiveResult>() {
                    @Override
                    protected void onSuccess(ELLiveResult responseContent) {
                        // Runs even for a null response, which starts the timer with the 60 second
                        // default.
                        startPolling(responseContent);
                        if (responseContent != null) {
                            // category is read when the response arrives, so a setCategory call
                            // made during the request stamps the new value.
                            responseContent.setCategory(category);
                        }
                        refreshed = refresh;
                        liveResult.setValue(responseContent);
                    }
                });
    }

    public MutableLiveData<ELLiveResult> getLiveResult() {
        return liveResult;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}

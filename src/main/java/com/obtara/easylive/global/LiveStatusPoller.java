/*
 * Publishes the latest rank result for the current category through a LiveData and keeps it fresh
 * by polling. The first successful requestLiveResult starts one shared interval whose period comes
 * from the result's expire time. Each tick calls fetchLiveResult, which requests again and
 * republishes. stopPolling disposes the interval, so the next successful response starts a new one
 * with a fresh period. Categories 0 and 10 make every request return early, though a running
 * interval keeps ticking.
 */
package com.obtara.easylive.global;

import androidx.lifecycle.MutableLiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.utils.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LiveStatusPoller {
    private static final LiveStatusPoller INSTANCE = new LiveStatusPoller();
    /**
     * Poll period in milliseconds, set from the expire time when polling starts and also sent with
     * each request.
     */
    private long pollIntervalMillis = 60 * 1000L;
    /**
     * 0, the initial value, and 10 both suppress requests.
     */
    private int category = 0;
    /**
     * Copied from the hasResult argument of the last successful request; fetchLiveResult always
     * passes false.
     */
    private boolean hasResult = false;
    private final MutableLiveData<ELLiveResult> liveResult = new MutableLiveData<>();

    /**
     * Static and shared; non-null while polling runs, and the null check in startPolling keeps at
     * most one interval alive.
     */
    private static Disposable pollTask;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LiveStatusPoller getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two responses arriving together cannot both see a null pollTask and start
     * two intervals. Example: expire_time 30 gives 30000 ms, with the first tick after 30 s and
     * then every 30 s; a null result or expire_time 0 gives 60000 ms.
     */
    private synchronized void startPolling(ELLiveResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7420, new Class[]{ELLiveResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pollTask == null) {
            // the server's expire time, in seconds, sets the poll interval; 60 s when absent
            long expireTime = 60;
            if (result != null && result.getExpire_time() != 0) {
                expireTime = result.getExpire_time();
            }
            pollIntervalMillis = expireTime * 1000;
            pollTask =
                    Observable.interval(pollIntervalMillis, pollIntervalMillis, TimeUnit.MILLISECONDS)

                            .compose(LifecycleTransformers.bindContext(AppContextHolder.getAppContext()))
                            .doOnNext(new Consumer() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void accept(Object obj) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7426, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    onPollTick((Long) obj);
                                }

                                public void onPollTick(Long tick) {
                                    if (PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 7425, new Class[]{Long.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Guards against a zero period; each tick fetches with cache
                                    // mode IF_NONE_CACHE_REQUEST and resets hasResult to false.
                                    if (pollIntervalMillis != 0) {
                                        fetchLiveResult(false);
                                    }
                                }
                            })
                            .subscribe();
        }
    }

    public void stopPolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing pollTask lets the next successful response start polling again, possibly with a
        // different expire time.
        if (pollTask != null) {
            pollTask.dispose();
            pollTask = null;
        }
    }

    public int getCategory() {
        return this.category;
    }

    public void fetchLiveResult(boolean isCacheRequest) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCacheRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7421, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        requestLiveResult(isCacheRequest, false);
    }

    public void requestLiveResult(boolean isCacheRequest, final boolean hasResult) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCacheRequest ? (byte) 1 : (byte) 0), new Byte(hasResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7422, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Skips categories 0 and 10 without touching the LiveData or the polling state.
        if (this.category == 0 || this.category == 10) {
            return;
        }
        // isCacheRequest true selects NO_CACHE and false selects IF_NONE_CACHE_REQUEST, passed as
        // the enum's name; the current poll interval is sent along with the category.
        ApiManager.getInstance().getHistoryApi().getclassifiedrankbycatagory(300, this.category, this.pollIntervalMillis, (isCacheRequest ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST).name())
                .compose(LifecycleTransformers.bindContext(AppContextHolder.getAppContext()))
                .subscribe(new ResponseObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7428, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResult((ELLiveResult) obj);
                    }

                    public void handleResult(ELLiveResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7427, new Class[]{ELLiveResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Polling starts on the first success, before the value is published;
                        // later results do not change a running interval.
                        startPolling(result);
                        if (result != null) {
                            // Tags the result with the category held when the response arrives,
                            // which may differ from the one requested if setCategory ran in
                            // between.
                            result.setCategory(category);
                        }
                        LiveStatusPoller.this.hasResult = hasResult;
                        // setValue is LiveData's main-thread setter; observers receive this
                        // result, including null.
                        liveResult.setValue(result);
                    }
                });
    }

    public MutableLiveData<ELLiveResult> getLiveResult() {
        return this.liveResult;
    }

    public boolean isHasResult() {
        return this.hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    /**
     * Does not restart polling; the next tick or request uses the new category.
     */
    public void setCategory(int category) {
        this.category = category;
    }
}

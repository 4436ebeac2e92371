/*
 * Shows a two-column pull-to-refresh grid of audio live rooms, fetched from one of two list
 * endpoints chosen by the isHotAudioLive intent extra. onCreate builds the view and schedules a
 * delayed start 100 ms later through AudioRefreshTimerConsumer. Pull-to-refresh calls
 * loadData(true), which either requests the list with a cache mode or passes the held rankResult
 * to requestCallback. onResume starts a repeating timer whose period comes from the held result's
 * expiry. onPause clears the shared CompositeDisposable, which stops that timer and any pending
 * start-up timer.
 */
package com.obtara.easylive.pages.main.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor.CacheMode;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.net.listener.ResponseListener;
import com.obtara.easylive.pages.main.adapters.AudioLivingAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.special.live.view.ImageScrollListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AudioLivingGridViewActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected PullToRefreshView refreshView;
    protected AudioLivingAdapter adapter;
    protected FreshRankResult rankResult;
    /**
     * Set once in onCreate from the intent extra, defaulting to true when the extra is absent; it
     * picks the title, the adapter label and the endpoint.
     */
    protected boolean hotMode;
    TextView titleView;
    protected Disposable timerDisposable;
    protected CompositeDisposable disposables;
    /**
     * Subscribed to the network requests made in loadData, while requestCallback is handed the
     * held result when no request is needed.
     */
    protected ApiCallback<FreshRankResult> rankCallback = new AudioFreshRankCallback(this);
	protected ResponseListener<FreshRankResult> requestCallback = new AudioFreshRankRequestCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_living, true);
        // Read before initView, because initView uses it for the title and the adapter.
        hotMode = getIntent().getBooleanExtra("isHotAudioLive", true);
        // Must exist before the start-up timer below and before onResume adds its interval timer.
        disposables = new CompositeDisposable();
        initView();
        // With no observeOn, Observable.timer emits on RxJava's computation scheduler. Because the
        // subscription sits in disposables, a pause within 100 ms cancels it.
        disposables.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe(new AudioRefreshTimerConsumer(this)));
    }

    private void initView() {
        getTitleBar().setSimpleMode(getString(hotMode ? R.string.el_audio_live_hot : R.string.el_audio_live));
        getTitleBar().getBackView().setVisibility(View.VISIBLE);
        getTitleBar().setBackClickListener(new AudioCloseClickListener(this));
        refreshView = (PullToRefreshView) findViewById(R.id.liveing_list);
        refreshView.setSwipeEnable(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        refreshView.setLayoutManager(layoutManager);
        // Puts 10 dp, converted to pixels, between the two spans.
        refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DisplayUtil.dpToPx(10f), false, false));
        // 下拉刷新
        refreshView.setOnRefreshListener(this);
        refreshView.setScrollCallback(ImageScrollListener.INSTANCE);
        // The cast expects the parent layout to supply MarginLayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams =  (ViewGroup.MarginLayoutParams) refreshView.getLayoutParams();
        marginLayoutParams.topMargin = DisplayUtil.dpToPx(10f);
        refreshView.setLayoutParams(marginLayoutParams);
        adapter = new AudioLivingAdapter(this, hotMode ? "发现_电台_进入直播" : "热门_电台_进入直播");
        refreshView.setAdapter(adapter);

        ((View) refreshView.getParent()).setBackgroundResource(R.color.el_background_all_gray);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @SuppressLint("CheckResult")
    public void loadData(boolean refresh) {
        // A request is made when the caller forces it, when no result is held yet, or when the
        // held result reports itself expired; otherwise the held result is reused.
        if (refresh || rankResult == null  || rankResult.isExpire()) {
            // The expiry arrives in seconds and is sent in milliseconds, so expire_time 30 gives
            // 30000. A null result or an expire_time of 0 falls back to 60000.
            long expireTime = rankResult == null ? 60000 : rankResult.getExpire_time() * 1000;
            if (expireTime == 0) {
                expireTime = 60000;
            }
            if (hotMode) {
                // A forced refresh sends NO_CACHE so the list is fetched anew; otherwise
                // IF_NONE_CACHE_REQUEST lets a cached response answer. The mode travels as its
                // enum name.
                ApiManager.getInstance().getApiService().getHotAudioLiveList(300, expireTime, (refresh ? CacheMode.NO_CACHE
                        : CacheMode.IF_NONE_CACHE_REQUEST).name())
                        .compose(ApiTransformers.applySchedulers(getTag()))
                        .subscribe(rankCallback);
            } else {
                ApiManager.getInstance().getApiService().getAudioLiveList(300, expireTime, (refresh ? CacheMode.NO_CACHE
                        : CacheMode.IF_NONE_CACHE_REQUEST).name())
                        .compose(ApiTransformers.applySchedulers(getTag()))
                        .subscribe(rankCallback);
            }


        } else {
            if (requestCallback != null) {
                // The null error marks this as a successful response carrying the held data.
                requestCallback.onResponse(rankResult, (VolleyError) null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disposing the previous timer keeps repeated resumes from stacking timers.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The period is in milliseconds: expire_time 45 gives 45000 ms, and a null result or 0
        // gives 20000. The first tick waits one full period.
        long interval = rankResult == null || rankResult.getExpire_time() == 0 ? 20000 : rankResult.getExpire_time() * 1000;
        timerDisposable = Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new AudioExpireTimerConsumer(this))
                .subscribe();
        // Holding the timer here lets the clear() in onPause stop it.
        disposables.add(timerDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() keeps the container usable for the timer added in onResume
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setScrollCallback call made in initView.
        refreshView.clearScrollCallback();
    }
}

/*
 * Shows a three-column pull-to-refresh grid of live rooms from the getLivingList endpoint.
 * onCreate builds the view, then schedules a start one second later through
 * LivingRefreshTimerConsumer, observed on the main thread. Pull-to-refresh calls loadData(true),
 * which either requests the list with a cache mode or passes the held rankResult to
 * requestCallback with a null error. onResume starts a repeating timer whose period comes from the
 * held result. onPause clears the CompositeDisposable that holds both timers.
 */
package com.obtara.easylive.pages.main.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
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
import com.obtara.easylive.pages.main.adapters.LivingAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.special.live.view.ImageScrollListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LivingGridViewActivity extends ObtaRaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView titleView;
    protected PullToRefreshView refreshView;
    protected LivingAdapter adapter;
    FreshRankResult rankResult;
    protected Disposable timerDisposable;
    protected CompositeDisposable disposables;

    protected ResponseListener<FreshRankResult> requestCallback = new LivingRequestCallback(this);
    protected ApiCallback<FreshRankResult> rankCallback = new LivingFreshRankCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_living, true);
        initView();

        // Created after initView but before the start-up timer and before onResume adds to it.
        disposables = new CompositeDisposable();
        // observeOn delivers the delayed callback on the main thread, where view work is allowed.
        disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LivingRefreshTimerConsumer(this)));
    }


    public void initView() {
        getTitleBar().setSimpleMode(getString(R.string.el_is_living));
        getTitleBar().getBackView().setVisibility(View.VISIBLE);
        getTitleBar().setBackClickListener(new LivingCloseClickListener(this));
        refreshView = (PullToRefreshView) findViewById(R.id.liveing_list);
        refreshView.setSwipeEnable(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        refreshView.setLayoutManager(layoutManager);
        // Puts 12 dp, converted to pixels, between each of the three spans.
        refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DisplayUtil.dpToPx(12f), false, false));
        // 下拉刷新
        refreshView.setOnRefreshListener(this);
        refreshView.setScrollCallback(ImageScrollListener.INSTANCE);
        adapter = new LivingAdapter(this);
        refreshView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @SuppressLint("CheckResult")
    public void loadData(boolean refresh) {
        // A request is made when forced, when nothing is held yet, or when the held result has
        // expired; otherwise the held result is reused.
        if (refresh || rankResult == null || rankResult.isExpire()) {
            // Seconds become milliseconds, so expire_time 90 gives 90000. A null result or 0 falls
            // back to 60000.
            long expireTime = rankResult == null ? 60000 : rankResult.getExpire_time() * 1000;
            if (expireTime == 0) {
                expireTime = 60000;
            }
            // A refresh bypasses the cache with NO_CACHE; otherwise IF_NONE_CACHE_REQUEST may
            // answer from the cache. The 300 and the expiry in milliseconds are passed through
            // unchanged.
            ApiManager.getInstance().getApiService().getLivingList(300, expireTime, (refresh ? CacheMode.NO_CACHE : CacheMode.IF_NONE_CACHE_REQUEST).name())
                    .compose(ApiTransformers.applySchedulers(getTag()))
                    .subscribe(rankCallback);
        } else {
            if (requestCallback != null) {
                // The null error marks a successful response built from the held result.
                requestCallback.onResponse(rankResult, (VolleyError) null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // expire_time 15 gives a 15000 ms period, and a null result or 0 gives 20000. The first
        // tick comes after one full period.
        long interval = rankResult == null || rankResult.getExpire_time() == 0 ? 20000 : rankResult.getExpire_time() * 1000;
        timerDisposable = Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new LivingExpireTimerConsumer(this))
                .subscribe();
        // onPause clears this container, which stops the timer until the next resume.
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
        // Undoes the setScrollCallback call from initView.
        refreshView.clearScrollCallback();
    }

    /**
     * Returns the empty-list message resource, which is fixed to el_no_data.
     */
    public int getEmptyTextRes() {
        return R.string.el_no_data;
    }

}

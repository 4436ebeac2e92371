/*
 * Shows the audio tab as a two-column grid of live entries with banner carousels, refreshed by
 * pull-to-refresh, on becoming visible, and by a repeating timer. fetchData requests the tab data,
 * and the observer stores the returned feed in liveResult, passes it to the adapter and starts the
 * carousels. The feed's expire time then controls both when fetchData may skip a request and the
 * timer's period. onUserVisible fetches and starts the timer, while onUserInvisible disposes the
 * timer and stops every carousel on screen. createContentView builds the views that initData's
 * first refresh depends on.
 */
package com.obtara.easylive.pages.main.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.liveroom.R;
import com.obtara.easylive.main.viewholder.ELCarouselViewHolder;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELSecondTabInfo;
import com.obtara.easylive.pages.main.adapters.AudioLiveGridBannerAdapter;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ElAudioTabFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private PullToRefreshView refreshView;
    private TextView emptyText;
    private AudioLiveGridBannerAdapter bannerAdapter;
    /**
     * Last feed received; null until the first successful response. fetchData, startAutoRefresh
     * and the timer ticks all read it.
     */
    private ELLiveResult liveResult;
    private Disposable refreshDisposable;
    /**
     * The audio tab title passed through newInstance; it is read in createContentView before the
     * adapter is built, so the adapter receives it.
     */
    private String source;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_el_app_tab, container, false);
        if (getArguments() != null) {
            source = getArguments().getString("source");
        }
        initRefreshView(container);
        return rootView;
    }


    /**
     * The grid decoration uses the layout manager's span count (2) and 10 dp spacing. The empty
     * view is registered before the adapter is attached.
     */
    private void initRefreshView(ViewGroup container) {
        AppUtil.applyStatusBarPadding(getContext(), rootView);
        refreshView = rootView.findViewById(R.id.el_refreshView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        refreshView.setLayoutManager(gridLayoutManager);
        refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(
                gridLayoutManager.getSpanCount(),
                DisplayUtil.dpToPx(10.0F),
                true,
                true,
                false
        ));
        initEmptyView(container);
        refreshView.setOnRefreshListener(this);

        bannerAdapter = new AudioLiveGridBannerAdapter(getActivity(), source);
        refreshView.setAdapter(bannerAdapter);
    }

    public static ElAudioTabFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("source", title);
        ElAudioTabFragment fragment = new ElAudioTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startAutoRefresh() {
        // onUserVisible can run many times, so the old timer is disposed first and only one interval
        // ever runs.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        // The period is 20 s by default; a feed whose expire_time is 30 changes it to 30 * 1000 =
        // 30000 ms.
        long time = 20 * 1000;
        if (ValidateUtils.isNotNull(liveResult) && liveResult.getExpire_time() > 0) {
            time = liveResult.getExpire_time() * 1000;
        }
        // The first tick comes after one full period, not at once. onUserVisible fetches directly to
        // cover the start.
        refreshDisposable = Observable.interval(time, time, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindToLifecycle(this))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick fetches only when there is no feed yet or its expire_time is not
                        // 0. Even then, fetchData(false) returns at once unless the feed reports
                        // itself expired.
                        if (ValidateUtils.isNull(liveResult) || liveResult.getExpire_time() != 0) {
                            fetchData(false);
                        }
                    }
                })
                .subscribe();
    }

    private void initEmptyView(ViewGroup container) {
        // The empty view is inflated only once. The container supplies layout parameters without
        // attaching the view, since refreshView takes ownership of it.
        if (emptyText == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pull_to_refresh_empty_layout, container, false);
            emptyText = emptyView.findViewById(R.id.empty_content);
            emptyText.setText(R.string.el_app_living_empty);
            refreshView.setEmptyView(emptyView);
        }
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The page node is set before the first refresh; onResume and onUserVisible read it back
        // for show reports.
        setPageNode(new PageNameInfo("电台tab"));

        onRefresh();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // While hidden, the timer stops and the banners stop scrolling. onUserVisible restarts the
        // timer.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        if (ValidateUtils.isNotNull(bannerAdapter) && ValidateUtils.isNotNull(refreshView)) {
            // findViewHolderForLayoutPosition returns null for positions that are not laid out,
            // and the instanceof check skips those as well as non-banner rows.
            for (int i = 0; i < bannerAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = refreshView.getRecyclerView().findViewHolderForLayoutPosition(i);
                if (holder instanceof ELCarouselViewHolder) {
                    ((ELCarouselViewHolder) holder).banner.stopTurning();
                }
            }
        }

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The shared poller is stopped whenever this tab becomes visible, before the tab runs its
        // own fetch and timer.
        LiveResultPoller.getInstance().stopPolling();
        ELActionNodeReport.reportShow(ReportPageHelper.getPageNodeInfo(this));
        fetchData(false);
        startAutoRefresh();
    }

    @SuppressLint("CheckResult")
    public void fetchData(boolean showLoading) {
        // Non-forced calls are skipped while a feed exists and is not expired. A pull-to-refresh
        // passes true and always sends a request.
        if (!showLoading && ValidateUtils.isNotNull(liveResult) && !liveResult.isExpire()) {
            return;
        }
        // The expiry sent with the request is 60 s by default, or the current feed's expire_time
        // in seconds times 1000.
        long expireTime = 60 * 1000;
        if (ValidateUtils.isNotNull(liveResult) && liveResult.getExpire_time() > 0) {
            expireTime = liveResult.getExpire_time() * 1000;
        }
        // A forced refresh bypasses the cache with NO_CACHE. Other calls use
        // IF_NONE_CACHE_REQUEST. The mode is sent as the enum constant's name.
        Observable observable = ApiManager.getInstance().getLiveService().getSecondTabInfo(300, 3, "电台tab", expireTime, (showLoading ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST).name())
                .compose(ApiTransformers.bindToLifecycle(this));
        ResponseObserver<ELSecondTabInfo> observer = new ResponseObserver<ELSecondTabInfo>() {
                    @Override
                    protected boolean handleBusinessError(Throwable t) {
                        // The refresh spinner is stopped on errors too, and the server's message
                        // is shown when it is not blank.
                        refreshView.setOnRefreshComplete();
                        if (ValidateUtils.isNotNull(t) && StringUtils.isNotBlank(t.getMessage())) {
                            ToastUtils.showShort(t.getMessage());
                        }
                        // Handled here: the observer's default network toast is not shown too.
                        return true;
                    }

                    @Override
                    public void onSuccess(ELSecondTabInfo data) {
                        // Returns early only when both the adapter and the refresh view are null.
                        if (ValidateUtils.isNull(bannerAdapter) && ValidateUtils.isNull(refreshView)) {
                            return;
                        }
                        // The feed's expiry is updated before it is stored, so later isExpire
                        // checks and timer periods use this response. Visible carousels then start
                        // turning every 3000 ms.
                        data.getFeed().updateExpireTime();
                        liveResult = data.getFeed();
                        refreshView.setOnRefreshComplete();
                        bannerAdapter.setLiveResult(liveResult);
                        for (int i = 0; i < bannerAdapter.getItemCount(); i++) {
                            RecyclerView.ViewHolder holder = refreshView.getRecyclerView().findViewHolderForLayoutPosition(i);
                            if (holder instanceof ELCarouselViewHolder) {
                                ((ELCarouselViewHolder) holder).banner.startTurning(3000L);
                            }
                        }
                    }
                };
        observable.subscribe(observer);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and initData both come here, so they always run a forced, uncached
        // fetch.
        fetchData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdapter != null) {
            // Rebinds the visible rows on every resume, using the feed already held in the
            // adapter.
            bannerAdapter.notifyDataSetChanged();
        }
        ELActionNodeReport.reportShow(getPageNode().getPageName(), "界面展示");
    }
}

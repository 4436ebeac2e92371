/*
 * Shows audio party sessions in a two-column pull-to-refresh grid, together with a banner request
 * whose results go to AudioPartySessionsSubscriber. initData runs one refresh and then starts a
 * 20-second poll. A pull-to-refresh or the first load always requests both the banners and the
 * party list. A poll tick requests the list only while sessionList is null. The source argument is
 * read before the adapter is built, because the adapter is constructed with it.
 */
package com.obtara.easylive.pages.main.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor.CacheMode;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.pages.main.adapters.AudioPartyAdapter;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ElAudioPartyTabFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    PullToRefreshView refreshView;
    AudioPartyAdapter adapter;

    private String source;
    private TextView emptyTv;

    /**
     * Kept so that startPolling can dispose of an earlier interval before it starts a new one,
     * leaving at most one poll running from this fragment.
     */
    private Disposable pollDisposable;

    /**
     * loadData(false) requests the list only while this is null, so it decides whether a poll tick
     * does any network work.
     */
    List<SessionInfo> sessionList;

    /**
     * The "source" key must match the one read in createContentView.
     */
    public static ElAudioPartyTabFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("source", source);
        ElAudioPartyTabFragment fragment = new ElAudioPartyTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected boolean isReuseView() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.el_fragment_recyclerview_with_title, container, false);
        // With no arguments, source stays null and is passed to the adapter as null.
        if (getArguments() != null) {
            source = getArguments().getString("source");
        }
        // rootView and source must be assigned before this call, since it looks up views in
        // rootView and builds the adapter from source.
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until createContentView has run, so a resume before the view exists
        // is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        AppUtil.applyStatusBarPadding(getContext(), rootView);
        refreshView = rootView.findViewById(R.id.pull_to_refresh_view);
        // Integer division gives 2 / 1 = 2 columns, and the span lookup receives the manager so it
        // can size each position against it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2 / 1);
        gridLayoutManager.setSpanSizeLookup(new AudioPartySpanSizeLookup(this, gridLayoutManager));
        refreshView.setLayoutManager(gridLayoutManager);
        initEmptyView();
        refreshView.setOnRefreshListener(this);
        adapter = new AudioPartyAdapter(getActivity(), source);
        refreshView.setAdapter(adapter);
    }

    private void initEmptyView() {
        // The empty view is inflated only while emptyTv is null, so later calls add nothing.
        if (emptyTv == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.el_empty_layout_white, null, false);
            emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
            emptyTv.setText(R.string.el_no_data);
            refreshView.setEmptyView(emptyView);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setPageNode(new PageNameInfo("派对tab"));
        onRefresh();
        // The first tick comes 20 s after this, so the opening data comes from the onRefresh call
        // above.
        startPolling();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        ELActionNodeReport.reportShow(ReportPageHelper.getPageNodeInfo(this));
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
        // The banners fall back to cache only when the request fails. The party list always bypasses
        // cache here.
        fetchSessions();
        loadData(true);
    }

    private void fetchSessions() {
        ApiManager.getInstance().getSearchService().getTopBanner(0, CacheMode.REQUEST_FAILED_READ_CACHE.name())
                .compose(ApiTransformers.bindFragment(this))
                .subscribe(new AudioPartySessionsSubscriber(this));
    }


    /**
     * With requestLoad true, the list is fetched with NO_CACHE. With false and sessionList null,
     * it uses IF_NONE_CACHE_REQUEST. With false and a non-null list, no request is made.
     */
    @SuppressLint("CheckResult")
    public void loadData(boolean requestLoad) {
        // 非主动刷新时优先使用缓存
        if (requestLoad || sessionList == null) {
            ApiManager2.getInstance().getHomeApi().getAudioPartyList(60000L,
                    requestLoad ? CacheMode.NO_CACHE.name() : CacheMode.IF_NONE_CACHE_REQUEST.name())
                    .compose(ApiTransformers.bindFragment(this))
                    .subscribe(new AudioPartyListSubscriber(this).setShowErrorToast(true));
        }
    }

    /**
     * 开启列表轮询, 20s 取一次数据
     */
    private void startPolling() {
        // Disposing the previous subscription first stops repeated calls from stacking polls.
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
        // The initial delay and the period are both 20000 ms, so ticks arrive at 20 s, 40 s, 60 s
        // and so on.
        pollDisposable = Observable
                .interval(20000L, 20000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindFragment(this))
                .doOnNext(timestamp -> {
                    // Passing false lets a tick skip the request once sessionList is set.
                    loadData(false);
                })
                .subscribe();
    }
}

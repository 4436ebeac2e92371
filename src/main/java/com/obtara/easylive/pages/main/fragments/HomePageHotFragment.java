/*
 * Shows a pull-to-refresh two-column grid whose header rows span the full width, filled from three
 * sources: banners and an official rank list fetched directly, and live results pushed through the
 * shared LiveResultPoller. createContentView reads the tab info from the arguments, subscribes to
 * the poller and builds the grid. initData and onRefresh start the two fetches, and onUserVisible
 * points the poller at this tab's id and asks it to refresh. Live results are accepted only when
 * their category equals the tab id, or 0 when there is no tab info. Fragment visibility and the
 * visible range reported by ELLFSUtil together decide whether the adapter reports and when the
 * banner show event is sent.
 */
package com.obtara.easylive.pages.main.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.tortavio.util.AQUtility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.ELLFSUtil;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.main.viewholder.ELCarouselViewHolder;
import com.obtara.easylive.model.BannerEntity;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.pages.main.adapters.HomePageHotAdapter;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.model.OfficialRankContent;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 首页-热门tab
 */
public class HomePageHotFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ELLFSUtil.OnVisibleRangeListener {
    private PullToRefreshView refreshView;
    private HomePageHotAdapter hotAdapter;
    private ELLiveResult liveResult;
    private HomePageTabInfo tabInfo;
    private ELLFSUtil scrollHelper;
    /**
     * First visible adapter position, as last passed to onVisibleRangeChanged; updateReportEnabled
     * tests it against the header.
     */
    private int currentPosition;
    private boolean bannerLoaded;//防止banner刷新后重复埋点上报

    /**
     * Only banners and ranks are fetched here; live room data arrives through the poller observer
     * set up in createContentView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadBanners();
        loadRankList();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        Log.d("gyc_hh", this + "onFragmentPause");
        // Walks every adapter position, but findViewHolderForAdapterPosition gives null for rows
        // that are not laid out, so only attached carousel holders are stopped.
        for(int position = 0; position < hotAdapter.getItemCount(); position++){
            RecyclerView.ViewHolder holder = refreshView.getRecyclerView().findViewHolderForAdapterPosition(position);
            if(holder instanceof ELCarouselViewHolder){
                //fragment暂停播放banner
                ((ELCarouselViewHolder) holder).banner.stopTurning();
            }
        }
        // Recomputes the adapter report flag, which depends on isUserVisible(), so it follows the
        // new visibility.
        updateReportEnabled();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        //开始轮询刷新
        LiveResultPoller.getInstance().setCategory(ValidateUtils.isNull(tabInfo) ? 0: tabInfo.getTabid());
        // The category is set before the refresh so the poll is for this tab; results come back
        // through observeLiveResults, which filters on the same id. onRefresh passes true where
        // this passes false.
        LiveResultPoller.getInstance().refresh(false);
        //更新上报状态
        updateReportEnabled();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments tabInfo stays null, and tab id 0 is used for the poller and for
        // filtering results.
        if(ValidateUtils.isNotNull(bundle)){
            this.tabInfo = (HomePageTabInfo) bundle.getSerializable("pagetype");
            setPageNode(new PageNameInfo(tabInfo.getName() + "tab"));
        }
        // Observed with the fragment as lifecycle owner, so values are delivered only while it is
        // at least started; the observer also returns early while refreshView is still null.
        observeLiveResults();
        View view = inflater.inflate(R.layout.el_fragment_home_page_hot, container, false);
        // Runs after tabInfo is read, because the adapter receives the tab info during setup.
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pull-down handler: repeats the poll and both fetches. The refresh spinner is stopped only in
     * the live result observer, when a result for this tab arrives.
     */
    @Override
    public void onRefresh() {
        LiveResultPoller.getInstance().refresh(true);
        loadBanners();
        loadRankList();
    }

    @Override
    public void onVisibleRangeChanged(int startPosition, int endPosition) {
        currentPosition = startPosition;
        updateReportEnabled();
        //尝试埋点
        if(hotAdapter.isHeaderPosition(currentPosition) && isUserVisible() && !bannerLoaded) {
            //上报顶部banner
            RecyclerView.ViewHolder holder = refreshView.getRecyclerView().findViewHolderForAdapterPosition(0);
            if (holder instanceof HomePageHotAdapter.BannerHeaderViewHolder) {
                ELActionNodeReport.reportShow("首页tab_热门tab", "banner",
                        MapUtils.singletonMap("order", Integer.valueOf(((HomePageHotAdapter.BannerHeaderViewHolder) holder).getBanner().getCurrentItem())));
            }
        }
        // Cleared on every call, so a banner reload suppresses only the next report.
        bannerLoaded = false;

    }

    /**
     * One-shot observer: on the first onChanged after registration it unregisters itself and
     * schedules a re-check of visible items. Only onChanged is handled, so item-range
     * notifications leave it registered.
     */
    private void registerAdapterObserver() {
        this.hotAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Posted 100 ms later rather than run inline, because onChanged fires before the
                // RecyclerView lays out the new data; the idle scroll state is only simulated if
                // the fragment is still shown.
                AQUtility.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isUserVisible()){
                            scrollHelper.onScrollStateChanged(refreshView.getRecyclerView(), RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }
                }, 100);
                // A fresh observer is registered for each accepted live result, so it removes
                // itself here after one change.
                hotAdapter.unregisterAdapterDataObserver(this);
            }
        });
    }

    private void loadRankList() {
        // NO_CACHE mode; the subscription is bound to the fragment lifecycle.
        ApiManager.getInstance().getMainApi().getOfficialRankList(CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name()).compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResponseObserver<List<OfficialRankContent>>() {
            @Override
            protected void onSuccess(List<OfficialRankContent> data) {
                // A null or empty list is ignored, so the rank rows already shown stay in place.
                if (ValidateUtils.isEmptyList(data)) {
                    return;
                }
                if (HomePageHotFragment.this.hotAdapter != null) {
                    HomePageHotFragment.this.hotAdapter.setRankContents(data);
                }
            }
        });
    }

    private void loadBanners() {
        // REQUEST_FAILED_READ_CACHE mode, so cached banners may be delivered when the request
        // fails. Unlike the rank list, an empty body is still passed to the adapter.
        ApiManager.getInstance().getSearchService().getTopBanner(0, CacheAndCommonHeaderInterceptor.CacheMode.REQUEST_FAILED_READ_CACHE.name())
                .compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResultObserver<List<BannerEntity>>() {
            @Override
            public void onSuccess(List<BannerEntity> body) {
                if (HomePageHotFragment.this.hotAdapter != null) {
                    // Set before the adapter update so the visible-range change that follows skips
                    // one banner show report.
                    HomePageHotFragment.this.bannerLoaded = true;
                    HomePageHotFragment.this.hotAdapter.setBanners(body);
                }
            }
        });
    }

    private void initRecyclerView(View view) {
        this.refreshView = (PullToRefreshView) view.findViewById(R.id.pulltorefreshview);
        this.refreshView.setSwipeEnable(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        //头部占满一行，其余每项占一列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take both spans and every other row takes one: header at position 0
                // fills row one, positions 1 and 2 share row two. The hotAdapter field is read
                // when layout asks, and it is assigned further down before the adapter is
                // attached.
                return hotAdapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        this.refreshView.setLayoutManager(layoutManager);
        this.refreshView.setOnRefreshListener(this);
        hotAdapter = new HomePageHotAdapter(getActivity());
        hotAdapter.setHeaderEnabled(true);
        // Acts as a scroll listener on the RecyclerView and calls back onVisibleRangeChanged
        // through setListener.
        this.scrollHelper = new ELLFSUtil(this.refreshView.getRecyclerView(), this.hotAdapter, true, "首页tab_热门tab", "房间");
        this.scrollHelper.setListener(this);
        this.refreshView.getRecyclerView().addOnScrollListener(scrollHelper);
        // itemClickListener is a field initializer, so it already exists when the view is built.
        hotAdapter.setHeaderClickListener(itemClickListener);
        // 10 dp spacing converted to pixels for the two-span grid.
        this.refreshView.setItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DisplayUtil.dpToPx(10.0F), true, true, true));
        this.refreshView.setAdapter(hotAdapter);
        if(tabInfo != null) {
            hotAdapter.setTabInfo("home_live_click", tabInfo);
        }
    }


    private void observeLiveResults() {
        // Each poller value is checked against this tab's id before anything changes, since the
        // poller instance is shared.
        LiveResultPoller.getInstance().getLiveResult().observe(this, new Observer<ELLiveResult>() {
            @Override
            public void onChanged(ELLiveResult result) {
                if((ValidateUtils.isNull(tabInfo) ? 0 : tabInfo.getTabid()) == result.getCategory()) {
                    if (HomePageHotFragment.this.refreshView == null) {
                        return;
                    }
                    //停止刷新
                    HomePageHotFragment.this.refreshView.setOnRefreshComplete();
                    // Stops the spinner for both pull-down and polled refreshes, then keeps the
                    // result for the adapter.
                    liveResult = result;
                    // Flagged before the adapter data changes; the observer registered next
                    // re-runs the helper's idle handling once the change is signalled.
                    scrollHelper.setReportPending(true);
                    //更新内容
                    if (HomePageHotFragment.this.hotAdapter != null && liveResult != null) {
                        // Must be registered before setLiveResult so the change notification from
                        // the new data is caught.
                        registerAdapterObserver();
                        HomePageHotFragment.this.hotAdapter.setLiveResult(liveResult);
                        for(int position = 0; position < hotAdapter.getItemCount(); position++){
                            // Only laid-out carousel holders are found; each matching result
                            // restarts their turning at a 3000 ms interval.
                            RecyclerView.ViewHolder holder = refreshView.getRecyclerView().findViewHolderForLayoutPosition(position);
                            if(holder instanceof ELCarouselViewHolder){
                                //刷新数据开始播放banner
                                ((ELCarouselViewHolder) holder).banner.startTurning(3000L);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the adapter's report flag: on only when the header is first visible and the fragment
     * is shown.
     */
    private void updateReportEnabled(){
        // Visibility callbacks can arrive before the grid setup has created the adapter.
        if(hotAdapter != null) {
            hotAdapter.setReportEnabled(hotAdapter.isHeaderPosition(currentPosition) && isUserVisible());
        }
    }

    /** --------------------------------------------------------------- 中间分割线，上面是基本信息和状态更新，下面是点击事件 ---------------------------------------------------------------  */

    private HomePageHotAdapter.OnHeaderClickListener itemClickListener = new HomePageHotAdapter.OnHeaderClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The adapter tags each header view with its OfficialRankContent; a view without a tag
            // is only click-tracked.
            OfficialRankContent content = (OfficialRankContent) view.getTag();
            if (content == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ELActionNodeReport.reportClick(ReportPageHelper.getViewPageName(view), content.getTitle());
            // The type is appended as an extra query parameter, so the schema is expected to carry
            // a query already: a schema ending "?id=5" with type 2 becomes "?id=5&type=2".
            SchemeRouter.handleUrl(getActivity(), content.getSchema() + "&type=" + content.getType());
            // The click is tracked on both paths, after routing.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

}

/*
 * Shows a two-section grid of live rooms: the rooms of people the user follows, then recommended
 * rooms. When the page becomes visible, refreshData(false) fetches the follow list only if there
 * is no merged result yet or it reports being expired. followCallback puts the follow data in the
 * first section of mergeResult and then starts loadRecommend. recommendCallback appends the
 * recommendation section, stores the server's expiry and passes both sections to the adapter. A
 * timer started on visibility and disposed on invisibility keeps calling refreshData(false),
 * pull-to-refresh forces an uncached reload, and a notification banner can be closed for the life
 * of the view.
 */
package com.obtara.easylive.pages.main.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.FollowPageDetailsItemData;
import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.model.MainHotTabFollowMergeResult;
import com.obtara.easylive.pages.main.adapters.FollowLivingGridViewAdapter;
import com.obtara.easylive.push.PushActivityHelper;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.special.model.MainHotTabFollowPageFollowResult;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.NotificationUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 关注主页
 */
public class HomePageFollowFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private PullToRefreshView refreshView;
    private FollowLivingGridViewAdapter adapter;
    private TextView emptyText;
    private GridSpacingItemDecoration spacingDecoration;
    /**
     * Holds the follow section at index 0 and the recommendation section at index 1.
     * recommendCallback reads it without a null check; this works because loadRecommend is only
     * called from followCallback, after this field has been assigned.
     */
    private MainHotTabFollowMergeResult mergeResult;

    private HomePageTabInfo tabInfo;

    private ConstraintLayout bannerLayout;
    private TextView noticeText;
    private ImageView closeButton;
    /**
     * Set only by the close button and reset only in initViews, so a closed banner stays hidden
     * across visibility changes until the view is created again.
     */
    private boolean bannerClosed;

    /**
     * Disposed before a new timer starts and when the page is hidden, so no more than one timer is
     * kept in this field.
     */
    protected Disposable refreshTimer;
    protected ResponseObserver<MainHotTabFollowPageFollowResult> followCallback = new ResponseObserver<MainHotTabFollowPageFollowResult>() {
        @Override
        public void onSuccess(MainHotTabFollowPageFollowResult result) {
            if (result == null) {
                return;
            }

            FollowPageDetailsItemData data = new FollowPageDetailsItemData();
            data.setList(result.getList());
            data.setTitle("我的关注");
            data.setContentText("你关注的人还没有开播哦");
            // Reuses the existing list: clear() also drops the old recommendation section, leaving
            // just the new follow section until recommendCallback adds the other one back.
            if (mergeResult != null && mergeResult.getData() != null) {
                mergeResult.getData().clear();
                mergeResult.getData().add(data);
            } else {
                List<FollowPageDetailsItemData> datas = new ArrayList<>();
                datas.add(data);
                mergeResult = new MainHotTabFollowMergeResult(datas);
            }
            // The adapter is only updated in recommendCallback, so new follow data reaches the
            // screen together with the recommendations.
            loadRecommend();
        }
    };
    protected ResultObserver<FreshRankResult> recommendCallback = new ResultObserver<FreshRankResult>() {
        @Override
        public void onSuccess(FreshRankResult result) {
            if (result == null) return;
            // Skips the update when initViews has not yet set up the views.
            if (refreshView == null) return;
            refreshView.setOnRefreshComplete();
            FollowPageDetailsItemData data = new FollowPageDetailsItemData();
            data.setList(result.getSessioninfos());
            data.setTitle("为你推荐");
            data.setContentText("没有推荐的用户");
            // Trims the list down to the follow section so repeated responses never stack
            // sections. For example, with size 2, index 1 is removed, and the add below brings the
            // size back to 2.
            while (mergeResult.getData().size() > 1) {
                mergeResult.getData().remove(mergeResult.getData().size() - 1);
            }
            mergeResult.getData().add(data);
            mergeResult.updateExpireTime();

            // 修改 expireTime 为服务器返回的时间
            mergeResult.setExpire_time(result.getExpire_time());

            adapter.setData(mergeResult.getData());
            // The count is the number of followed rooms in section 0, or 0 when that list is
            // empty. For example, 5 followed rooms set an extra count of 5.
            int listCount = 0;
            // 告诉 spacingDecoration 第一个section的item数量，因为第一个section现在填充了数据
            if (!ValidateUtils.isEmptyList(mergeResult.getData().get(0).getList())) {
                listCount = mergeResult.getData().get(0).getList().size();
            }

            spacingDecoration.setExtraCount(listCount);
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (ValidateUtils.isNotNull(bundle)) {
            // Must be read before initViews, because initViews passes tabInfo to the adapter.
            tabInfo = (HomePageTabInfo) bundle.getSerializable("pagetype");
        }
        View view = inflater.inflate(R.layout.el_fragment_follow_livinglist, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setPageNode(new PageNameInfo("关注tab"));
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stops periodic refreshes while the page is hidden; onUserVisible starts a new timer.
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        LiveResultPoller.getInstance().stopPolling();
        // Hidden when notifications are already on or nobody is logged in; otherwise shown, unless
        // the user has closed it.
        if (NotificationUtils.isNotificationEnabled(getContext()) || !UserSession.isLoggedIn()) {
            bannerLayout.setVisibility(View.GONE);
        } else if (!bannerClosed) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        // The request is asynchronous, so startAutoRefresh below takes its period from the
        // previous mergeResult, not from this response.
        refreshData(false);
        startAutoRefresh();
    }

    private void loadData(boolean isRefresh) {
        // Converts the expiry to milliseconds for the request. There is no result yet: 60000. A
        // stored expiry of 30 gives 30000, and a stored 0 falls back to 60000.
        long expire_time = mergeResult == null ? 60000 : mergeResult.getExpire_time() * 1000;
        if (expire_time == 0) expire_time = 60000;
        // A forced refresh bypasses the cache; a normal load may be served from it.
        CacheAndCommonHeaderInterceptor.CacheMode cacheMode = isRefresh ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST;
        ApiManager.getInstance().getHomeApi().getFollowList(300, expire_time, cacheMode.name()).compose(ApiTransformers.bindToLifecycle(this)).subscribe(followCallback);
    }

    @SuppressLint("CheckResult")
    public void refreshData(boolean force) {
        // A normal call reloads only when there is no data yet or the data reports being expired;
        // a forced call always reloads.
        if (force || mergeResult == null || mergeResult.isExpire()) {
            loadData(force);
        }
    }

    /**
     * Always requested without cache and bound to this fragment's lifecycle; called only after a
     * follow list has been received.
     */
    private void loadRecommend() {

        //推荐直播间
        ApiFactory.getInstance().getRoomInfoApi().getFreshRank(10, 0, CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name())
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(recommendCallback);

    }

    private void initViews(View view) {
        refreshView = view.findViewById(R.id.pull_to_follow_view);
        refreshView.setSwipeEnable(true);

        bannerLayout = view.findViewById(R.id.lyt_banner);
        noticeText = view.findViewById(R.id.txt_banner_content);
        closeButton = view.findViewById(R.id.iv_banner_close);
        noticeText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        bannerClosed = false;

        // Hides the banner early when notifications are on; onUserVisible applies the full rule.
        if (NotificationUtils.isNotificationEnabled(getContext())) {
            bannerLayout.setVisibility(View.GONE);
        }

        // Two columns. Header positions span both columns, and every other item takes one column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // adapter is assigned further down; the lookup is only queried when the grid lays
                // out items, after setAdapter.
                return adapter.isHeaderPosition(i) ? layoutManager.getSpanCount() : 1;
            }
        });
        refreshView.setLayoutManager(layoutManager);

        initEmptyView();

        spacingDecoration = new GridSpacingItemDecoration(true, layoutManager.getSpanCount(), DisplayUtil.dpToPx(10.0F), true, true);
        refreshView.getRecyclerView().addItemDecoration(spacingDecoration);

        refreshView.setOnRefreshListener(this);

        adapter = new FollowLivingGridViewAdapter(getActivity());
        if (tabInfo != null) {
            adapter.setTabInfo("home_live_click", tabInfo);
        }
        refreshView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh forces a reload that bypasses both the expiry check and the cache.
        refreshData(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.txt_banner_content) {
            PushActivityHelper.setupActivity(getActivity());
            // Records the current app version followed by ":1" under "launcher_notice_tip" when
            // the banner text is tapped.
            PrefsUtils.putStringSafe("launcher_notice_tip", DebugConfig.getAppVersion() + ":1");
        } else if (v.getId() == R.id.iv_banner_close) {
            if (!bannerClosed) {
                bannerClosed = true;
                bannerLayout.setVisibility(View.GONE);
            }
        }

        // Tracks every click, whichever branch above ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }

        // The interval in milliseconds: 20000 when there is no result or the expiry is 0;
        // otherwise the expiry times 1000. For example, 45 gives 45000. The first tick comes after
        // one full period.
        long period = mergeResult == null || mergeResult.getExpire_time() == 0 ? 20000 : mergeResult.getExpire_time() * 1000;
        refreshTimer = Observable.interval(period, period, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindToLifecycle(this))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        // When the expiry is 0, the timer keeps firing every 20 s but does
                        // nothing. Otherwise refreshData still reloads only when the data has
                        // expired.
                        if (mergeResult == null || mergeResult.getExpire_time() != 0) {
                            refreshData(false);
                        }
                    }
                })
                .subscribe();
    }

    private void initEmptyView() {
        // Inflates and attaches the empty-list hint only while emptyText is still null.
        if (emptyText == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.el_view_empty_follow_list_hint, null, false);
            emptyText = (TextView) emptyView.findViewById(R.id.tv_discover);
            emptyText.setText(R.string.el_follow_empty_text);
            refreshView.setEmptyView(emptyView);
        }
    }
}

/*
 * Displays one home-page tab as a two-column, pull-to-refresh grid of live rooms fed by the shared
 * LiveResultPoller. createContentView reads the tab's HomePageTabInfo, builds the grid, adapter
 * and scroll listener in initRecyclerView, then observes the poller's live result. Becoming
 * visible sets the poller's category to this tab and asks for a refresh; pulling down asks for a
 * refresh with true. Each result whose category matches the tab goes to the adapter, starts the
 * on-screen carousels and arms a one-shot adapter observer that feeds an idle scroll state to
 * ELLFSUtil; becoming invisible stops the carousels.
 */
package com.obtara.easylive.pages.main.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.tortavio.util.AQUtility;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.ELLFSUtil;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.main.viewholder.ELCarouselViewHolder;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.pages.main.adapters.CommonLivingGirdViewAdapter;
import com.obtara.easylive.report.PageActionNode;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.utils.EmptyUtils;

public class HomePageCommonFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each method here, and in the anonymous classes through their own field, first calls
     * PatchProxy.proxy; when that reports isSupported, the method returns at once and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PullToRefreshView refreshView;
    protected CommonLivingGirdViewAdapter adapter;
    private HomePageTabInfo tabInfo;
    private ELLiveResult liveResult;
    /**
     * Built in initRecyclerView with a name taken from the tab. Besides real scrolls, it receives
     * an idle state from observeAdapterChanges after new data arrives.
     */
    private ELLFSUtil scrollListener;
    /**
     * Created once by ensureEmptyView; a non-null value means the empty view is already installed.
     */
    TextView emptyTextView;

    /**
     * Registers an observer that acts on the first onChanged only: it schedules a delayed check
     * and unregisters itself, so each call yields at most one report. handleLiveResult calls this
     * before adapter.setLiveResult so the change that follows can reach it.
     */
    private void observeAdapterChanges() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16947, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onChanged();
                // Passing SCROLL_STATE_IDLE 100 ms later makes ELLFSUtil handle the new data as if
                // a scroll had just stopped, without any user scroll.
                AQUtility.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16948, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (HomePageCommonFragment.this.isUserVisible()) {
                            // The report is skipped if the tab is no longer visible by then.
                            HomePageCommonFragment.this.scrollListener.onScrollStateChanged(HomePageCommonFragment.this.refreshView.getRecyclerView(), RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }
                }, 100L);
                // Unregistering inside onChanged makes the observer one-shot; the runnable already
                // posted still runs afterwards.
                HomePageCommonFragment.this.adapter.unregisterAdapterDataObserver(this);
            }
        });
    }

    private void observeLiveResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // started and the observer is removed when it is destroyed.
        LiveResultPoller.getInstance().getLiveResult().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleLiveResult(ELLiveResult eLLiveResult) {
                if (PatchProxy.proxy(new Object[]{eLLiveResult}, this, changeQuickRedirect, false, 16945, new Class[]{ELLiveResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The poller is shared by every tab, so a result whose category differs from this
                // tab's id is ignored.
                if (HomePageCommonFragment.this.tabInfo.getTabid() == eLLiveResult.getCategory()) {
                    eLLiveResult.updateExpireTime();
                    HomePageCommonFragment.this.liveResult = eLLiveResult;
                    // The listener is marked pending before the adapter gets new data, so the
                    // delayed idle call armed just below finds a report due.
                    HomePageCommonFragment.this.scrollListener.setReportPending(true);
                    HomePageCommonFragment.this.refreshView.setOnRefreshComplete();
                    HomePageCommonFragment.this.observeAdapterChanges();
                    HomePageCommonFragment.this.adapter.setLiveResult(HomePageCommonFragment.this.liveResult);
                    // findViewHolderForLayoutPosition returns null for items not laid out, so only
                    // carousels now on screen start turning, every 3000 ms.
                    for (int i = 0; i < HomePageCommonFragment.this.adapter.getItemCount(); i++) {
                        RecyclerView.ViewHolder findViewHolderForLayoutPosition = HomePageCommonFragment.this.refreshView.getRecyclerView().findViewHolderForLayoutPosition(i);
                        if (findViewHolderForLayoutPosition instanceof ELCarouselViewHolder) {
                            ((ELCarouselViewHolder) findViewHolderForLayoutPosition).banner.startTurning(3000L);
                        }
                    }
                }
            }

            @Override // androidx.lifecycle.Observer
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16946, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw Observer delivers an Object, which is cast here to ELLiveResult.
                handleLiveResult((ELLiveResult) o);
            }
        });
    }

    /**
     * Inflates the empty-list view once and hands it to refreshView; the null check on
     * emptyTextView makes repeat calls do nothing.
     */
    private void ensureEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.emptyTextView == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.el_livelist_empty, null, false);
            this.emptyTextView = (TextView) emptyView.findViewById(R.id.empty_view);
            this.emptyTextView.setText(R.string.el_living_refresh_listview_empty);
            this.refreshView.setEmptyView(emptyView);
        }
    }

    /**
     * Looks up refreshView in the inflated layout, then sets up a 2-span grid with 10 dp spacing
     * converted to pixels, the refresh listener, the adapter and the ELLFSUtil scroll listener.
     * Every later use of adapter, refreshView and scrollListener depends on this having run.
     */
    public void initRecyclerView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16937, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.refreshView = (PullToRefreshView) view.findViewById(R.id.scroll_list);
        this.refreshView.setSwipeEnable(true);
        // ensureEmptyView needs refreshView, so it runs only after the lookup above.
        ensureEmptyView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.refreshView.setLayoutManager(gridLayoutManager);
        this.refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), DensityUtils.dpToPx(10.0f), true, true, false));
        this.refreshView.setOnRefreshListener(this);
        this.adapter = new CommonLivingGirdViewAdapter(getActivity());
        this.refreshView.setAdapter(this.adapter);
        // tabInfo is read here, so createContentView must assign it before calling this method.
        this.scrollListener = new ELLFSUtil(this.refreshView.getRecyclerView(), this.adapter, true, "首页tab_" + this.tabInfo.getName() + "tab", "房间");
        this.refreshView.getRecyclerView().addOnScrollListener(this.scrollListener);
        // Tab-specific click data is given to the adapter only when tabInfo is present.
        if (this.tabInfo != null) {
            this.adapter.applyTabInfo("home_live_click", this.tabInfo);
        }
    }

    @Override // com.obtara.easylive.base.LazyLoadBaseFragment
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16936, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The tab comes from the pagetype argument, and the page node is named after it: a tab
        // named Game becomes Gametab.
        Bundle arguments = getArguments();
        if (EmptyUtils.isNotNull(arguments)) {
            this.tabInfo = (HomePageTabInfo) arguments.getSerializable("pagetype");
        }
        setPageNode(new PageActionNode(this.tabInfo.getName() + "tab"));
        View rootView = layoutInflater.inflate(R.layout.el_fragment_living_home_page_common, viewGroup, false);
        // Views are built before observeLiveResult, so the first delivered result finds
        // refreshView, adapter and scrollListener ready.
        initRecyclerView(rootView);
        observeLiveResult();
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 16935, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
    }

    /**
     * Left empty: data arrives through the LiveResultPoller observer and the refresh in
     * onUserVisible.
     */
    @Override // com.obtara.easylive.base.LazyLoadBaseFragment
    public void initData(Bundle bundle) {
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes true where onUserVisible passes false; the spinner is ended by
        // setOnRefreshComplete when a matching result arrives in handleLiveResult.
        LiveResultPoller.getInstance().refresh(true);
    }

    @Override // com.obtara.easylive.base.LazyLoadBaseFragment
    public void onUserInvisible() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserInvisible();
        Log.d("home_tab_log", this + "onFragmentPause");
        // Stops each on-screen carousel while the tab is hidden; positions that are not laid out
        // return null and are skipped.
        for (int i = 0; i < this.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder findViewHolderForLayoutPosition = this.refreshView.getRecyclerView().findViewHolderForLayoutPosition(i);
            if (findViewHolderForLayoutPosition instanceof ELCarouselViewHolder) {
                ((ELCarouselViewHolder) findViewHolderForLayoutPosition).banner.stopTurning();
            }
        }
    }

    @Override // com.obtara.easylive.base.LazyLoadBaseFragment
    public void onUserVisible() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserVisible();
        Log.d("home_tab_log", this + "onFragmentResume");
        // Sets the shared poller's category to this tab's id, or 0 when tabInfo is null, before
        // asking it to refresh, since handleLiveResult keeps only results of its own category.
        LiveResultPoller.getInstance().setCategory(EmptyUtils.isNull(this.tabInfo) ? 0 : this.tabInfo.getTabid());
        LiveResultPoller.getInstance().refresh(false);
    }
}

/*
 * Wraps a RecyclerView, inflated from a layout, in a SwipeRefreshLayout and adds load-more,
 * empty-view and scroll-callback support. In init, initViews must run before initScrollListener,
 * because the listener is attached to the RecyclerView that initViews finds. On each scroll,
 * InterOnScrollListener enables the pull gesture only when the list is at its first item. It also
 * asks a RefreshAdapter to mark loading and calls the LoadMoreListener once the last item shows.
 * AdapterObserver shows or hides the empty view from the adapter's count, and setOnRefreshComplete
 * ends both kinds of loading.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PullToRefreshView extends SwipeRefreshLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Found inside rootView; the wrapper methods act on it and skip their work when it is null.
     */
    private RecyclerView recyclerView;
    private RelativeLayout rootView;
    private LoadMoreListener loadMoreListener;
    private InterOnScrollListener interOnScrollListener;
    private AdapterObserver adapterObserver;
    /**
     * Used only by getFirstVisiblePosition to read the first visible position from whichever
     * layout manager is set.
     */
    private FirstVisiblePositionFinder positionCalculator;
    private RecyclerView.Adapter adapter;
    private ScrollListener scrollCallback;
    /**
     * Lives inside rootView; only its visibility changes after it is added, driven by
     * AdapterObserver.onChanged.
     */
    private View emptyView;

    /**
     * The caller's choice; onScrolled toggles setEnabled by list position only while this is true,
     * so when false the pull stays off even at the top.
     */
    private boolean swipeEnabled = true;// 是否配置下拉

    public interface ScrollListener {

        // 滑动状态改变
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        // 滑动
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public interface LoadMoreListener {

        void onLoadMore();
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initPositionCalculator();
        initViews();
        initScrollListener();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15741, new Class[0], RecyclerView.LayoutManager.class);
        if (result.isSupported) {
            return (RecyclerView.LayoutManager) result.result;
        } else if (recyclerView != null) {
            return recyclerView.getLayoutManager();
        } else {
            return null;
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initPositionCalculator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        positionCalculator = new FirstVisiblePositionFinder();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so attributes such as layout_width on the layout's root are
        // dropped and addView gives it default layout params.
        rootView = (RelativeLayout) inflater.inflate(R.layout.el_refresh_root_view, null);
        addView(rootView);
        setColorSchemeResources(R.color.el_refresh_color0, R.color.el_refresh_color1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        if (!swipeEnabled) {
            setEnabled(false);
        }
    }

    public void setScrollCallback(ScrollListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public int getFirstVisiblePosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15747, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return positionCalculator.findFirstVisiblePosition(getLayoutManager());
    }

    private int getLastVisiblePosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15753, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int lastVisiblePosition = 0;
        // Each branch asks the layout manager for the last visible adapter position. Any other
        // manager is treated as if its last item were always visible.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // A staggered grid reports one position per span; the largest, for example 12 from
            // [10, 12], is the last visible item.
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = findMaxValue(lastPositions);
        } else {
            lastVisiblePosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int findMaxValue(int[] array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 15754, new Class[]{int[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int maxnum = Integer.MIN_VALUE;
        int i = 0, size = array.length;
        while (i < size) {
            maxnum = Math.max(maxnum, array[i]);
            i++;
        }
        return maxnum;
    }

    public boolean isSwipeEnabled() {
        return this.swipeEnabled;
    }

    private void initScrollListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        interOnScrollListener = new InterOnScrollListener();
        recyclerView.addOnScrollListener(interOnScrollListener);
    }

    public void removeEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView.removeView(emptyView);
    }

    public void clearScrollCallback() {
        scrollCallback = null;
    }

    public void scrollToPosition(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15756, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        recyclerView.scrollToPosition(index);
    }

    /**
     * Runs this view's own gesture and load-more logic first, then forwards each event to
     * scrollCallback if one is set.
     */
    private class InterOnScrollListener extends RecyclerView.OnScrollListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 15759, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollCallback != null) {
                scrollCallback.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15760, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            if (getLayoutManager() == null)
                return;
            if (swipeEnabled) {
                // Example: with first visible position 3 the pull is disabled, so only a list
                // scrolled back to position 0 can start a refresh.
                int firstvisible = getFirstVisiblePosition();
                if (firstvisible != 0) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }
            if (adapter != null && adapter instanceof RefreshAdapter) {                                    //上拉加载更多
                // Load-more needs a listener, a RefreshAdapter that allows it and is not already
                // loading, and downward scrolling (dy > 0).
                if (loadMoreListener != null && ((RefreshAdapter) adapter).isLoadMoreEnabled() && !((RefreshAdapter) adapter).isLoadingMore() && dy > 0) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    // Fires when the last adapter position shows, e.g. position 19 of 20 items.
                    // The loading flag is set first, so later scroll events skip this until
                    // setOnRefreshComplete clears it.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        ((RefreshAdapter) adapter).setLoadingMore(true);
                        ((RefreshAdapter) adapter).setLoadMorePosition(lastVisiblePosition);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
            if (scrollCallback != null) {
                scrollCallback.onScrolled(recyclerView, dx, dy);
            }

        }

    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception thrown while detaching is printed and swallowed rather than passed on.
            super.onDetachedFromWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null adapter is ignored, and passing the current adapter again only calls
     * notifyDataSetChanged. Otherwise the single shared observer moves from the old adapter to the
     * new one and is run once at once, so the empty view matches the new data right away.
     */
    public synchronized void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 15740, new Class[]{RecyclerView.Adapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter == null)
            return;
        if (this.adapter == adapter) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapterObserver == null) {
            adapterObserver = new AdapterObserver();
        }
        adapter.registerAdapterDataObserver(adapterObserver);
        adapterObserver.onChanged();// onChanged 中会更新empty view的可见性

    }

    /**
     * Only onChanged is overridden, so the empty view is updated by full data-set changes and by
     * the direct calls in this class, not by item-range notifications.
     */
    private class AdapterObserver extends RecyclerView.AdapterDataObserver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15758, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (recyclerView == null)
                return;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && emptyView != null) {
                int size = 0;
                // A RefreshAdapter is judged by getDataCount rather than getItemCount.
                if (adapter instanceof RefreshAdapter) {
                    RefreshAdapter refreshAdapter = (RefreshAdapter) adapter;
                    size = refreshAdapter.getDataCount();
                } else {
                    size = adapter.getItemCount();
                }
                // The empty view is hidden during a refresh even when there is no data, so it does
                // not flash while the first load runs.
                if (size == 0 && !isRefreshing()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }


    public void setEmptyView(@LayoutRes int layoutRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, 15737, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getContext());
        View emptyView = factory.inflate(layoutRes, null);
        setEmptyView(emptyView);
    }

    /**
     * Added full width and centred in rootView, then kept INVISIBLE until onChanged decides. With
     * no adapter set yet it stays INVISIBLE until setAdapter. A previous empty view is not removed
     * here; only the newest is tracked.
     */
    public void setEmptyView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15736, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.emptyView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootView.addView(emptyView, params);
        emptyView.setVisibility(View.INVISIBLE);
        if (adapterObserver != null) {
            adapterObserver.onChanged();
        }
    }

    /**
     * Removes the tracked empty view before adding the new one, so repeated calls do not stack
     * text views in rootView.
     */
    public void setEmptyViewAndRemoveCurrent(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15739, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getContext());
        View emptyView = factory.inflate(R.layout.el_empty_layout_common, null);
        TextView empty_txt = (TextView) emptyView.findViewById(R.id.empty_txt);
        empty_txt.setText(s);
        removeEmptyView();
        setEmptyView(emptyView);
        if (adapterObserver != null) {
            adapterObserver.onChanged();
        }
    }

    /**
     * Unlike setEmptyViewAndRemoveCurrent, any earlier empty view stays in rootView.
     */
    public void setEmptyView(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getContext());
        View emptyView = factory.inflate(R.layout.el_empty_layout_common, null);
        TextView empty_txt = (TextView) emptyView.findViewById(R.id.empty_txt);
        empty_txt.setText(s);
        setEmptyView(emptyView);
        if (adapterObserver != null) {
            adapterObserver.onChanged();
        }
    }


    /**
     * Adds rather than replaces, so each call stacks one more decoration.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decor) {
        if (PatchProxy.proxy(new Object[]{decor}, this, changeQuickRedirect, false, 15744, new Class[]{RecyclerView.ItemDecoration.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 15743, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layout);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Ends both pull-to-refresh and load-more. It must be called after a load-more finishes, or
     * the RefreshAdapter's loading flag blocks every later onLoadMore.
     */
    public synchronized void setOnRefreshComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setRefreshing(false);
        if (adapter != null && adapter instanceof RefreshAdapter) {
            ((RefreshAdapter) adapter).setLoadingMore(false);
        }
    }

    public void setSwipeEnable(boolean enableSwipeRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableSwipeRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15742, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Applied at once, and it also decides whether onScrolled may later switch the gesture on
        // and off by position.
        this.swipeEnabled = enableSwipeRefresh;
        setEnabled(swipeEnabled);
    }
}

/*
 * Lays out a RecyclerView list as an optional header at position 0, then the subclass's data rows,
 * then a loading footer in the last slot while more data is expected. Subclasses supply the data
 * count, view holders and binding. getItemCount, getItemViewType and the header and footer tests
 * all derive positions from getDataCount plus the hasMore and headerEnabled flags, so changing
 * either flag shifts positions and the RecyclerView has to be notified. The loadingMore and
 * loadMorePosition fields are plain state that a scrolling view reads and writes to guard
 * load-more requests.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context context;
    private int extraCount;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Plain holder for the loading footer layout, built only when the subclass returns no holder
     * for the footer type.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Whether a footer row is appended; it is ignored while getDataCount is zero, so an empty list
     * never shows a footer.
     */
    private boolean hasMore;
    /**
     * When true, adapter position 0 is the header and every data row moves down by one.
     */
    private boolean headerEnabled;
    private boolean loadMoreEnabled;

    public RefreshAdapter(Context context) {
        this.context = context;
        this.hasMore = false;
        this.loadMoreEnabled = false;
        this.headerEnabled = false;
    }


    /**
     * Converts an adapter position to a data index: with a header, position 3 maps to index 2;
     * without one, the position is unchanged. The header position itself maps to -1.
     */
    public int getRealPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15767, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return isHeaderEnabled() ? position - 1 : position;
    }


    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }


    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /** Set by PullToRefreshView while a load-more request it started is running, so it starts no second one. */
    private boolean loadingMore;
    /** The last visible position when that load-more started. */
    private int loadMorePosition = RecyclerView.NO_POSITION;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public int getLoadMorePosition() {
        return loadMorePosition;
    }

    public void setLoadMorePosition(int loadMorePosition) {
        this.loadMorePosition = loadMorePosition;
    }

    /**
     * Counts data rows only, excluding the header and footer; getItemCount and isFooterPosition
     * both build on it.
     */
    public abstract int getDataCount();

    /**
     * 是否为底部加载更多的位置
     */
    public boolean isFooterPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15765, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The footer is only ever the last slot and only while data rows exist and more data is expected.
        int lastPosition = getItemCount() - 1;
        return isHasMore() && getDataCount() > 0 && position == lastPosition;
    }

    @Override
    public final int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15763, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: 5 data rows with hasMore and a header give 5 + 1 + 1 = 7 slots. With 0 data
        // rows, hasMore and a header, the result is 1, the header alone.
        int dataCount = getDataCount();
        if (dataCount > 0) {
            if (isHasMore()) {
                dataCount += 1;
            }
        }
        if (isHeaderEnabled()) {
            dataCount += 1;
        }
        return dataCount;
    }

    @Override
    public final int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15764, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The header test runs first, so position 0 with a header enabled is never treated as a
        // data row. The footer test runs next.
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        else {
            // The subclass receives the data index, not the adapter position.
            return getDataViewType(isHeaderEnabled() ? position - 1 : position);
        }
    }

    public boolean isHeaderPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15766, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isHeaderEnabled() && position == 0;
    }

    /**
     * This is the default type for every data row. The header and footer use 0 and 1, so an
     * override returning either value would make data rows share a type with them.
     */
    public int getDataViewType(int position) {
        return 2;
    }



    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15762, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Footer binding is skipped. Every other position, header included, reaches
        // onBindDataViewHolder with the raw adapter position, so a subclass with a header enabled
        // must check isHeaderPosition and use getRealPosition to index its data.
        if (isFooterPosition(position)) {
            // 不做任何处理
        }
        else {
            onBindDataViewHolder(holder, position);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15761, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The subclass is asked first for every view type, header and footer included. The
        // built-in footer is inflated only when it returns null for TYPE_FOOTER; a null for any
        // other type is returned as is.
        RecyclerView.ViewHolder holder = onCreateDataViewHolder(parent, viewType);
        if (holder == null && viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_refresh_loading, parent, false));
        }
        return holder;
    }


    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }


    /**
     * Must return holders for the data types, and for TYPE_HEADER when a header is enabled.
     * Returning null for TYPE_FOOTER selects the default loading footer.
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);
}

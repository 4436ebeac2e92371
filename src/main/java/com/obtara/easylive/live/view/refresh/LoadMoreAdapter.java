/*
 * Wraps a subclass's data rows in a RecyclerView adapter that can add a header row at position 0
 * and a loading footer row after the data. Item count, view types and binding are final here and
 * route data rows to the abstract getDataCount, onCreateDataViewHolder and onBindDataViewHolder.
 * Callers toggle the header and footer with the setters. After a page loads, updateFooter switches
 * the footer on or off and sends the matching insert or remove notification.
 */
package com.obtara.easylive.live.view.refresh;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavio.R;

/**
 * RecyclerView.Adapter，扩展了上拉加载更多的功能
 * */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;

    private boolean footerEnabled;  // 是否显示加载中的 footer item
    private boolean loadingMore; // 是否在往下拉数据的过程中

    /**
     * updateFooter 时需要刷新的位置
     */
    private int changedPosition;
    private boolean headerEnabled;

    public LoadMoreAdapter(Context activity) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) activity;
        footerEnabled = false;
        loadingMore = false;
        headerEnabled = false;
    }

    // viewType: 0: 表示header，1：表示加载中的footer，2：表示真正的数据项
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses create every type first; only a null for type 1 falls back to the built-in
        // loading layout, and a null for any other type is returned as is.
        RecyclerView.ViewHolder viewHolder = onCreateDataViewHolder(parent, viewType);

        if (viewHolder == null && viewType == 1) {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_refresh_loading, parent, false));
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is never bound. Data rows receive the adapter position, which still
        // counts the header; getDataPosition converts it to a data index.
        if (isFooterPosition(position)) {
            return;
        }
        onBindDataViewHolder(holder, position);
    }


    @Override
    public final int getItemCount() {
        int dataCount = getDataCount();
        // header, data, footer
        if (dataCount > 0 && getFooterEnabled()) {
            dataCount += 1;
        }
        return getHeaderEnabled() ? dataCount + 1 : dataCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else if (isFooterPosition(position)) {
            return 1;
        } else {
            // The index handed to getDataItemType already excludes the header row.
            return getDataItemType(getHeaderEnabled() ? (position - 1) : position);
        }
    }

    //// loadingMore ///////////////////////////////////////////////
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean getLoadingMore() {
        return loadingMore;
    }

    //// footer ////////////////////////////////////////////////////
    public boolean getFooterEnabled() {
        return footerEnabled;
    }
    public boolean isFooterPosition(int position) {
        int itemCount = getItemCount();
        if (!getFooterEnabled()) {
            return false;
        }
        // The last position is treated as the footer whenever the flag is set, whether or not
        // getItemCount counted a footer.
        if (position == itemCount - 1) {
            return true;
        }

        return false;
    }
    public void setFooterEnabled(boolean value) {
        footerEnabled = value;
    }

    /////  header  /////////////////////////////
    public boolean isHeaderPosition(int position) {
        if (!getHeaderEnabled()) {
            return false;
        }
        return position == 0;
    }

    public int getDataPosition(int position) {
        return getHeaderEnabled() ? position - 1 : position;
    }

    public void setHeaderEnabled(boolean value) {
        headerEnabled = value;
    }

    public boolean getHeaderEnabled() {
        return headerEnabled;
    }



    ////////////////////////////////////////////////////////
    /**
     * 设置 updateFooter 时需要刷新的位置
     */
    public void setChangedPosition(int changedPosition) {
        this.changedPosition = changedPosition;
    }


    /**
     * Repaints changedPosition only if the footer was showing before this call. The loading and
     * footer flags are changed after the notification, and a footer row that appears or goes is
     * then notified as inserted or removed.
     */
    public synchronized void updateFooter(boolean hasMore) {
        int oldCount = getItemCount();
        if (getFooterEnabled()) {
            notifyItemChanged(changedPosition);
        }
        setLoadingMore(false);
        setFooterEnabled(hasMore);
        // Example: 10 rows, no header, footer on gives 11; updateFooter(false) drops the count to
        // 10 and removes position 10. With the footer off and hasMore true, the count goes from 10
        // to 11 and position 10 is inserted.
        if (getItemCount() > oldCount) {
            notifyItemInserted(oldCount);
        } else if (getItemCount() < oldCount) {
            notifyItemRemoved(oldCount - 1);
        }
    }

    /**
     * @return 真正数据的个数，不包含footer
     */
    public abstract int getDataCount();

    public int getDataItemType(int position) {
        return 2;
    }

    /**
     * @param viewType 项类型，1 表示footer
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}

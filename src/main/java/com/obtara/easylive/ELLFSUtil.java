/*
 * Listens to scrolling on a RecyclerView and, each time scrolling stops, works out which adapter
 * positions are completely visible. It trims the last position against the screen height, passes
 * the range to ExposureReporter, and then passes it to an optional OnVisibleRangeListener.
 * reportPending is handed to the reporter on the first idle stop and cleared right after, so only
 * that first report carries it unless setReportPending sets it again. The RecyclerView given to
 * the constructor is not kept; positions come from the recyclerView passed to each callback.
 */
package com.obtara.easylive;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.easylive.base.app.util.ScreenUtils;

public class ELLFSUtil extends RecyclerView.OnScrollListener {
    private final String pageName;
    private final String blockName;

    /**
     * The constructor gives this reporter its adapter; the same reporter is reused for every stop.
     */
    private ExposureReporter reporter = new ExposureReporter();

    private boolean reportPending; //是否需要上报第一次曝光

    public ELLFSUtil(RecyclerView mRecycler, RecyclerView.Adapter adapter, boolean reportPending, String pageName, String blockName) {
        this.reportPending = reportPending;
        this.pageName = pageName;
        this.blockName = blockName;
        reporter.setAdapter(adapter);
    }

    public void setListener(OnVisibleRangeListener listener) {
        this.listener = listener;
    }

    public void setReportPending(boolean reportPending) {
        this.reportPending = reportPending;
    }

    private ELLFSUtil.OnVisibleRangeListener listener;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Both positions stay 0 when the layout manager is neither linear nor staggered, which
        // yields a report for the range 0 to 0. For a linear manager, each position is -1
        // (NO_POSITION) when no item is completely visible.
        int lastVisibleItem = 0;
        int firstVisibleItem = 0;

        int[] lastPositions = null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the layout manager allocate one entry per span. The highest
            // entry across spans is taken as the last item, and the lowest valid entry as the first.
            lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            // Example: last positions [5, 7] give 7; first positions [-1, 4] skip the -1 and give
            // 4.
            lastVisibleItem = RecyclerView.NO_POSITION;
            for (int position : lastPositions) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }
            firstVisibleItem = RecyclerView.NO_POSITION;
            for (int position : staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)) {
                if (position != RecyclerView.NO_POSITION && (firstVisibleItem == RecyclerView.NO_POSITION || position < firstVisibleItem)) {
                    firstVisibleItem = position;
                }
            }
        }
        // Reporting happens once per stop rather than during scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // After getLocationOnScreen, location[1] holds the view's top y coordinate on screen.
            int[] location = new int[2];
            // step back over items whose top lies below the screen's bottom edge
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(lastVisibleItem);
            // If lastVisibleItem is -1 or its view holder is not bound,
            // findViewHolderForAdapterPosition returns null and the loop does nothing. Each step
            // down moves one position lower until an item's top is on screen or no holder is
            // found.
            while ((viewHolder != null) && (viewHolder.itemView != null)) {
                viewHolder.itemView.getLocationOnScreen(location);
                if (location[1] > ScreenUtils.getScreenHeight()) {
                    viewHolder = recyclerView.findViewHolderForAdapterPosition(--lastVisibleItem);
                    continue;
                }
                break;
            }
            // The current reportPending value must be passed before it is cleared on the next
            // line.
            reporter.reportExposure(firstVisibleItem, lastVisibleItem, reportPending, pageName, blockName);
            reportPending = false;
            if (listener != null) {
                listener.onVisibleRangeChanged(firstVisibleItem, lastVisibleItem);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only delegates; all the work happens when the scroll state changes.
        super.onScrolled(recyclerView, dx, dy);
    }

    public interface OnVisibleRangeListener {
        void onVisibleRangeChanged(int firstVisibleItem, int lastVisibleItem);
    }
}

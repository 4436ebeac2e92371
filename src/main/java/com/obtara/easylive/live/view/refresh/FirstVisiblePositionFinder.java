/*
 * Reports the adapter position of the first fully visible item in a RecyclerView. It returns
 * RecyclerView.NO_POSITION for a null or unsupported layout manager.
 */
package com.obtara.easylive.live.view.refresh;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FirstVisiblePositionFinder {

    public int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            // GridLayoutManager is a subclass of LinearLayoutManager, so grid layouts are handled
            // by this branch too.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                return lm.findFirstCompletelyVisibleItemPosition();
            }

            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayout = ((GridLayoutManager) layoutManager);
                return gridLayout.findFirstCompletelyVisibleItemPosition();
            }
        }
        // Null managers and managers outside the LinearLayoutManager family end here.
        return RecyclerView.NO_POSITION;
    }
}

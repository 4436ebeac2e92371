/*
 * A shared, stateless scroll listener for PullToRefreshView that pauses ELImageManager requests
 * while a RecyclerView is moving and resumes them when it settles.
 */
package com.obtara.easylive.special.live.view;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.net.manager.ELImageManager;

public class RefreshStyle implements PullToRefreshView.ScrollListener {
    public static final RefreshStyle INSTANCE = new RefreshStyle();


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state other than idle, including dragging and settling, pauses requests, so loading
        // resumes only once scrolling fully stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ELImageManager.resumeRequests2(recyclerView.getContext());
        } else {
            ELImageManager.pauseRequests2(recyclerView.getContext());
        }
    }
}

/*
 * Scroll listener that pauses image loading while a list moves and resumes it once the list stops.
 * It keeps no state, so one shared instance serves every list.
 */
package com.obtara.easylive.special.live.view;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.net.manager.ELImageManager;

/**
 * 简介： 图片滚动状态监听
 */

public class ImageScrollListener implements PullToRefreshView.ScrollListener {

    public static final ImageScrollListener INSTANCE = new ImageScrollListener();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any state other than idle, such as dragging or settling, pauses requests for the
            // list's context.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ELImageManager.resumeRequests2(recyclerView.getContext());
            } else {
                ELImageManager.pauseRequests2(recyclerView.getContext());
            }
    }
}

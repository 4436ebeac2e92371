/*
 * Passes the load-more event to the activity's reload, which continues from the current offset
 * because this listener leaves it unchanged.
 */
package com.obtara.easylive.pages.personal.activity;

import com.obtara.easylive.live.view.refresh.PullToRefreshView;

class FansLoadMoreListener implements PullToRefreshView.LoadMoreListener {
    final PersonalPageFansActivity activity;

    FansLoadMoreListener(PersonalPageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.reload();
    }
}

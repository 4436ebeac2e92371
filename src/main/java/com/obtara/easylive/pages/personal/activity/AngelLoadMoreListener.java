/*
 * Passes the pull-to-refresh view's load-more event to the activity's loadData, which continues
 * from the current page value.
 */
package com.obtara.easylive.pages.personal.activity;

import com.obtara.easylive.live.view.refresh.PullToRefreshView;

class AngelLoadMoreListener implements PullToRefreshView.LoadMoreListener {
    final PersonalPageAngelActivity activity;

    AngelLoadMoreListener(PersonalPageAngelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData();
    }
}

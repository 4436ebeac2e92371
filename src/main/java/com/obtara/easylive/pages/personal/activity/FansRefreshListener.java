/*
 * On a swipe refresh, zeroes the activity's offset before calling reload, so the next result
 * replaces the fan list instead of extending it.
 */
package com.obtara.easylive.pages.personal.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FansRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PersonalPageFansActivity activity;

    FansRefreshListener(PersonalPageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.offset = 0;
        activity.reload();
    }
}

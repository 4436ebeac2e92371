/*
 * On a swipe refresh, resets the activity's page to zero and reloads, so the callback replaces the
 * list rows.
 */
package com.obtara.easylive.pages.personal.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AngelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PersonalPageAngelActivity activity;

    AngelRefreshListener(PersonalPageAngelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // When the refresh view reports it cannot refresh, page and list stay as they are.
        if (activity.refreshView.canRefresh()) {
            activity.page = 0;
            activity.loadData();
        }
    }
}

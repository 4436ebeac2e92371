package com.obtara.easylive.pages.personal.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FansRefreshListener implements SwipeRefreshLayout.b {
    final PersonalPageFansActivity activity;

    FansRefreshListener(PersonalPageFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void A_() {
        // Resetting offset to 0 makes the callback replace the list instead of appending.
        activity.offset = 0;
        activity.reload();
    }
}

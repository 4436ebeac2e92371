/*
 * Layout listener that asks SongActivity to add its badge to the given tab layout; it runs on each
 * global layout pass while it is registered, so addBadge may run more than once.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.ViewTreeObserver;

import com.obtara.easylive.ui.widget.tablayout.TabLayout;

/**
 * 设置点歌tab徽章
 *
 */
class SongLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SongActivity activity;
    final TabLayout tabLayout;

    SongLayoutListener(SongActivity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onGlobalLayout() {
        activity.addBadge(tabLayout);
    }
}

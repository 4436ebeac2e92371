/*
 * Tab listener for the song screen: selecting a tab moves the activity's view pager to the same
 * position, and selecting tab 2 also hides the badge and clears LiveAnchorFragment's static
 * hasSentGift flag.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;

/**
 * 设置tab点击事件
 *
 *
 */
class SongTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final SongActivity activity;

    SongTabSelectedListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // This applies only when the badge exists; if badgeView is null, the flag stays set.
        if (position == 2 && activity.badgeView != null) {
            activity.badgeView.setVisibility(View.GONE);
            LiveAnchorFragment.hasSentGift = false;
        }
        // Reselecting or leaving a tab does nothing, so only onTabSelected moves the pager.
        activity.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

/*
 * Replay version of the page attach. When the page whose id is currentPosition settles at offset 0
 * while gsAttachPending is set, the shared root layout moves onto that page. The replay list is
 * then launched at that position. Unlike the mic version, other calls do nothing, and every attach
 * launches, including the first.
 */
package com.obtara.easylive.live.receiver.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.badge.LiveLauncher;
import com.obtara.easylive.live.receiver.view.AnchorGsView;

class ReplayPageTransformer implements ViewPager.PageTransformer {
    final LiveReplayActivity activity;

    ReplayPageTransformer(LiveReplayActivity _activity) {
        activity = _activity;
    }

    @Override
    public void transformPage(View page, float position) {
        if (activity.gsAttachPending && position == 0 && page.getId() == activity.currentPosition) {
            activity.gsAttachPending = false;
            activity.anchorGsView = (AnchorGsView) page;

            // The layout is detached from its previous page before it is re-added, because a view
            // may have only one parent.
            if (activity.rootLayout.getParent() != null && activity.rootLayout.getParent() != activity.viewPager) {
                // 从其他page飞过来.
                ((AnchorGsView) activity.rootLayout.getParent()).setGsIvVisible(true);
                ((AnchorGsView) activity.rootLayout.getParent()).removeView(activity.rootLayout);
            }

            if (activity.rootLayout.getParent() == null) {
                // Index 0 puts the layout beneath the page's existing children.
                activity.anchorGsView.addView(activity.rootLayout, 0);
            }

            LiveLauncher.launchListAt(activity, LiveReplayActivity.sessionList,
                LiveBaseActivity.primaryParam, activity.currentPosition, "livereplay", "");
        }
    }
}

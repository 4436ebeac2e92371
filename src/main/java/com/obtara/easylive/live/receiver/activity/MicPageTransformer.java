/*
 * Moves the activity's shared layout onto the pager page that settles at the current position.
 * ViewPager calls transformPage for each visible page on every scroll step. Only the page whose id
 * equals currentPosition, at offset 0 and while gsAttachPending is set, takes the layout. Clearing
 * the flag makes this happen once until the activity sets it again. Every other call only tells
 * the mic fragment, if one exists, that the page is switching.
 */
package com.obtara.easylive.live.receiver.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.badge.LiveLauncher;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.view.AnchorGsView;

class MicPageTransformer implements ViewPager.PageTransformer {
    final LiveMicActivity activity;

    MicPageTransformer(LiveMicActivity _activity) {
        activity = _activity;
    }

    @Override
    public void transformPage(View page, float position) {
        // The id is compared to currentPosition and then used to index sessionList, so each page's
        // id must be its list index.
        if (activity.gsAttachPending && position == 0 && page.getId() == activity.currentPosition) {
            activity.gsAttachPending = false;
            activity.anchorGsView = (AnchorGsView) page;

            // A view can have only one parent, so a layout still inside another page is taken out
            // first, and that page shows its image again.
            if (activity.layout.getParent() != null && activity.layout.getParent() != activity.viewPager) {
                // 从其他page飞过来
                ((AnchorGsView) activity.layout.getParent()).setGsIvVisible(true);
                ((AnchorGsView) activity.layout.getParent()).removeView(activity.layout);
            }

            if (activity.layout.getParent() == null) {
                activity.anchorGsView.addView(activity.layout, 0);
                // Only mic-type sessions are handed to the controller to show the live view.
                if (LiveMicActivity.sessionList.get(activity.currentPosition).isMicSessionType()) {
                    LiveMicController.getInstance().setSessionInfo(LiveMicActivity.sessionList.get(activity.currentPosition));
                    LiveMicController.getInstance().showLiveView();
                }
            }

            // The first settle only clears firstLaunch, and each later settle relaunches the list
            // at the new position.
            if (activity.firstLaunch) {
                activity.firstLaunch = false;
            } else {
                LiveLauncher.launchListAt(activity, LiveMicActivity.sessionList, LiveBaseActivity.primaryParam, activity.currentPosition, "", "");
            }
        } else if (LiveMicController.getInstance().getLiveMicFragment() != null) {
            LiveMicController.getInstance().getLiveMicFragment().onPageSwitched();
        }
    }
}

/*
 * Attaches the viewer's shared root layout to the vertical-pager page that settles at
 * currentPosition, once each time allowRestore is set. On that settle it logs an analytics event
 * and detaches the layout from any previous page. Except on the first settle, which allowRefresh
 * marks, it then commits and reports any pending watch-time stat and jumps to the new room. Every
 * other transform call only dismisses the combo view once the viewer is ready.
 */
package com.obtara.easylive.live.receiver.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obtara.easylive.live.receiver.view.AnchorGsView;
import com.obtara.easylive.utils.UmengAnalytics;

class ViewerPageTransformer implements ViewPager.PageTransformer {
    final LiveViewerActivity activity;

    ViewerPageTransformer(LiveViewerActivity _activity) {
        activity = _activity;
    }

    @Override
    public void transformPage(View page, float position) {
        if (activity.allowRestore && position == 0 && page.getId() == activity.currentPosition) {
            activity.allowRestore = false;
            activity.gsView = (AnchorGsView) page;

            UmengAnalytics.onEvent(activity, "live_vertical_viewpager");

            if (activity.rootLayout.getParent() != null
                && activity.rootLayout.getParent() != activity.verticalPager) {
                // 从其他page飞过来.
                ((AnchorGsView) activity.rootLayout.getParent()).setGsIvVisible(true);
                ((AnchorGsView) activity.rootLayout.getParent()).removeView(activity.rootLayout);
            }

            if (activity.rootLayout.getParent() == null) {
                activity.gsView.addView(activity.rootLayout, 0);
            }

            if (activity.allowRefresh) {
                activity.allowRefresh = false;
            } else {
                if (activity.statPending) {
                    // The stat is reported only once for each time statPending is set, and it is
                    // reported before the jump, so it still describes the session being left.
                    activity.timeStat.commit(activity.timeStat.snapshot(1));
                    // The type sent is 1 for livetype 1 and 2 for any other value, so livetype 3
                    // reports 2.
                    activity.timeStat.report(activity.getSessionInfo().getSessionid(),
                        activity.getSessionInfo().getLivetype() == 1 ? 1 : 2,
                        activity.getSessionInfo().getAnchorid());
                    activity.statPending = false;
                }

                activity.jumpToLiveRoom();
            }

            // The info view is rebound to the static player only when both exist.
            if (activity.infoView != null && LiveViewerActivity.player != null) {
                activity.infoView.setPlayer(LiveViewerActivity.player);
            }
        } else if (activity.isViewerReady()) {
            activity.viewerFragment.dismissComboView();
        }
    }
}

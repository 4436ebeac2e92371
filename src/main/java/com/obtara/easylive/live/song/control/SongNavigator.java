/*
 * Static shortcuts that open the live room's song screens: dialog fragments shown through a
 * fragment manager, panels added into fixed container views, the viewer song activity, and a bus
 * event that asks song activities to finish. No state is kept here. Fragments are created fresh on
 * each call, except that showAnchorSetSongList reuses one it finds by its class-name tag. Most
 * methods return quietly on a null activity.
 */
package com.obtara.easylive.live.song.control;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.song.activitys.ViewerSongActivity;
import com.obtara.easylive.live.song.fragments.AnchorSetSongListFragment;
import com.obtara.easylive.live.song.fragments.AnchorSongAddFragment;
import com.obtara.easylive.live.song.fragments.AnchorSongDialogFragment;
import com.obtara.easylive.live.song.fragments.ELMusicStationDialogFragment;
import com.obtara.easylive.live.song.fragments.ViewerPayedSongFragment;
import com.obtara.easylive.live.song.fragments.ViewerSelectSongFragment;
import com.obtara.easylive.live.song.fragments.ViewerSongRatingDialogFragment;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;

/**
 * 点歌快捷路由工具类
 */

public class SongNavigator {

    public static void showDefaultMusicStationDialog(FragmentActivity activity, SessionInfo info) {
        // Opens the first tab, index 0, with an empty search key.
        showMusicStationDialog(activity, 0, "", info);
    }

    public static void showMusicStationDialog(FragmentActivity activity, int tabIndex, String searchKey, SessionInfo sessionInfo) {
        if (activity == null) {
            return;
        }
        ELMusicStationDialogFragment.newInstance(tabIndex, searchKey).show(activity.getSupportFragmentManager(), "ELMusicStationFragment");
    }

    public static void showViewerSelectSongFragment(FragmentActivity activity, boolean isFullScreen) {
        // Defaults are promoter 0, an empty search key and page type 0.
        showViewerSelectSongFragment(activity, isFullScreen, 0, "", 0);
    }

    public static void showViewerSelectSongFragment(FragmentActivity activity, boolean isFullScreen, int promoter, String searchKey, int pageType) {
        if (activity == null) {
            return;
        }
        // The argument order differs here: pageType comes before searchKey in newInstance.
        ViewerSelectSongFragment fragment = ViewerSelectSongFragment.newInstance(isFullScreen, promoter, pageType, searchKey);
        // Adds a new instance on each call without checking for one already under the same tag.
        // The commit must happen before the activity saves its state, or commit throws.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.viewer_song_select_container, fragment, ViewerSelectSongFragment.class.getSimpleName())
                .commit();
    }

    public static void hideViewerSelectSongFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ViewerSelectSongFragment.class.getSimpleName());
        if (fragment != null) {
            // Hides rather than removes, so the fragment keeps its state and stays in the manager;
            // nothing happens if none was added.
            activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    public static void showSongRatingDialog(FragmentActivity activity, int anchorId, int payId, PayPickSongModel song) {
        if (activity == null) {
            return;
        }
        ViewerSongRatingDialogFragment fragment = ViewerSongRatingDialogFragment.newInstance(anchorId, payId, song);
        fragment.show(activity.getSupportFragmentManager(), ViewerSongRatingDialogFragment.class.getSimpleName());
    }

    public static void showPayedSongFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ViewerPayedSongFragment fragment = ViewerPayedSongFragment.newInstance();
        // Uses the same container as the select-song fragment, so it is added alongside whatever
        // is already there.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.viewer_song_select_container, fragment, ViewerPayedSongFragment.class.getSimpleName())
                .commit();
    }

    public static void finishAllSongActivities() {
        // Subscribers to FinishSongActivityEvent decide what the all_activity key means; nothing
        // is closed here directly.
        RxBus.getInstance().post(new FinishSongActivityEvent("all_activity"));
    }


    public static void showAnchorSetSongList(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // The class-name tag lets a second call show the panel that was already added instead of
        // stacking another.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AnchorSetSongListFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = AnchorSetSongListFragment.newInstance();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.anchor_fans_song_container, fragment, AnchorSetSongListFragment.class.getSimpleName())
                    .commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
    }

    public static void showAnchorSongAddFragment(FragmentActivity activity) {
        // There is no null guard here, so activity must be non-null.
        AnchorSongAddFragment fragment = AnchorSongAddFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.anchor_fans_song_container, fragment, AnchorSongAddFragment.class.getSimpleName())
                .commit();
    }

    public static void startViewerSongActivity(Context context, SessionInfo sessionInfo, int showCount, int tabType) {
        startViewerSongActivity(context, sessionInfo, showCount, tabType, "", 0, 0, false);
    }

    public static void startViewerSongActivity(Context context, SessionInfo sessionInfo, int showCount, int tabType, String orderSongH5Url, int gid, int cid, boolean isFullScreen) {
        // sessionInfo must be non-null. Only its session and anchor ids, plus tabType and
        // isFullScreen, reach the activity, with an empty string and 0 in the two remaining slots.
        ViewerSongActivity.start(context, sessionInfo.getSessionid(), sessionInfo.getAnchorid(), "", 0, tabType, isFullScreen);
    }

    public static void showAnchorSongDialog(Fragment fragment, SessionInfo sessionInfo, int showCount) {
        AnchorSongDialogFragment anchorSongDialogFragment = AnchorSongDialogFragment.newInstance(sessionInfo.getSessionid(), showCount);
        // Uses the manager that holds the given fragment, so the dialog is shown beside it; the
        // click is reported after the show is requested.
        anchorSongDialogFragment.show(fragment.getFragmentManager(), AnchorSongDialogFragment.class.getSimpleName());
        ELActionNodeReport.reportClick("直播房间页", "点歌", MapUtils.singletonMap("is_anchor", 1));
    }
}

/*
 * Opens the room chosen from a list of sessions. redirectLiveRoom checks the list and index, logs
 * a click event for the charts source, and refuses with a toast while the user is on mic or
 * publishing. It then sends mic sessions to redirectMicRoom and all others to redirectToRoom. Both
 * routes ignore calls that come within 500 ms of the last accepted one. For live sessions they
 * stop the players held by LiveMicFragment and LiveViewerActivity and create a new player for the
 * selected session; other sessions go to the viewer room, a replay or the anchor's profile,
 * depending on status and mode.
 */
package com.obtara.easylive.live.util;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveReplayActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.LiveViewerActivityExtForTortavio;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ValidateUtils;

public final class LiveRoomRedirector {

    private static final String TAG = "j";
    /**
     * Holds the time of the last accepted redirect in milliseconds. It is shared by both routes,
     * so a mic redirect also blocks a normal redirect within 500 ms, and the other way round.
     */
    private volatile static long lastRedirectTime = 0;

    private static void redirectToRoom(final ElRedirectLiveRoomRequest redirectRequest) {
        // The 500 ms window is inclusive: after an accepted call at 1000, calls at 1400 or 1500
        // return early and a call at 1501 goes through.
        if (System.currentTimeMillis() - lastRedirectTime <= 500) {
            return;
        }
        lastRedirectTime = System.currentTimeMillis();
        // No bounds or null check is made here, because redirectLiveRoom has already validated the
        // list, the index and the session.
        SessionInfo selectSession = redirectRequest.getList().get(redirectRequest.getIndex());
        //当前直播中
        if (selectSession.isLiveMode()) {
            //关掉当前的播放器,然后再开启新的播放器。
            LivePullPlayer livePullPlayer = LiveMicFragment.getPlayer();
            if (livePullPlayer != null) {
                livePullPlayer.stopPlaybackSilently();
            } else {
                KTVLog.d(TAG, "LiveMicActivity player is null ====================");
            }

            LivePullPlayer livePlayer = LiveViewerActivity.getPlayer();
            if (livePlayer != null) {
                livePlayer.stopPlaybackSilently();
            } else {
                KTVLog.d(TAG, "LiveViewerActivity player is null ====================");
            }

            // Old players are stopped before the new one is created. Playback starts here, and the
            // player is stored in LiveViewerActivity before the room is opened.
            LivePullPlayer pullPlayer = LivePullPlayer.createPlayer(selectSession);
            pullPlayer.playWithRtmp(selectSession.getRtmp());
            LiveViewerActivity.setPlayer(pullPlayer);
            LiveViewerActivityExtForTortavio.redirectToLiveRoom(redirectRequest);

        } else if ("notlive".equals(selectSession.getStatus())) {//不在直播状态
            LiveViewerActivityExtForTortavio.redirectToLiveRoom(redirectRequest);
        } else if (selectSession.isVideoMode()) {
            LiveReplayActivity.openReplay(redirectRequest);
        } else {
            SchemeRouter.openUserProfile(redirectRequest.getContext(), selectSession.getAnchorid());
        }
    }

    public static void redirectLiveRoom(final ElRedirectLiveRoomRequest redirectRequest) {
        // An empty list, or an index outside 0..size-1, ends silently without any toast.
        if (ListUtils.isEmpty(redirectRequest.getList()) || redirectRequest.getIndex() >= redirectRequest.getList().size() ||
                redirectRequest.getIndex() < 0) {
            return;
        }
        SessionInfo selectSession = redirectRequest.getList().get(redirectRequest.getIndex());
        if (ValidateUtils.isNull(selectSession)) {
            return;
        }

        //榜单直播列表点击包装一层统计
        if ("board_tab_live".equals(redirectRequest.getSource())) {
            AnalyticsHelper.onEvent(redirectRequest.getContext(), "charts_livetab_room_click");
        }

        // The event above fires even when a check below blocks the redirect. Being on mic is
        // checked before publishing, so when both hold only the mic toast appears.
        if (LiveMicController.getInstance().isOnMic() || LiveMicController.getInstance().hasOwnMic()) {
            ToastUtils.showShort(redirectRequest.getContext().getResources().getString(R.string.el_not_allowed_see_other_tip));
            return;
        }

        if (LiveStateChecker.isPublishing()) {
            ToastUtils.showShort(redirectRequest.getContext().getString(R.string.el_live_publisher_alert_living));
            return;
        }

        if (selectSession.isMicSessionType()) {
            redirectMicRoom(redirectRequest);
        } else {
            redirectToRoom(redirectRequest);
        }
    }


    private static void redirectMicRoom(ElRedirectLiveRoomRequest redirectRequest) {
        if (System.currentTimeMillis() - lastRedirectTime <= 500) {
            return;
        }
        lastRedirectTime = System.currentTimeMillis();
        SessionInfo selectSession = redirectRequest.getList().get(redirectRequest.getIndex());
        //当前直播中
        if (selectSession.isLiveMode()) {
            //关掉当前的播放器,然后再开启新的播放器。
            LivePullPlayer livePullPlayer = LiveMicFragment.getPlayer();
            if (livePullPlayer != null) {
                livePullPlayer.stopPlaybackSilently();
            } else {
                KTVLog.d(TAG, "LiveMicActivity player is null ====================");
            }

            LivePullPlayer livePlayer = LiveViewerActivity.getPlayer();
            if (livePlayer != null) {
                livePlayer.stopPlaybackSilently();
            } else {
                KTVLog.d(TAG, "LiveViewerActivity player is null ====================");
            }

            // Unlike redirectToRoom, playWithRtmp is not called here; the new player is handed to
            // LiveMicFragment and the mic room is opened. A mic session that is not live goes
            // straight to the anchor's profile, with no replay or "notlive" case.
            LivePullPlayer pullPlayer = LivePullPlayer.createPlayer(selectSession);
            LiveMicFragment.setPlayer(pullPlayer);
            LiveMicActivity.startLiveRoom(redirectRequest);

        } else {
            SchemeRouter.openUserProfile(redirectRequest.getContext(), selectSession.getAnchorid());
        }
    }
}

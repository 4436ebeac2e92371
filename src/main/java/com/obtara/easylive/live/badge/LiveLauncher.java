/*
 * Opens a live room from a session list, but only after checking the clicked position and whether
 * the user is already on a mic link or broadcasting; in those two cases only a toast is shown.
 * launchSingle, launchSingleSimple and launchListAt either wrap one session in a list or fill in
 * blank tags, and all of them go through launchList. launchList picks launchMic for mic sessions
 * and launchLive for all others. Both of those share one 500 ms click debounce, stop any player
 * held by LiveMicFragment or LiveViewerActivity, and create a fresh pull player before opening the
 * room screen. Sessions that are not live fall back to the room without a player, to a replay, or
 * to the anchor's profile.
 */
package com.obtara.easylive.live.badge;

import android.app.Activity;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveReplayActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.special.LiveViewerActivityExtForTortavio;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.publisher.PublishStatus;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class LiveLauncher {

    private static final String TAG = "p";

    /**
     * 启动单个直播间
     * @param activity
     * @param sessionInfo         直播间数据
     * @param viewpagerFragmentTag viewpager fragment maker
     * @param categoryTag          列表 maker
     * @param sourceTag
     * @param clickTag
     */
    public static void launchSingle(Activity activity, SessionInfo sessionInfo, String viewpagerFragmentTag, String categoryTag, String sourceTag, String clickTag) {
        // Nothing is launched when ListUtils reports the session as empty; otherwise it becomes a
        // one-element list opened at index 0.
        if (ListUtils.isEmpty(sessionInfo)) {
            return;
        }
        List<SessionInfo> sessionInfos = new ArrayList<>();
        sessionInfos.add(sessionInfo);
        launchList(activity, sessionInfos, 0, viewpagerFragmentTag, categoryTag, sourceTag, clickTag);
    }

    /**
     * 启动单个直播间
     * @param activity
     * @param sessionInfo         直播间数据
     * @param viewpagerFragmentTag viewpager fragment maker
     * @param categoryTag          列表 maker
     */
    public static void launchSingleSimple(Activity activity, SessionInfo sessionInfo, String viewpagerFragmentTag, String categoryTag) {
        if (ListUtils.isEmpty(sessionInfo)) {
            return;
        }
        List<SessionInfo> sessionInfos = new ArrayList<>();
        sessionInfos.add(sessionInfo);
        // Source and click tags are passed as empty strings, not null.
        launchList(activity, sessionInfos, 0, viewpagerFragmentTag, categoryTag,  "",  "");
    }

    /**
     * 启动列表直播间
     * @param activity
     * @param sessionInfos         数据列表
     * @param pos                  点击位置
     * @param categoryTag          列表 maker
     * @param viewpagerFragmentTag viewpager fragment maker
     */
    public static void launchList(Activity activity, List<SessionInfo> sessionInfos, int pos, String viewpagerFragmentTag, String categoryTag, String sourceTag, String clickTag) {

        // Rejects an empty list and any index outside 0..size-1; for example, pos 3 on a 3-item
        // list returns silently.
        if (ListUtils.isEmpty(sessionInfos) || pos >= sessionInfos.size() || pos < 0) {
            return;
        }
        SessionInfo sessionInfo = sessionInfos.get(pos);
        if (ListUtils.isEmpty(sessionInfo)) {
            return;
        }
        // 连麦中或正在直播时，提示不能进入其他直播间
        if (LiveMicController.getInstance().isOnMic()) {
            String text = activity.getResources().getString(R.string.el_not_allowed_see_other_tip);
            ToastUtil.showLong(text);

        } else if (PublishStatus.isLiving()) {
            ToastUtil.showLong(activity.getString(R.string.el_live_publisher_alert_living));

        }  else {
            // Mic sessions go to the mic room flow; everything else, including ended and replay
            // sessions, goes through launchLive.
            if (sessionInfo.isMicSessionType()) {
                launchMic(activity, sessionInfos, pos, viewpagerFragmentTag, categoryTag, sourceTag, clickTag);
            } else {
                launchLive(activity, sessionInfos, pos, viewpagerFragmentTag, categoryTag, sourceTag, clickTag);
            }
        }
    }

    /**
     * Same as launchList with a blank click tag; note that in this signature the position comes
     * after the fragment tag.
     */
    public static void launchListAt(Activity activity, List<SessionInfo> sessionInfos, String viewpagerFragmentTag, int pos, String categoryTag, String sourceTag) {
        launchList(activity, sessionInfos, pos, viewpagerFragmentTag, categoryTag, sourceTag,  "");
    }

    /**
     * Created by the first live-mode launch and then kept; because it is assigned before start(),
     * a start failure is only printed and is not retried on later launches.
     */
    public static com.obtara.easylive.special.service.LiveService service;

    /**
     * 上次点击时间，避免多次快速点击造成的不良体验
     */
    private static volatile long lastClickTime = 0;

    /**
     * For a live mic session, stops both existing players, creates a player for the session
     * without starting playback, stores it in LiveMicFragment and opens LiveMicActivity; a mic
     * session that is not live opens the anchor's profile instead.
     */
    private static void launchMic(Activity activity, List<SessionInfo> sessionInfos, int pos, String viewpagerFragmentTag, String categoryTag, String sourceTag, String clickTag) {

        if (ListUtils.isEmpty(sessionInfos) || pos >= sessionInfos.size()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The mark is shared with launchLive. A click at 1,000 ms sets it; a click at 1,400 ms
        // (difference 400) is dropped and does not move the mark; a click at 1,501 ms passes.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        SessionInfo sessionInfo = sessionInfos.get(pos);
        if (sessionInfo.isLiveMode()) {
            LivePullPlayer mLivePlayer = LiveMicFragment.getPlayer();

            if (mLivePlayer != null) {
                // Both holders' players are stopped first, so no earlier stream keeps playing
                // under the new room, whichever screen held it.
                mLivePlayer.stopPlaybackSilently();
            } else {
                LiveLog.log(TAG, "LiveMicActivity player is null ====================");
            }

            mLivePlayer = LiveViewerActivity.getPlayer();

            if (mLivePlayer != null) {
                mLivePlayer.stopPlaybackSilently();
            } else {
                LiveLog.log(TAG, "LiveViewerActivity player is null ====================");
            }

            mLivePlayer = LivePullPlayer.createPlayer(sessionInfo);

            LiveMicFragment.setPlayer(mLivePlayer);
            LiveMicActivity.startLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos).setIndex(pos).setSource(sourceTag).setCategory(categoryTag).build());
        } else {
            SchemeRouter.openUserProfile(activity, sessionInfo.getAnchorid());
        }
    }


    private static void launchLive(Activity activity, List<SessionInfo> sessionInfos, int pos, String viewpagerFragmentTag, String categoryTag, String sourceTag, String clickTag) {

        if (ListUtils.isEmpty(sessionInfos) || pos >= sessionInfos.size()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
        } else {
            return;
        }

        SessionInfo sessionInfo = sessionInfos.get(pos);
        if (sessionInfo == null) {
            return;
        }

        if (sessionInfo.isLiveMode()) {//直播中
            if (service == null) {
                service = new com.obtara.easylive.special.service.LiveService(activity.getApplicationContext());
                try {
                    service.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LivePullPlayer livePlayer = LiveMicFragment.getPlayer();

            if (livePlayer != null) {
                livePlayer.stopPlaybackSilently();
            } else {
                LiveLog.log(TAG, "LiveMicActivity player is null ====================");
            }

            livePlayer = LiveViewerActivity.getPlayer();

            if (livePlayer != null) {
                livePlayer.stopPlaybackSilently();
            } else {
                LiveLog.log(TAG, "LiveViewerActivity player is null ====================");
            }
            // Unlike the mic flow, playback of the session's RTMP address starts here, before the
            // viewer room opens, and the player is handed over through
            // LiveViewerActivity.setPlayer.
            livePlayer = LivePullPlayer.createPlayer(sessionInfo);
            livePlayer.playWithRtmp(sessionInfo.getRtmp());
            LiveViewerActivity.setPlayer(livePlayer);
            LiveViewerActivityExtForTortavio.redirectToLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos).setIndex(pos).setSource(sourceTag).setCategory(categoryTag).build());
        } else if ("notlive".equals(sessionInfo.getStatus())) {
            LiveViewerActivityExtForTortavio.redirectToLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos).setIndex(pos).setSource(sourceTag).setCategory(categoryTag).build());
        } else {//已结束
            // Any other status counts as ended: sessions in video mode open the replay screen, all
            // others open the anchor's profile.
            if (sessionInfo.isVideoMode()) {//回放
                LiveReplayActivity.openReplay(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos).setIndex(pos).setSource(sourceTag).setCategory(categoryTag).build());
            } else {//主播主页
                SchemeRouter.openUserProfile(activity, sessionInfo.getAnchorid());
            }
        }
    }
}

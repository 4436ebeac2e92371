package com.obtara.easylive.live.playcontrol;

import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;

/**
 * Plays the mic room's stream on the player the mic fragment shares, as the viewer room's
 * LiveViewerController does for its activity.
 */
public class PlayerPresenter {
    private final LiveMicFragment fragment;
    private Rtmp rtmp;
    private boolean stopped = true;

    public PlayerPresenter(LiveMicFragment fragment) {
        this.fragment = fragment;
    }

    public void setRtmp(Rtmp rtmp) {
        this.rtmp = rtmp;
    }

    public void play(Rtmp rtmp) {
        this.rtmp = rtmp;
        LivePullPlayer player = LiveMicFragment.getPlayer();
        if (player == null || rtmp == null) {
            return;
        }
        LivePullPlayer.bindSessionInfo(player, fragment.getSessionInfo());
        if (player.isPlaying()) {
            player.restartWithRtmp(rtmp);
        } else {
            player.playWithRtmp(rtmp);
        }
        stopped = false;
    }

    /**
     * Plays the stream of the given session, or the last one set when the session has none.
     */
    public void reload(SessionInfo sessionInfo) {
        play(sessionInfo != null && sessionInfo.getRtmp() != null ? sessionInfo.getRtmp() : rtmp);
    }

    public void stop() {
        LivePullPlayer player = LiveMicFragment.getPlayer();
        if (player != null) {
            player.stopPlayback();
        }
        stopped = true;
    }

    public boolean isPlaying() {
        LivePullPlayer player = LiveMicFragment.getPlayer();
        return player != null && player.isPlaying();
    }

    public boolean isPreparing() {
        LivePullPlayer player = LiveMicFragment.getPlayer();
        return player != null && player.isRestarting();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void onDestroy() {
        stop();
    }
}

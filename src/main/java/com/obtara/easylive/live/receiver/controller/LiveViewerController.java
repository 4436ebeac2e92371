/*
 * Controls the pull player for LiveViewerActivity. bindActivity fetches the activity's static
 * player, points its callback at the info view and takes the session's Rtmp. startPlay validates
 * the Rtmp, then restarts or starts playback. Validation failures become VideoException: flag 2
 * counts as a retry, and any other flag goes to the activity's onVideoError. bindActivity must run
 * before startPlay, or player stays null and startPlay only validates.
 */
package com.obtara.easylive.live.receiver.controller;

import android.text.TextUtils;

import com.obtara.easylive.live.controller.GiftSendController;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Rtmp;

/**
 * 观看直播的Controller
 */

public class LiveViewerController extends GiftSendController {


    private static final String TAG = "s";
    private Rtmp rtmp;
    private LivePullPlayer player = null;
    private int retryCount = 0;

    public LiveViewerController(LiveViewerActivity activity) {
        super(activity);
    }

    /**
     * Flag 0 means a missing Rtmp and flag 1 an empty subscribe URL; neither is 2, so both reach
     * the activity through handlePlayError.
     */
    private void checkRtmp() throws VideoException {
        if (rtmp == null) {
            throw new VideoException(0, "NULL RTMP");
        } else if (TextUtils.isEmpty(rtmp.getSubscribeUrl())) {
            throw new VideoException(1, "NULL PATH");
        }
    }

    /**
     * Only counts attempts: calls one to three do nothing, and from the fourth call on, playback
     * is stopped each time.
     */
    public void retryPlay() {
        retryCount++;
        if (retryCount > 3) {
            stopPlay();
        }
    }

    public void handlePlayError(VideoException exception) {
        if (2 == exception.getFlag()) {
            retryPlay();
        } else {
            activity.onVideoError(exception);
        }
    }

    public void bindActivity(LiveViewerActivity activity) {
        if (activity != null) {
            player = LiveViewerActivity.getPlayer();

            if (player != null) {
                player.setViewCallback(activity.getLiveInfoView());
            }
            // The activity must already have session info, or this dereference throws.
            this.rtmp = activity.getSessionInfo().getRtmp();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isInitializing() {
        return player != null && player.isRestarting();
    }

    public boolean isPrepared() {
        return player != null && player.isPlaying();
    }

    public void startPlay(Rtmp rtmp) {
        try {
            // The rtmp is stored before validation, so a rejected value still replaces the
            // previous one.
            this.rtmp = rtmp;
            checkRtmp();
            if (player != null) {
                LivePullPlayer.bindSessionInfo(player, activity.getSessionInfo());
                if (player.isPlaying()) {
                    player.restartWithRtmp(rtmp);
                } else {
                    player.playWithRtmp(rtmp);
                }
            }
        } catch (VideoException e) {
            KTVLog.e(TAG, "startPlay error");
            handlePlayError(e);
        }
    }


    public void stopPlay() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the player's view callback only; stopping playback is left to stopPlay.
        if (player != null) {
            player.setViewCallback(null);
        }
        super.onDestroy();
    }

}

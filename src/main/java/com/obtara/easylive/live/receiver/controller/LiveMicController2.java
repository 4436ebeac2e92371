/*
 * Controls the shared pull player for LiveMicFragment. The constructor takes the fragment's static
 * player and info view and makes the view the player's callback. startPlay and updateSessionInfo
 * bind the session and either restart a running stream or start a new one. onDestroy stops
 * playback, unhooks the callback and removes the info view from its parent. If no player was
 * available at construction, every player call is skipped.
 */
package com.obtara.easylive.live.receiver.controller;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.GiftSendController;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.EmptyUtils;

/**
 * LiveMicFragment 的播放控制
 */

public class LiveMicController2 extends GiftSendController {

    public static final String TAG = "r";
    private LivePullPlayer player = null;
    private Rtmp rtmp;
    private LiveInfoView infoView;

    public LiveMicController2(LiveMicFragment fragment) {
        // The fragment's activity must be a LiveBaseActivity, or the cast throws.
        super((LiveBaseActivity) fragment.getActivity());
        bindFragment(fragment);
    }

    private void bindFragment(LiveMicFragment fragment) {
        // The player is read once from a static accessor, so a player created after construction
        // is not seen here.
        player = LiveMicFragment.getPlayer();
        infoView = fragment.infoView;

        if (player != null) {
            player.setViewCallback(infoView);
            KTVLog.i(TAG, "use hard decode : " + player.isHWCodecAvaliableFromNative());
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


    /**
     * A null session keeps the previous rtmp, but the player still receives the null session and
     * restarts with the old stream.
     */
    public void updateSessionInfo(SessionInfo sessionInfo) {
        if (sessionInfo != null) {
            this.rtmp = sessionInfo.getRtmp();
        }
        if (player != null) {
            player.setSessionInfo(sessionInfo);
            player.restartWithRtmp(rtmp);
        }
    }

    public void setRtmp(Rtmp rtmp) {
        this.rtmp = rtmp;
    }

    public void startPlay(Rtmp rtmp) {

        // A null rtmp is ignored. An empty subscribe URL still replaces the stored rtmp but starts
        // nothing.
        if (EmptyUtils.isNull(rtmp)) {
            return;
        }

        KTVLog.v(TAG, " startPlay:" + player);
        this.rtmp = rtmp;
        if (!TextUtils.isEmpty(rtmp.getSubscribeUrl())) {
            if (player != null) {
                LivePullPlayer.bindSessionInfo(player, activity.getSessionInfo());
                // A running player is restarted on the new stream rather than started a second
                // time.
                if (player.isPlaying()) {
                    KTVLog.v(TAG, " restart: " + player);
                    player.restartWithRtmp(rtmp);
                } else {
                    KTVLog.v(TAG, " startVideo: " + player);
                    player.playWithRtmp(rtmp);
                }
            }
        }
    }


    public void stopPlay() {
        KTVLog.v(TAG, " stop player:" + player);
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stopPlayback();
            player.setViewCallback(null);
        }

        // Removes the info view from whatever parent holds it, so it is not left attached after
        // the controller is destroyed.
        if (infoView != null) {
            ViewParent parent = infoView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(infoView);
            }
        }
        super.onDestroy();
    }
}

package com.obtara.easylive.live.agora.publish;

import android.content.Context;

import com.obtara.easylive.live.agora.BaseRtcEngine;
import com.obtara.easylive.live.effect.AudioEffectManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Song;

/**
 * The audio party room's voice channel: a seated user joins it as a broadcaster and publishes the
 * microphone, and the singer mixes the song's accompaniment into what they publish.
 */
public class SongMixingPlayer extends BaseRtcEngine {
    private static final String TAG2 = "SongMixingPlayer";

    private final String channelId;
    private final String playUrl;
    private boolean broadcasting;
    private boolean running;
    private boolean paused;

    public SongMixingPlayer(Context context, String channelId, String playUrl, String channelKey, String channelName, int uid) {
        super(context, null, null, channelKey, channelName);
        this.channelId = channelId;
        this.playUrl = playUrl;
        localUid = uid;
    }

    @Override
    protected float[] getTransformMatrix() {
        return normalMatrix;
    }

    /**
     * Audio only: nothing is rendered or encoded, and the channel is joined by startPublish.
     */
    @Override
    protected void configureEncoder() {
        videoPushEnabled = false;
        rtcEngine.setAudioProfile(3, 4);
        rtcEngine.muteLocalVideoStream(true);
        AudioEffectManager.getInstance().attach(rtcEngine);
    }

    /**
     * The client role taken at the next join: broadcaster when true, audience otherwise.
     */
    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
        if (rtcEngine != null) {
            rtcEngine.setClientRole(broadcasting ? 1 : 2);
        }
    }

    public void startPublish() {
        if (rtcEngine == null) {
            return;
        }
        KTVLog.d(TAG2, "startPublish " + channelName + " uid:" + localUid + " stream:" + playUrl);
        publishing = true;
        if (!joined) {
            rtcEngine.setClientRole(broadcasting ? 1 : 2);
            rtcEngine.joinChannel(channelKey, channelName, channelId, localUid);
            dataStreamId = rtcEngine.createDataStream(true, true);
            joined = true;
        }
        rtcEngine.muteLocalAudioStream(!broadcasting);
    }

    public void stopPublish() {
        publishing = false;
        if (rtcEngine != null && joined) {
            setRunning(false);
            rtcEngine.leaveChannel();
        }
        joined = false;
    }

    /**
     * Back to an unmuted microphone with no accompaniment.
     */
    public void reset() {
        setRunning(false);
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(false);
        }
    }

    /**
     * False stops the accompaniment; a song starts only with startAccompany.
     */
    public void setRunning(boolean running) {
        if (running) {
            return;
        }
        if (this.running && rtcEngine != null) {
            rtcEngine.stopAudioMixing();
        }
        this.running = false;
        paused = false;
    }

    /**
     * Mixes the song's accompaniment file into the published audio, once. Nothing starts without a song.
     */
    public void startAccompany(Song song) {
        if (rtcEngine == null || song == null) {
            return;
        }
        setRunning(false);
        running = rtcEngine.startAudioMixing(song.getLocalMusicFile().getAbsolutePath(), false, false, 1) == 0;
        if (running) {
            rtcEngine.adjustAudioMixingVolume(AudioEffectManager.getInstance().getVolume());
        }
    }

    public void setPlaybackPaused(boolean paused) {
        if (rtcEngine == null || !running || this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (paused) {
            rtcEngine.pauseAudioMixing();
        } else {
            rtcEngine.resumeAudioMixing();
        }
    }

    @Override
    public void release() {
        setRunning(false);
        AudioEffectManager.getInstance().attach(null);
        super.release();
    }
}

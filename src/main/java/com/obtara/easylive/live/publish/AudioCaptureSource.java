package com.obtara.easylive.live.publish;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the accompaniment's play position (ms) the recording studio reports to the screen (the
 * mini player's lyric and progress), on the main thread.
 */
public class AudioCaptureSource extends Handler {
    public static final int MSG_AUDIO_LEVEL = 1;

    public interface AudioLevelListener {
        void onLevel(int level);
    }

    private AudioLevelListener audioLevelListener;

    public AudioCaptureSource() {
        super(Looper.getMainLooper());
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        this.audioLevelListener = listener;
    }

    public void postLevel(int level) {
        obtainMessage(MSG_AUDIO_LEVEL, level, 0).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_AUDIO_LEVEL && audioLevelListener != null) {
            audioLevelListener.onLevel(msg.arg1);
        }
    }
}

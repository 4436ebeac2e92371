package com.tortavio.karao;

import android.content.Context;
import android.media.AudioManager;

/**
 * OPPO's KTV audio path, driven by AudioManager parameters; a phone without the service answers
 * that karaoke is not supported and the calls change nothing.
 */
public class OppoKaraokeMediaHelper implements IKaraokeHelper {
    private static OppoKaraokeMediaHelper instance;
    private final AudioManager audioManager;
    private boolean ready;

    private OppoKaraokeMediaHelper(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized OppoKaraokeMediaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OppoKaraokeMediaHelper(context);
        }
        return instance;
    }

    public void init(Context context) {
        ready = isKaraokeSupported();
    }

    public void release(Context context) {
        ready = false;
    }

    public boolean isKaraokeSupported() {
        String reply = audioManager == null ? null : audioManager.getParameters("oppo_ktv_support");
        return reply != null && reply.trim().equals("oppo_ktv_support=1");
    }

    @Override
    public void openSideTone(boolean open, int reverbMode, int echo) {
        if (ready) {
            audioManager.setParameters("oppo_ktv_loopback=" + (open ? 1 : 0));
        }
    }

    @Override
    public void closeSideTone() {
        if (ready) {
            audioManager.setParameters("oppo_ktv_loopback=0");
        }
    }

    @Override
    public void setMicVolume(int percent) {
        if (ready) {
            audioManager.setParameters("oppo_ktv_mic_volume=" + PercentMath.scaleByPercent(this, percent, 100));
        }
    }
}

package com.obtara.easylive.live.effect;

import io.agora.rtc.RtcEngine;

/**
 * The party room's accompaniment volume (0 to 100), kept across songs and applied to the voice
 * channel's engine while one is attached.
 */
public class AudioEffectManager {
    private static final int DEFAULT_VOLUME = 100;
    private static final AudioEffectManager INSTANCE = new AudioEffectManager();

    private int volume = DEFAULT_VOLUME;
    private RtcEngine engine;

    private AudioEffectManager() {
    }

    public static AudioEffectManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(RtcEngine engine) {
        this.engine = engine;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        if (engine != null) {
            engine.adjustAudioMixingVolume(this.volume);
        }
    }

    public void reset() {
        setVolume(DEFAULT_VOLUME);
    }
}

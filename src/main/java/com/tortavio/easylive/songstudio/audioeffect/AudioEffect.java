/*
 * Holds the values of one voice effect. The style, equaliser, reverb and compressor numbers are
 * fixed at construction, while the two volumes and an AudioInfo can change later.
 */
package com.tortavio.easylive.songstudio.audioeffect;

/**
 * One voice effect: the style, its equaliser, reverb and compressor values, and the volumes.
 */
public class AudioEffect {
    private final AudioEffectStyleEnum style;
    private final AudioEffectEQEnum eq;
    private final float reverbRoomSize;
    private final float reverbWet;
    private final float compressorGain;
    /**
     * Both volumes start at full, 1.0.
     */
    private float audioVolume = 1.0f;
    private float accompanyVolume = 1.0f;
    /**
     * Null until setAudioInfo is called.
     */
    private AudioInfo audioInfo;

    public AudioEffect(AudioEffectStyleEnum style, AudioEffectEQEnum eq, float reverbRoomSize, float reverbWet,
                       float compressorGain) {
        this.style = style;
        this.eq = eq;
        // Reverb and compressor values are stored as given; only the volumes are clamped.
        this.reverbRoomSize = reverbRoomSize;
        this.reverbWet = reverbWet;
        this.compressorGain = compressorGain;
    }

    public int getSongStyleId() {
        // Delegates to the style, so a null style throws here.
        return style.getId();
    }

    public AudioEffectStyleEnum getStyle() {
        return style;
    }

    public AudioEffectEQEnum getEq() {
        return eq;
    }

    public float getReverbRoomSize() {
        return reverbRoomSize;
    }

    public float getReverbWet() {
        return reverbWet;
    }

    public float getCompressorGain() {
        return compressorGain;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    /**
     * Volumes are kept within 0..1.
     */
    public void setAudioVolume(float audioVolume) {
        this.audioVolume = clamp(audioVolume);
    }

    public float getAccompanyVolume() {
        return accompanyVolume;
    }

    public void setAccompanyVolume(float accompanyVolume) {
        this.accompanyVolume = clamp(accompanyVolume);
    }

    private static float clamp(float v) {
        // For example, 1.5 gives 1, -0.2 gives 0 and 0.4 stays 0.4; a NaN passes through both
        // comparisons unchanged.
        return Math.max(0f, Math.min(1f, v));
    }
}

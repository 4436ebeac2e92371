/*
 * Mutable holder of the voice and accompaniment settings: channel count, sample rate, recorded and
 * accompaniment lengths, both volumes, the accompaniment pitch with its shift level, and a file
 * path. Every field is fixed at construction except the pitch pair and the path, which have
 * setters.
 */
package com.tortavio.easylive.songstudio.audioeffect;

/**
 * What the effect chain needs to know about the voice and the accompaniment.
 */
public class AudioInfo {
    private int channels;
    private int sampleRate;
    /**
     * Both lengths are int milliseconds, so the largest value that fits is 2,147,483,647 ms, about
     * 24.8 days.
     */
    private int recordedTimeMills;
    private int accompanyTimeMills;
    private float vocalVolume;
    private float accompanyVolume;
    private float accompanyPitch;
    private String melFilePath;
    private int pitchShiftLevel;

    public AudioInfo(int channels, int sampleRate, int recordedTimeMills, int accompanyTimeMills,
                     float vocalVolume, float accompanyVolume, float accompanyPitch,
                     String melFilePath, int pitchShiftLevel) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.recordedTimeMills = recordedTimeMills;
        this.accompanyTimeMills = accompanyTimeMills;
        this.vocalVolume = vocalVolume;
        this.accompanyVolume = accompanyVolume;
        this.accompanyPitch = accompanyPitch;
        this.melFilePath = melFilePath;
        this.pitchShiftLevel = pitchShiftLevel;
    }

    /**
     * Sets the pitch and the shift level in one call so the two are always replaced together;
     * neither value is range-checked here.
     */
    public void setAccomanyPitch(float accompanyPitch, int pitchShiftLevel) {
        this.accompanyPitch = accompanyPitch;
        this.pitchShiftLevel = pitchShiftLevel;
    }

    /**
     * Accepts null, in which case getMelFilePath then returns null.
     */
    public void setMelFilePath(String melFilePath) {
        this.melFilePath = melFilePath;
    }

    public String getMelFilePath() {
        return melFilePath;
    }

    public float getAccompanyPitch() {
        return accompanyPitch;
    }

    public int getPitchShiftLevel() {
        return pitchShiftLevel;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getRecordedTimeMills() {
        return recordedTimeMills;
    }

    public int getAccompanyTimeMills() {
        return accompanyTimeMills;
    }

    public float getVocalVolume() {
        return vocalVolume;
    }

    public float getAccompanyVolume() {
        return accompanyVolume;
    }
}

/*
 * Serializable bundle of stream push encoder settings: adaptive bitrate tuning values, audio bit
 * rate, channel count and codec name, average, minimum and maximum bit rates, a frame rate, an
 * output width and height, and two int switches. Each field is read and written through a plain
 * getter and setter. Nothing here enforces any relation between fields, and every value passes
 * through unchanged.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class CommonPushConfigs implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The three adaptive_bitrate values are raw ints with no default but 0, so an unset interval,
     * threshold or window reads as 0 and callers must decide what that means.
     */
    private int    adaptive_bitrate_encoder_reconfig_interval;
    private int    adaptive_bitrate_war_cnt_threshold;
    private int    adaptive_bitrate_window_size_inSecs;
    private int     audio_bit_rate;
    private int     audio_channels;
    /**
     * The only String field here: it stays null when not supplied, while the int fields read as 0.
     */
    private String  audio_codec_name;
    private int     avgBitRate;
    /**
     * These switches are ints, not booleans, so a value other than 0 or 1 is kept as is and its
     * meaning is left to the reader.
     */
    private int     disable_auto_contrast;
    private int     enableAutoBalanceBitRate;
    private int     frame_rate;
    /**
     * Nothing here relates minBitRate, avgBitRate and maxBitRate, so any ordering among them holds
     * only if the source data supplies it.
     */
    private int     maxBitRate;
    private int     minBitRate;
    /**
     * Width and height are set by separate calls, so code that reads between the two calls sees a
     * size that is only half updated.
     */
    private int     videoHeight;
    private int     videoWidth;

    public int getAdaptive_bitrate_encoder_reconfig_interval() {
        return adaptive_bitrate_encoder_reconfig_interval;
    }

    public int getAdaptive_bitrate_war_cnt_threshold() {
        return adaptive_bitrate_war_cnt_threshold;
    }

    public int getAdaptive_bitrate_window_size_inSecs() {
        return adaptive_bitrate_window_size_inSecs;
    }

    public int getAudio_bit_rate() {
        return audio_bit_rate;
    }

    public int getAudio_channels() {
        return audio_channels;
    }

    public String getAudio_codec_name() {
        return audio_codec_name;
    }

    public int getAvgBitRate() {
        return avgBitRate;
    }

    public int getDisable_auto_contrast() {
        return disable_auto_contrast;
    }

    public int getEnableAutoBalanceBitRate() {
        return enableAutoBalanceBitRate;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setAdaptive_bitrate_encoder_reconfig_interval(
            int adaptive_bitrate_encoder_reconfig_interval) {
        this.adaptive_bitrate_encoder_reconfig_interval = adaptive_bitrate_encoder_reconfig_interval;
    }

    public void setAdaptive_bitrate_war_cnt_threshold(int adaptive_bitrate_war_cnt_threshold) {
        this.adaptive_bitrate_war_cnt_threshold = adaptive_bitrate_war_cnt_threshold;
    }

    public void setAdaptive_bitrate_window_size_inSecs(int adaptive_bitrate_window_size_inSecs) {
        this.adaptive_bitrate_window_size_inSecs = adaptive_bitrate_window_size_inSecs;
    }

    public void setAudio_bit_rate(int audio_bit_rate) {
        this.audio_bit_rate = audio_bit_rate;
    }

    public void setAudio_channels(int audio_channels) {
        this.audio_channels = audio_channels;
    }

    public void setAudio_codec_name(String audio_codec_name) {
        this.audio_codec_name = audio_codec_name;
    }

    public void setAvgBitRate(int avgBitRate) {
        this.avgBitRate = avgBitRate;
    }

    public void setDisable_auto_contrast(int disable_auto_contrast) {
        this.disable_auto_contrast = disable_auto_contrast;
    }

    public void setEnableAutoBalanceBitRate(int enableAutoBalanceBitRate) {
        this.enableAutoBalanceBitRate = enableAutoBalanceBitRate;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}

/*
 * Serializable settings: a recording switch plus bitrate, fps, min and max ints, all mutable
 * through setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * Server settings of the screen recording share: bitrate (kbps), fps and length bounds (s).
 */
public class ShareVideoConfig implements Serializable {
    /**
     * False until set, so recording stays off if the field is never filled.
     */
    private boolean enabledRecord;
    private int bitrate;
    private int fps;
    private int min;
    /**
     * Not checked against min, so a max below min is stored as given.
     */
    private int max;

    public boolean isEnabledRecord() {
        return enabledRecord;
    }

    public void setEnabledRecord(boolean enabledRecord) {
        this.enabledRecord = enabledRecord;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}

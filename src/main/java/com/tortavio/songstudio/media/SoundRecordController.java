/*
 * Exposes a native recording processor: setup with a buffer size and encoding metadata, start and
 * stop, teardown, plus queries for volume, render data and latency, and scoring setup.
 */
package com.tortavio.songstudio.media;

public class SoundRecordController {

    public native boolean initAudioRecorderProcessor(final int recorder_buffer_size);

    public native boolean initMetaData(int AESMode, int numChannels, int bit_rate,
                                       int sample_rate);

    public native boolean start();

    public native void stop();

    public native void destroyAudioRecorderProcessor();

    public native int getRecordVolume();

    /**
     * Fills the caller's float array for the given time rather than returning a new one.
     */
    public native void getRenderData(long time, float[] pfloat);

    public native int getLatency(long location);

    public native void enableUnAccom();

    public native void setDestroyScoreProcessorFlag(boolean flag);

    public native void initScoring(int curType, int accurateType, int start_time, int end_time);

}

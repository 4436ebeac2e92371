/*
 * Keeps one process-wide PublishConfig whose public fields any code can read or change; the
 * defaults give a 360 by 640 stream at 24 frames per second with 44100 Hz stereo audio.
 */
package com.tortavio.easylive.songstudio;

import android.graphics.Bitmap;

/**
 * The shared settings of the stream the anchor pushes (size, rate, bitrate ladder, address).
 */
public class PublishConfig {
    /**
     * Created when the class loads; getInstance hands out this same object every time, with no
     * locking around field changes.
     */
    private static final PublishConfig INSTANCE = new PublishConfig();

    public int videoWidth = 360;
    public int videoHeight = 640;
    public int videoBitRate = 800000;
    public int videoFrameRate = 24;
    public int audioSampleRate = 44100;
    public int audioChannels = 2;
    public int audioBitRate = 64000;
    public int qualityStrategy;
    public int adaptiveBitrateWindowSizeInSecs = 3;
    public int adaptiveBitrateEncoderReconfigInterval = 3;
    public int adaptiveBitrateWarCntThreshold = 10;
    public int adaptiveMaximumBitrate = 800;
    public int adaptiveMinimumBitrate = 300;
    public boolean useHardWareEncoding = true;
    public boolean audioOnlyPublishing;
    public Bitmap audioSmallBm;
    public int cameraFacingId = 1;
    public int publishRetryCount;
    public String paramEncode = "";
    public String outputPath = "";

    public static PublishConfig getInstance() {
        return INSTANCE;
    }
}

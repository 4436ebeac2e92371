/*
 * Abstract base holding the callback through which a studio reports start failures, server
 * connection results, publish timeouts, stop progress, quality changes and statistics. The field
 * is protected and final and may be null, so the subclass checks it before each use.
 */
package com.tortavio.easylive.songstudio.recording.video;

import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;

/**
 * A studio that records the anchor and pushes the stream; its state comes back through the
 * callback.
 */
public abstract class VideoRecordingStudio {

    public interface RecordingStudioStateCallback {
        void onStartRecordingException(StartRecordingException e);

        void onConnectRTMPServerFailed();

        void onConnectRTMPServerSuccessed();

        void onPublishTimeOut(int code);

        /**
         * In the subclass shown, beginStop fires first, on the caller's thread, and stoppedSuccess
         * follows later.
         */
        void beginStop();

        void stoppedSuccess();

        void adaptiveVideoQuality(int level);

        void hotAdaptiveVideoQuality(int videoLevel, int audioLevel, int type);

        void statisticsCallback(long duration, int uploadAvgKbps, int downloadAvgKbps, float videoPixelRatio,
                                float avgRTT, float uplossRate, String socketSendQueue);

        void sendFirstFrameSuccessCallback();

        void statisticsBitrateCallback(int uploadAvgKbps, int downloadAvgKbps);
    }

    /**
     * Set once in the constructor and never replaced.
     */
    protected final RecordingStudioStateCallback stateCallback;

    protected VideoRecordingStudio(RecordingStudioStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }
}

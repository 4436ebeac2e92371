/*
 * Keeps the preview's filter choice, output mirroring, SEI text, bitrate and frame rate, and
 * forwards camera facing switches. Readiness and stopping are reported through
 * PreviewSchedulerCallback, both posted on the given handler: canRender once after construction
 * unless stop() ran first, and stoppedSuccess once on the first stop(). Bitrate and fps come from
 * PublishConfig in updatePublishConfig or from the two quality calls, whichever ran last.
 * getCurrentFrames always returns 0, and the texture upload receiver is only stored.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.tortavio.easylive.songstudio.PublishConfig;

/**
 * Drives the camera preview, its filters and the video frames handed to the encoder. The GPU,
 * camera and encoder are devices this machine lacks: a plain stand-in that keeps the settings,
 * reports the preview ready and counts no frames.
 */
public class TortavioRecordingPreviewScheduler {

    /**
     * Lifecycle callbacks, run on the scheduler's handler rather than on the caller's thread.
     */
    public interface PreviewSchedulerCallback {
        void canRender();

        void stoppedSuccess();
    }

    /**
     * Receiver for frames to upload, either by texture id or as raw bytes with a rotation; it is
     * stored together with the publishing flag.
     */
    public interface SchedulerTextureUploadCallback {
        void textureUpload(int textureId, int stride, int height, long timestamp);

        void textureupload(byte[] data, int rotation);
    }

    private final TortavioRecordingPreviewView previewView;
    private final TortavioVideoCamera camera;
    private final PreviewSchedulerCallback callback;
    /**
     * Both lifecycle callbacks run on this handler; the public constructor that takes a camera
     * uses the main looper.
     */
    private final Handler handler;
    private SchedulerTextureUploadCallback textureUploadCallback;
    private VideoFilterParam filterParam;
    private boolean agoraPublishing;
    /**
     * Front mirroring starts on, and each switchFrontCameraMirror call toggles it.
     */
    private boolean frontMirror = true;
    /**
     * Set once by stop(). It suppresses a canRender that is still pending and turns later stop()
     * calls into no-ops.
     */
    private boolean stopped;
    /**
     * Never null, because updateSei turns null into an empty string.
     */
    private String sei = "";
    private int maxBitrate;
    private int fps;

    public TortavioRecordingPreviewScheduler(TortavioRecordingPreviewView previewView, TortavioVideoCamera camera,
                                             PreviewSchedulerCallback callback) {
        // Uses the main looper, so both callbacks arrive on the UI thread.
        this(previewView, camera, new Handler(Looper.getMainLooper()), callback);
    }

    public TortavioRecordingPreviewScheduler(TortavioRecordingPreviewView previewView, Handler handler,
                                             PreviewSchedulerCallback callback) {
        // Passes no camera, so switchCameraFacing does nothing for schedulers built this way.
        this(previewView, null, handler, callback);
    }

    private TortavioRecordingPreviewScheduler(TortavioRecordingPreviewView previewView, TortavioVideoCamera camera,
                                              Handler handler, PreviewSchedulerCallback callback) {
        this.previewView = previewView;
        this.camera = camera;
        this.handler = handler;
        this.callback = callback;
        // Posting instead of calling directly lets construction finish before canRender runs. The
        // stopped check inside skips the call if stop() happened in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && TortavioRecordingPreviewScheduler.this.callback != null) {
                    TortavioRecordingPreviewScheduler.this.callback.canRender();
                }
            }
        });
    }

    /**
     * Called when the camera or microphone permission is refused.
     */
    public void onPermissionDismiss(String permission) {
    }

    public void switchPreviewFilter(AssetManager assets, VideoFilterParam param, boolean force) {
        // Only records the param. The assets and force arguments are not read, and a null param is
        // stored as is.
        this.filterParam = param;
    }

    public VideoFilterParam getFilterParam() {
        return filterParam;
    }

    /**
     * Replaces any earlier receiver; passing null clears it.
     */
    public void setTextureUploadCallback(SchedulerTextureUploadCallback callback, boolean agoraPublishing) {
        this.textureUploadCallback = callback;
        this.agoraPublishing = agoraPublishing;
    }

    public void setAgoraPublishing(boolean agoraPublishing) {
        this.agoraPublishing = agoraPublishing;
    }

    public boolean isAgoraPublishing() {
        return agoraPublishing;
    }

    public void updatePublishConfig() {
        PublishConfig config = PublishConfig.getInstance();
        // Reads the bitrate and frame rate from the shared PublishConfig singleton; a later
        // quality call overwrites them.
        maxBitrate = config.videoBitRate;
        fps = config.videoFrameRate;
    }

    /**
     * avgBitrate is dropped; only the max bitrate and fps are kept.
     */
    public void adaptiveVideoQuality(int maxBitrate, int avgBitrate, int fps) {
        this.maxBitrate = maxBitrate;
        this.fps = fps;
    }

    /**
     * Keeps only the video bitrate. audioBitrate and type are ignored, and fps is left unchanged.
     */
    public void hotConfigQuality(int videoBitrate, int audioBitrate, int type) {
        this.maxBitrate = videoBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getFps() {
        return fps;
    }

    public void updateSei(String sei) {
        this.sei = sei == null ? "" : sei;
    }

    public String getSei() {
        return sei;
    }

    public long getCurrentFrames() {
        return 0;
    }

    public void switchCameraFacing() {
        if (camera != null) {
            // The camera toggles its facing between 1 and 0.
            camera.switchFacing();
        }
    }

    public void switchFrontCameraMirror() {
        // A plain toggle, so two calls restore the starting state.
        frontMirror = !frontMirror;
    }

    public boolean isOutputMirror() {
        return frontMirror;
    }

    public void stop() {
        // This guard posts stoppedSuccess at most once per scheduler.
        if (stopped) {
            return;
        }
        // The flag is set before posting, so a canRender still queued on the handler sees it and
        // is skipped.
        stopped = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.stoppedSuccess();
                }
            }
        });
    }

    public void destroySurface() {
    }

    public void destroyEGLContext() {
    }
}

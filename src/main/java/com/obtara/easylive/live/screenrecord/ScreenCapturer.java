package com.obtara.easylive.live.screenrecord;

import android.graphics.Bitmap;
import android.view.Surface;

/**
 * Hands the encoder's input surface to the virtual display, so the screen is drawn straight into
 * the encoder, and ticks the callback at the capture rate so the encoder drains its output.
 * startCapture ticks on the caller's thread until stopCapture, so the encoder's thread releases
 * the encoder and finishes the file only once the capture has ended.
 */
public class ScreenCapturer {
    public interface Callback {
        void onFrameBitmap(Bitmap bitmap);

        void onFrameDrawn();
    }

    private final Surface surface;
    private final long frameIntervalMs;
    private Callback callback;
    private volatile boolean stopped;

    public ScreenCapturer(Surface surface, int width, int height, int fps) {
        this.surface = surface;
        this.frameIntervalMs = 1000L / Math.max(1, fps);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Surface getSurface() {
        return surface;
    }

    public void startCapture() {
        while (!stopped) {
            if (callback != null) {
                callback.onFrameDrawn();
            }
            try {
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopCapture() {
        stopped = true;
    }
}

package com.obtara.easylive.live.screenrecord;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * Hands the encoder's input surface to the virtual display, so the screen is drawn straight into
 * the encoder, and ticks the callback at the capture rate so the encoder drains its output.
 */
public class ScreenCapturer {
    public interface Callback {
        void onFrameBitmap(Bitmap bitmap);

        void onFrameDrawn();
    }

    private final Surface surface;
    private final long frameIntervalMs;
    private Callback callback;
    private HandlerThread thread;
    private Handler handler;
    private volatile boolean capturing;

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

    public synchronized void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        thread = new HandlerThread("screen-capture");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!capturing) {
                    return;
                }
                if (callback != null) {
                    callback.onFrameDrawn();
                }
                handler.postDelayed(this, frameIntervalMs);
            }
        });
    }

    public synchronized void stopCapture() {
        capturing = false;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}

package com.obtara.easylive.live.agora.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for the app's EGL camera renderer (the camera and the platform's native EGL are absent here): the GL
 * context comes up without a camera, no EGL context is handed on and no frame is drawn.
 */
public class AgoraCameraRenderer extends TextureView {
    private final int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private EglContextHandler eglContextHandler;

    public AgoraCameraRenderer(Context context, int height, int width) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eglContextHandler != null) {
                    eglContextHandler.onEglContextCreated(null);
                }
            }
        });
    }

    public boolean isFrontFacing() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void releaseCamera() {
    }

    public void stopRenderer() {
        eglContextHandler = null;
    }

    public void setAssetManager(AssetManager assetManager) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setOnEGLContextHandler(EglContextHandler glContextHandler) {
        this.eglContextHandler = glContextHandler;
    }

    /** No frame is ever drawn, so the handler is never called. */
    public void setOnFrameAvailableHandler(FrameHandler frameHandler) {
    }

    public interface EglContextHandler {
        void onEglContextCreated(EGLContext eglContext);
    }

    public interface FrameHandler {
        void onFrameDrawn(int textureId, EGLContext eglContext, int format);
    }
}

package com.obtara.easylive.live.sensetime.display;

import java.nio.ByteBuffer;

/**
 * The face-beauty renderer of the SenseTime SDK. The SDK is not on this machine: a plain stand-in
 * that hands the camera texture back unchanged.
 */
public class STGLRender {
    private int orientation;
    private boolean frontCamera;

    public void configure(int orientation, boolean frontCamera) {
        this.orientation = orientation;
        this.frontCamera = frontCamera;
    }

    public int processTexture(int textureId, ByteBuffer pixels, int width, int height) {
        return textureId;
    }

    public void release() {
    }
}

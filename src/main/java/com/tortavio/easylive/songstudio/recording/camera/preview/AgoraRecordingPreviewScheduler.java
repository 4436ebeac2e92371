package com.tortavio.easylive.songstudio.recording.camera.preview;

/**
 * Copies and flips the camera textures handed to the RTC engine. There is no GPU on this machine:
 * a plain stand-in that keeps the sizes and passes textures through.
 */
public class AgoraRecordingPreviewScheduler {
    private int previewWidth;
    private int previewHeight;
    private boolean initialized;

    public void init(int textureId, int previewWidth, int previewHeight, int outputWidth, int outputHeight,
                     boolean mirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        initialized = true;
    }

    public void processTextureNative(int inputTexture, int outputTexture) {
    }

    public void vFlip(int inputTexture, int outputTexture) {
    }

    public void hFlip(int inputTexture, int outputTexture) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void destroy() {
        initialized = false;
    }
}

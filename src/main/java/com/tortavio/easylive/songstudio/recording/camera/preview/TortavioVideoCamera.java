package com.tortavio.easylive.songstudio.recording.camera.preview;

import android.content.Context;

/**
 * The camera of the preview. This machine has no camera: a plain stand-in that keeps the size
 * and facing asked for.
 */
public class TortavioVideoCamera {
    private final int width;
    private final int height;
    private int facing = 1;

    public TortavioVideoCamera(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFacing() {
        return facing;
    }

    public void switchFacing() {
        facing = facing == 1 ? 0 : 1;
    }
}

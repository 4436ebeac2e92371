package com.obtara.easylive.live.opengl.util;

/**
 * A full-viewport quad as a triangle strip: x, y pairs.
 */
public final class VertexCoords {
    public static final float[] VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public static final float[] TEXTURE_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    private VertexCoords() {
    }
}

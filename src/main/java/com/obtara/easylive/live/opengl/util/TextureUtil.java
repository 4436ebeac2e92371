/*
 * Generates one GL texture name for each slot of the given array and gives each linear filtering
 * and edge clamping. For 2D targets it also allocates uninitialised RGBA storage of the given
 * size.
 */
package com.obtara.easylive.live.opengl.util;

import android.opengl.GLES20;

/**
 * Allocates empty RGBA textures of a size, one for each slot of the array.
 */
public final class TextureUtil {

    private TextureUtil() {
    }

    public static void createTexture(int width, int height, int[] textures, int target) {
        // The names are written into the caller's array in place, so the array's length sets how
        // many textures are made.
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(target, texture);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Other targets get only their parameters, with no storage allocated for them.
            if (target == GLES20.GL_TEXTURE_2D) {
                GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE, null);
            }
        }
        GLES20.glBindTexture(target, 0);
    }
}

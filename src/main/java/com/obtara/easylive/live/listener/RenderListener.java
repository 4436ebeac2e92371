/*
 * Callbacks for a renderer's first drawn frame and its surface creation.
 */
package com.obtara.easylive.live.listener;

public interface RenderListener {
    void onFirstFrameDraw();

    void onSurfaceCreated();
}

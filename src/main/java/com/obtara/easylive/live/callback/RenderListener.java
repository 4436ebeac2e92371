/*
 * Declares two no-argument callbacks, one for surface creation and one for the first frame draw.
 */
package com.obtara.easylive.live.callback;

public interface RenderListener {
    void onSurfaceCreated();

    void onFirstFrameDraw();
}

/*
 * Connects the TextureView's surface to the player and starts the waiting play once that surface
 * becomes available.
 */
package com.obtara.easylive.special.gift;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.obtara.easylive.utils.IoHelper;

class SurfaceListener implements TextureView.SurfaceTextureListener {
    final PlayerInitTask owner;

    SurfaceListener(PlayerInitTask owner) {
        this.owner = owner;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        // The Surface wrapper is kept on MoviePlayer so releasePlayer can release it together with
        // the player.
        owner.owner.surface = new Surface(surface);
        owner.owner.player.setSurface(owner.owner.surface);
        // onReady, the PlayTask from playFile, is posted only now, so play never runs before the
        // player has a surface.
        IoHelper.runOnMainThread(owner.onReady);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
    }

    /**
     * Returning true lets the view release the SurfaceTexture once it is removed.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

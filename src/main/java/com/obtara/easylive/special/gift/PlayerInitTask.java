/*
 * Runs on the main thread to build a fresh TransparentPlayer, add a full-size transparent
 * TextureView to MoviePlayer's container and show it, then wire the surface and play listeners.
 */
package com.obtara.easylive.special.gift;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.songstudio.newplayer.TransparentPlayer;

class PlayerInitTask implements Runnable {
    final MoviePlayer owner;
    final Runnable onReady;

    PlayerInitTask(MoviePlayer owner, Runnable onReady) {
        this.owner = owner;
        this.onReady = onReady;
    }

    public void run() {
        owner.player = new TransparentPlayer();
        owner.player.init();
        TextureView textureView = new TextureView(owner.container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        owner.container.addView(textureView, params);
        owner.container.setVisibility(View.VISIBLE);
        textureView.setOpaque(false);
        // Playback cannot start here: SurfaceListener runs onReady only once the TextureView's
        // surface exists.
        textureView.setSurfaceTextureListener(new SurfaceListener(this));
        owner.player.setPlayListener(new PlayerCallback(this, textureView));

    }
}

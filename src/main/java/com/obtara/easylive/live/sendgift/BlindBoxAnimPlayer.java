package com.obtara.easylive.live.sendgift;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.easylive.songstudio.player.ElTransparentPlayer;

/**
 * Plays the blind-box MP4 over the room on a transparent player and tells the listener when it ends.
 */
public class BlindBoxAnimPlayer {

    public interface OnPlayListener {
        void onPlayFinished(boolean isFinished);
    }

    private final Activity activity;
    private OnPlayListener onPlayListener;
    private ElTransparentPlayer player;
    private TextureView textureView;
    private Surface surface;
    private int playerHandle;
    private boolean active;

    public BlindBoxAnimPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void play(final String url) {
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        player = new ElTransparentPlayer();
        playerHandle = player.init();
        player.setPlayListener(new ElTransparentPlayer.OnPlayListener() {
            @Override
            public void onPlayEnd(int index) {
                boolean finished = active;
                dismiss();
                if (onPlayListener != null) {
                    onPlayListener.onPlayFinished(finished);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        textureView = new TextureView(activity);
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                if (player == null) {
                    return;
                }
                surface = new Surface(texture);
                player.setSurface(playerHandle, surface);
                player.play(playerHandle, url);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        content.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (player != null) {
            player.stop(playerHandle);
            player.setPlayListener(null);
            player.destroy(playerHandle);
            player = null;
        }
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}

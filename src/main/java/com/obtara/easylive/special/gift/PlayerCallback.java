/*
 * Reacts to player events for one play: it checks a finished id against the current one before
 * notifying and releasing, and resizes the TextureView on a video size change.
 */
package com.obtara.easylive.special.gift;

import android.view.TextureView;
import android.view.ViewGroup;

import com.tortavio.songstudio.newplayer.TransparentPlayer;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.badge.LiveLog;

class PlayerCallback implements TransparentPlayer.OnPlayListener {
    final PlayerInitTask owner;
    final TextureView textureView;

    PlayerCallback(PlayerInitTask owner, TextureView textureView) {
        this.owner = owner;
        this.textureView = textureView;
    }

    @Override
    public void onPlayEnd(int id) {
        LiveLog.log("onPlayEnd " + owner.owner + "   " + owner.owner.playId + "     " + id + "   isPlayEnd " + owner.owner.playEnded);
        // An end event for an id other than playId sets playEnded false and returns, so the worker
        // keeps waiting.
        owner.owner.playEnded = owner.owner.playId == id;
        if (!owner.owner.playEnded) {
            return;
        }
        if (owner.owner.listener != null) {
            owner.owner.listener.onPlayEnded();
        }
        owner.owner.releasePlayer();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // Height is screen width times video height times 2 over video width; a 540x960 video on a
        // 1080-wide screen gives 1080*960*2/540 = 3840.
        params.height = ScreenUtils.getScreenWidth() * height * 2 / width;
        textureView.setLayoutParams(params);
        owner.owner.player.resetRenderSize(params.width, params.height);
    }
}

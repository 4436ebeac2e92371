/*
 * Animates a change of the anchor item's heart value once the new value's text view is about to
 * draw: the second heart text view slides in while the first slides out. The listener removes
 * itself on its first call, passes itself to a HeartValueAnimationListener for the incoming
 * animation's events, and skips that frame.
 */
package com.obtara.easylive.live.adapter;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortavio.R;
import com.tortavio.databinding.ElAudioLiveRoomAnchorItemBinding;
import com.obtara.easylive.live.view.AnchorItemView;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.AppContextHolder;

class AnchorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AudioLiveAnchorAdapter adapter;
    final MCUser user;
    final AnchorItemView anchorView;

    AnchorPreDrawListener(AudioLiveAnchorAdapter adapter, AnchorItemView view, MCUser user) {
        this.adapter = adapter;
        anchorView = view;
        this.user = user;
    }

    @Override
    public boolean onPreDraw() {
        ((ElAudioLiveRoomAnchorItemBinding) anchorView.binding).audioLiveAnchorHeartBeatingValueTv1.getViewTreeObserver().removeOnPreDrawListener(this);

        Animation in = AnimationUtils.loadAnimation(AppContextHolder.getAppContext(), R.anim.el_audio_ml_heart_value_in);
        // Passing this gives the animation listener the adapter, item view and user held here.
        in.setAnimationListener(new HeartValueAnimationListener(this));
        ((ElAudioLiveRoomAnchorItemBinding) anchorView.binding).audioLiveAnchorHeartBeatingValueTv1.startAnimation(in);

        Animation out = AnimationUtils.loadAnimation(AppContextHolder.getAppContext(), R.anim.el_audio_ml_heart_value_out);
        ((ElAudioLiveRoomAnchorItemBinding) anchorView.binding).audioLiveAnchorHeartBeatingValueTv.startAnimation(out);
        // Returning false cancels this draw pass, so the next frame draws with both animations
        // already running.
        return false;
    }
}

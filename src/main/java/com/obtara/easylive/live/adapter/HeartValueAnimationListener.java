/*
 * Finishes a heart-value change when the incoming value animation ends: the main label takes the
 * user's current heart value, its out animation is cleared, and the overlay copy is hidden. The
 * start and repeat callbacks do nothing.
 */
package com.obtara.easylive.live.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.tortavio.databinding.ElAudioLiveRoomAnchorItemBinding;

/**
 * 动画监听器
 */
class HeartValueAnimationListener implements Animation.AnimationListener {
    /**
     * Source of the row binding and the user, taken from the pre-draw listener that started the
     * animation.
     */
    final HeartBeatPreDrawListener heartBeatListener;

    HeartValueAnimationListener(HeartBeatPreDrawListener heartBeatListener) {
        this.heartBeatListener = heartBeatListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * The value is read from the user when the animation ends, so a change made while it ran still
     * shows.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((ElAudioLiveRoomAnchorItemBinding) heartBeatListener.view.binding).audioLiveAnchorHeartBeatingValueTv.setText(String.valueOf(heartBeatListener.user.heartbeatvalue));
        ((ElAudioLiveRoomAnchorItemBinding) heartBeatListener.view.binding).audioLiveAnchorHeartBeatingValueTv.clearAnimation();
        ((ElAudioLiveRoomAnchorItemBinding) heartBeatListener.view.binding).audioLiveAnchorHeartBeatingValueTv1.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

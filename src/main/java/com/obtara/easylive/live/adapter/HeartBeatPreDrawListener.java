/*
 * Runs the second step of the heart-value effect started by AudioLiveAnchorAdapter.playHeartBeat.
 * On the first pre-draw of the overlay label, it removes itself, starts the in animation on the
 * overlay showing the new value and the out animation on the main label. The in animation carries
 * a HeartValueAnimationListener, which reads this object's view and user to finish the change.
 */
package com.obtara.easylive.live.adapter;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortavio.R;
import com.tortavio.databinding.ElAudioLiveRoomAnchorItemBinding;
import com.obtara.easylive.live.view.AnchorItemView;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.AppUtils2;

/**
 * 预绘制监听器
 */
class HeartBeatPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Package-visible so HeartValueAnimationListener can reach the row binding and the user.
     */
    final AnchorItemView view;
    final MCUser user;

    HeartBeatPreDrawListener(AudioLiveAnchorAdapter adapter, AnchorItemView view, MCUser user) {
        this.view = view;
        this.user = user;
    }

    @Override
    public boolean onPreDraw() {
        ((ElAudioLiveRoomAnchorItemBinding) view.binding).audioLiveAnchorHeartBeatingValueTv1.getViewTreeObserver().removeOnPreDrawListener(this);
        //设置动画监听器(动画结束后把新值赋给audioLiveAnchorHeartBeatingValueTv)
        Animation inAnimation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.el_audio_ml_heart_value_in);
        inAnimation.setAnimationListener(new HeartValueAnimationListener(this));
        //值的进出动画
        ((ElAudioLiveRoomAnchorItemBinding) view.binding).audioLiveAnchorHeartBeatingValueTv1.startAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.el_audio_ml_heart_value_out);
        ((ElAudioLiveRoomAnchorItemBinding) view.binding).audioLiveAnchorHeartBeatingValueTv.startAnimation(outAnimation);
        // Returning false cancels this one draw pass, so the frame is drawn again with the
        // animations already started.
        return false;
    }
}

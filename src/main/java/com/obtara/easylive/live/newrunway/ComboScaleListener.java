/*
 * Scales the combo-number view of the owning queue's run way evenly, copying each float frame of
 * the combo animator onto both X and Y.
 */
package com.obtara.easylive.live.newrunway;

import android.animation.ValueAnimator;

class ComboScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final RunWayQueue queue;

    ComboScaleListener(RunWayQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        this.queue.runWayView.getComboNumView().setScaleX(value);
        this.queue.runWayView.getComboNumView().setScaleY(value);
    }
}

/*
 * Cleans up a finished click-ring view: when its animation ends, a ComboRemoveTask is posted to
 * the view's parent. The removal then runs later on that parent's message queue, not inside the
 * animation callback.
 */
package com.obtara.easylive.live.receiver.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class ComboAnimationListener implements Animation.AnimationListener {
    final View view;

    ComboAnimationListener(ComboDialog comboDialog, View v) {
        view = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null)
            vg.post(new ComboRemoveTask(this, vg));
    }
}

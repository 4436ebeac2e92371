/*
 * Runs after a ring animation ends: it clears the ring's animation and removes the ring from the
 * parent captured by ComboAnimationListener.
 */
package com.obtara.easylive.live.receiver.view;

import android.view.ViewGroup;

class ComboRemoveTask implements Runnable {

    final ComboAnimationListener listener;
    final ViewGroup group;

    ComboRemoveTask(ComboAnimationListener listener, ViewGroup vg) {
        this.listener = listener;
        group = vg;
    }

    @Override
    public void run() {
        listener.view.clearAnimation();
        group.removeView(listener.view);
    }
}

/*
 * Runs three seconds after a banner's fade-in ends and fades that same view from alpha 1 to 0 over
 * one second. Detaching the view and showing the next message are left to NoticeFadeOutListener.
 */
package com.obtara.easylive.activities.turntable;

import com.nineoldandroids.animation.ObjectAnimator;

class NoticeDismissRunnable implements Runnable {
    final NoticeFadeInListener listener;

    NoticeDismissRunnable(NoticeFadeInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(listener.view, "alpha", 1f, 0f);
        animator.setDuration(1000L);
        animator.start();
        animator.addListener(new NoticeFadeOutListener(this));
    }
}

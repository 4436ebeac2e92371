/*
 * Closes one banner cycle once the fade-out has finished, then lets the manager move on to the
 * next queued message.
 */
package com.obtara.easylive.activities.turntable;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class NoticeFadeOutListener extends AnimatorListenerAdapter {
    final NoticeDismissRunnable runnable;

    NoticeFadeOutListener(NoticeDismissRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The flag must be cleared and the view detached before tryShowNext. Otherwise the next
        // message would be skipped, or adding the still-attached view again would fail.
        runnable.listener.owner.animating = false;
        runnable.listener.owner.container.removeView(runnable.listener.view);
        runnable.listener.owner.tryShowNext();
    }
}

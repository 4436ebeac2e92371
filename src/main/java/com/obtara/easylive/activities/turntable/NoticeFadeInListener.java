/*
 * Watches one banner's fade-in. When it starts, the manager is marked as animating. When it ends,
 * a NoticeDismissRunnable is posted on the container to begin the fade-out 3000 ms later.
 */
package com.obtara.easylive.activities.turntable;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class NoticeFadeInListener extends AnimatorListenerAdapter {
    final NoticeBannerManager owner;
    final View view;

    NoticeFadeInListener(NoticeBannerManager owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Passing this instance lets the runnable and its fade-out listener reach both the manager
        // and the banner view through the listener's fields.
        owner.container.postDelayed(new NoticeDismissRunnable(this), 3000);
    }
}

/*
 * Receives the animator when a TurnTableAnimator spin starts and ends.
 */
package com.obtara.easylive.activities.animation;

import android.animation.Animator;

public interface TurnAnimationListener {
    void onStart(Animator animator);

    void onEnd(Animator animator);
}

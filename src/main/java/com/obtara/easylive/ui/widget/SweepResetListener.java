/*
 * Ends-of-sweep listener: it keeps the restart-while-state-is-0 rule from RestartListener, then
 * zeroes the renderer's sweepProgress so the next run's frame deltas are measured from 0.
 */
package com.obtara.easylive.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SweepResetListener extends ComboGiftRenderer.RestartListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ComboGiftRenderer renderer;

    SweepResetListener(ComboGiftRenderer renderer, ValueAnimator animator) {
        // The qualified super call binds the inner RestartListener to this renderer.
        renderer.super(animator);
        this.renderer = renderer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19338, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAnimationEnd(animation);
        // This runs after the parent has possibly restarted the animator.
        this.renderer.sweepProgress = 0.0F;
    }
}

/*
 * Pulses this view while it is visible: startWave shows it and loops a scale-and-fade animation,
 * and stopWave cancels that animation, resets the view and hides it.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Speaking ring around a seat: pulses while the guest talks.
 */
class ELMultiMLWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null

    fun startWave() {
        visibility = VISIBLE
        // Calling this again while the animation runs keeps the current animation rather than
        // starting another one.
        if (animator?.isRunning == true) return
        animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f),
            PropertyValuesHolder.ofFloat(ALPHA, 1f, 0.3f)
        ).apply {
            // Each 600 ms pass grows the view to 1.15 scale and fades it to 0.3 alpha, then plays
            // in reverse, so one full pulse takes 1200 ms.
            duration = 600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    fun stopWave() {
        animator?.cancel()
        animator = null
        // Cancelling leaves the values from mid-pulse, so they are reset before the view is
        // hidden.
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}

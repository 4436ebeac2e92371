/*
 * Draws a progress bar with a time label and moves the bar either at once or through a one-second
 * animation. updateProgress stores the total that serves as the denominator and sets the bar and
 * label directly; startCountdown then animates from the bar's current progress to the new
 * percentage. The running animator is the shared state, cancelled whenever a new one starts and
 * when the view detaches from its window.
 */
package com.obtara.easylive.live.viewertask

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.tortavio.databinding.ElViewViewerTaskCountdownBinding
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.utils.TimeFormatUtils

/**
 * Description : 观众粉丝值活动 倒计时控件
 */
class ELViewerTaskCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Static hook passed to each PatchProxy call below; a supported result makes the method return
     * early.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val binding: ElViewViewerTaskCountdownBinding
    /**
     * Denominator for the percentage in startCountdown, set only by updateProgress, so
     * updateProgress must run first.
     */
    private var totalDuration: Float = 0F
    /**
     * At most one animator runs: startCountdown cancels the old one, and detach cancels and clears
     * it.
     */
    private var animator: Animator? = null

    init {
        binding = ElViewViewerTaskCountdownBinding.inflate(LayoutInflater.from(context), this)
        // Also runs at construction time, so the cancel branch is the one normally taken; it
        // adds the detach listener as well.
        if (!ViewCompat.isAttachedToWindow(this)) {
            animator?.cancel()
            animator = null
            addOnAttachStateChangeListener(CountDownAttachListener(this, this))
        } else {
            addOnAttachStateChangeListener(CountDownAttachListener(this, this))
        }
    }

    fun updateProgress(currentFansCount: Float, totalDuration: Float) {
        if (PatchProxy.proxy(arrayOf(currentFansCount, totalDuration), this, changeQuickRedirect, false, 15892, arrayOf(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        this.totalDuration = totalDuration
        // Progress is a percentage, e.g. 30 of 120 gives 25; both values also act as seconds for
        // the label, shown as 00:00:30.
        val percentText = (currentFansCount / totalDuration) * 100

        // Sets the bar at once with no animation, unlike startCountdown.
        binding.elViewViewerTaskCountdownProgress.progress = percentText
        binding.elViewViewerTaskCountdownProgressTv.text = TimeFormatUtils.formatDuration(currentFansCount.toInt())
    }

    fun startCountdown(fansCount: Float) {
        if (PatchProxy.proxy(arrayOf(fansCount), this, changeQuickRedirect, false, 15893, arrayOf(Float::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        animator?.cancel()
        // The animation starts from whatever the bar shows now, including a value left mid-way by
        // a cancelled animator, e.g. 25 animating to 50 when fansCount is 60 of a total of 120.
        val currentPercent = binding.elViewViewerTaskCountdownProgress.progress
        val toPercentText = (fansCount / totalDuration) * 100
        animator = ValueAnimator.ofFloat(currentPercent, toPercentText).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 15896, arrayOf(ValueAnimator::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // Each frame writes the animated float straight to the bar during the 1000 ms
                    // run.
                    binding.elViewViewerTaskCountdownProgress.progress = animator.animatedValue as Float
                }

            })
            duration = 1000L
            start()
        }
        // The label jumps to the new value at once while the bar is still animating.
        binding.elViewViewerTaskCountdownProgressTv.text = TimeFormatUtils.formatDuration(fansCount.toInt())
    }

    // 脱离窗口时取消动画
    private class CountDownAttachListener(private val attachedView: View, private val view: ELViewerTaskCountDownView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 15894, arrayOf(View::class.java), Void.TYPE).isSupported) {
                return
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 15895, arrayOf(View::class.java), Void.TYPE).isSupported) {
                return
            }
            // Removes itself, then cancels and drops the animator so no update listener writes to
            // a detached view.
            attachedView.removeOnAttachStateChangeListener(this)
            view.animator?.cancel()
            view.animator = null
        }
    }
}

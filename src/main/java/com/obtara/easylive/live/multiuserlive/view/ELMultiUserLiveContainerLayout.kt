/*
 * Inflates its container layout into itself and exposes the inner FrameLayout so callers can add
 * multi-user live views to it; touch handling is left to ConstraintLayout.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.databinding.ElViewMultiContainerBinding

class ELMultiUserLiveContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this at construction makes the inflated views its children.
     */
    private val binding = ElViewMultiContainerBinding.inflate(LayoutInflater.from(context), this, true)

    val multiUserLiveLayoutContainer: FrameLayout
        get() = binding.elViewMultiContainer

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }
}

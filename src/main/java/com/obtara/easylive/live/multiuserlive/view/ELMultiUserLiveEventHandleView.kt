/*
 * Forwards a tap on this view to targetView by keeping copies of the latest down and up events
 * and, once the click listener fires, dispatching both to the target in that order.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.obtara.easylive.utils.ViewUtils

class ELMultiUserLiveEventHandleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var downEvent: MotionEvent? = null
    private var upEvent: MotionEvent? = null
    var targetView: View? = null

    init {
        // Replays the last recorded down/up events on the target view.
        ViewUtils.setOnClick(this) {
            targetView?.dispatchTouchEvent(downEvent)
            targetView?.dispatchTouchEvent(upEvent)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A copy is kept because the passed event may be recycled after dispatch.
                downEvent = MotionEvent.obtain(event)
            }

            MotionEvent.ACTION_UP -> {
                upEvent = MotionEvent.obtain(event)
            }
        }
        // Calling super lets the click listener set in init run.
        return super.onTouchEvent(event)
    }
}

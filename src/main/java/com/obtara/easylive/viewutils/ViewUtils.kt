/*
 * View extensions for throttled clicks, direct visibility changes and alpha fades.
 * onClickThrottled passes each click through the shared ClickThrottle gate before calling the
 * handler. The fade helpers switch visibility through setVisible and setInvisible inside the
 * animator's start and end actions. Every function and callback first lets PatchProxy take over,
 * and returns early if it does.
 */
package com.obtara.easylive.viewutils

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Hotfix redirect consulted by PatchProxy.
private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * The unchecked cast back to T holds because the listener is installed only on this receiver,
 * which is the view onClick gets.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.onClickThrottled(click: (T) -> Unit) {
    if (PatchProxy.proxy(
            arrayOf(this, click),
            null,
            changeQuickRedirect,
            true,
            7364,
            arrayOf(View::class.java, Function1::class.java),
            Void.TYPE
        ).isSupported
    ) {
        return
    }
    // setOnClickListener replaces any listener already set on the view.
    setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            if (PatchProxy.proxy(
                    arrayOf(view), this, changeQuickRedirect, false, 7375,
                    arrayOf(View::class.java), Void.TYPE
                ).isSupported
            ) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            // Because ClickThrottle is shared, a click here is dropped if any throttled view was
            // clicked and its reset has not yet run.
            if (ClickThrottle.allowClick(view)) {
                click.invoke(view as T)
            }
            // Analytics records every click, including ones the throttle dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    })
}

/**
 * GONE removes the view from layout, while setInvisible keeps its space and only hides it.
 */
fun View.setGone() {
    if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 7366, arrayOf(View::class.java), Void.TYPE).isSupported) {
        return
    }
    visibility = View.GONE
}

fun View.setInvisible() {
    if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 7367, arrayOf(View::class.java), Void.TYPE).isSupported) {
        return
    }
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 7365, arrayOf(View::class.java), Void.TYPE).isSupported) {
        return
    }
    visibility = View.VISIBLE
}

/**
 * Fades in from transparent over duration milliseconds, 225 by default. The view is made visible
 * only when the animation starts.
 */
fun View.animateToVisible(duration: Long = 225L) {
    if (PatchProxy.proxy(
            arrayOf(this, duration),
            null,
            changeQuickRedirect,
            true,
            7368,
            arrayOf(View::class.java, java.lang.Long.TYPE),
            Void.TYPE
        ).isSupported
    ) {
        return
    }
    // The animator records the start alpha when alpha() is called, so it must already be 0 here.
    alpha = 0f
    animate()
        .alpha(1f)
        .withStartAction(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7374, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                setVisible()
                // Sets alpha to 0 again at start, so the fade begins transparent even if alpha
                // changed since the call.
                alpha = 0f
            }
        }).setDuration(duration)
        .start()
}

/**
 * Fades the view out and then hides it while keeping its layout space.
 */
fun View.animateToInvisible(duration: Long = 225L) {
    if (PatchProxy.proxy(
            arrayOf(this, duration),
            null,
            changeQuickRedirect,
            true,
            7370,
            arrayOf(View::class.java, java.lang.Long.TYPE),
            Void.TYPE
        ).isSupported
    ) {
        return
    }
    animate()
        .alpha(0f)
        .withStartAction(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7372, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                // Forces the view visible at full alpha first, so fading a GONE or INVISIBLE view
                // still plays the whole fade.
                setVisible()
                alpha = 1f
            }
        })
        .withEndAction(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7373, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                setInvisible()
                // Restores alpha after hiding, so a later setVisible shows the view opaque, while
                // animateToVisible sets alpha to 0 itself.
                alpha = 1f
            }
        })
        .setDuration(duration)
        .start()
}

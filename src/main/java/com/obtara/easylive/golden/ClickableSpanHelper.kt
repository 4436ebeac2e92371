/*
 * Turns a TextView into protocol text whose final eight characters are a tappable link. The link
 * is drawn in a chosen color and passes taps to a caller's callback. The string resource is
 * wrapped in a SpannableString with a ClickableSpan over its tail, and the view is then set up so
 * that span receives touches. Each entry point first asks PatchProxy whether a patch handles the
 * call, and returns early if so.
 */
package com.obtara.easylive.golden

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obtara.common.utils.StringResUtil
import com.obtara.easylive.R

// Hotfix redirect consulted by PatchProxy.
private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * The resource string must have at least 8 characters: for a 20-character string the span covers
 * indices 12 to 20, while a shorter one makes setSpan throw. With a null onClick the link still
 * shows and is tracked but does nothing.
 */
fun TextView.initProtocol(color: Int, onClick: ((View) -> Unit)?) {
    if (PatchProxy.proxy(
            arrayOf(this, color, onClick),
            null,
            changeQuickRedirect,
            true,
            7617,
            arrayOf(
                TextView::class.java, Int::class.javaPrimitiveType, Function1::class.java
            ), Void.TYPE
        ).isSupported
    ) {
        return
    }
    (StringResUtil.getString(R.string.el_gold_protocol))
        .also { string ->
            SpannableString(string).also {
                // The last 8 characters of the text form the clickable link.
                it.setSpan(object : ClickableSpan() {
                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        if (PatchProxy.proxy(
                                arrayOf(widget), this, changeQuickRedirect, false, 7619,
                                arrayOf(View::class.java), Void.TYPE
                            ).isSupported
                        ) {
                            // Even when a patch takes over, the tap is still reported to analytics
                            // before returning.
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                            return
                        }
                        onClick?.invoke(widget)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    // Replaces the default link look, so the text takes the caller's color and has
                    // no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchProxy.proxy(
                                arrayOf(ds), this, changeQuickRedirect, false, 7620,
                                arrayOf(TextPaint::class.java), Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                }, string.length - 8, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A transparent highlight hides the background that LinkMovementMethod paints
                // while the link is pressed.
                highlightColor = Color.TRANSPARENT
                // Without LinkMovementMethod the TextView does not pass touches to the
                // ClickableSpan, so onClick would never run.
                movementMethod = LinkMovementMethod.getInstance()
                text = it
            }
        }
}

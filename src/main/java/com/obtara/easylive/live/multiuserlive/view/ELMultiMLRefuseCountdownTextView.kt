/*
 * Shows a fixed label followed by the time left, refreshed once per second by an inner
 * CountDownTimer, and calls onFinish when time runs out; startCountdown replaces any running
 * timer, while stopCountdown cancels it without calling onFinish.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ELMultiMLRefuseCountdownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var onFinish: (() -> Unit)? = null
    private var timer: TextCountdownTimer? = null

    fun startCountdown(durationMillis: Long) {
        // Cancelling first stops an earlier timer from writing to the text alongside the new one.
        timer?.cancel()
        timer = TextCountdownTimer(durationMillis)
        timer?.start()
    }

    fun stopCountdown() {
        timer?.cancel()
    }

    private inner class TextCountdownTimer(durationInMillis: Long) : CountDownTimer(durationInMillis, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            text = "拒绝 ${formatTime(millisUntilFinished, 4)}"
        }

        override fun onFinish() {
            onFinish?.invoke()
        }

        /**
         * Takes whole days, hours, minutes, seconds and milliseconds in that order, skips zero
         * units and looks only at the first digit units; with 4, 65500 gives 1min5s and anything
         * under 1000 gives an empty string.
         */
        fun formatTime(time: Long, digit: Int): String {
            val units = arrayOf("day", "hour", "min", "s", "ms")
            var number: Long
            var remaining = time
            val calendarInstance = intArrayOf(1000 * 60 * 60 * 24, 1000 * 60 * 60, 1000 * 60, 1000, 1)
            if (time == 0L) return "0s"
            val st = StringBuilder()
            for (i in 0 until digit) {
                if (remaining >= calendarInstance[i]) {
                    number = remaining / calendarInstance[i]
                    remaining -= calendarInstance[i] * number
                    st.append(number).append(units[i])
                }
            }
            return st.toString()
        }
    }


}

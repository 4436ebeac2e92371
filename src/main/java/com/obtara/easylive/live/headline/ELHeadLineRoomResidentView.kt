/*
 * Shows the resident head-line entry in a live room together with a countdown. bindSession picks
 * one of two layouts from the session's head-line info. With no anchor name it hides both avatars
 * and shows empty-state text, which differs for the room's own anchor and for viewers. Otherwise
 * it shows both avatars and the normal text. Each bind restarts the inner Countdown, which
 * rewrites the timer text every second, and the timer field holds the running one until stopTimer
 * or its own finish clears it.
 */
package com.obtara.easylive.live.headline

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.R
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.live.view.ELCommonHeadView
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.utils.EmptyUtils
import kotlin.math.floor

class ELHeadLineRoomResidentView : ConstraintLayout {
    private lateinit var anchorHead: ELCommonHeadView
    private lateinit var viewerHead: ELCommonHeadView
    private lateinit var contentTv: TextView
    private lateinit var guideLine: View
    private lateinit var timerTv: TextView
    /**
     * The running countdown, or null when none is running. Both stopTimer and the countdown's own
     * finish set it back to null.
     */
    private var timer: Countdown? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.el_layout_head_line_room_resident_view, this)
        anchorHead = findViewById(R.id.el_live_room_contend_headline_anchor_chv)!!
        viewerHead = findViewById(R.id.el_live_room_contend_headline_viewer_chv)!!
        contentTv = findViewById(R.id.el_live_room_contend_headline_tv)!!
        guideLine = findViewById(R.id.el_live_room_contend_headline_guid_line)!!
        timerTv = findViewById(R.id.el_live_room_contend_headline_timer)!!
    }

    private fun startTimer(countDownSeconds: Long) {
        // Finishing the old countdown cancels it and clears timer before the new one is created,
        // so two never tick at once.
        timer?.onFinish()
        // Converts seconds to ms and ticks once per second, so 30 becomes 30000 ms.
        timer = Countdown(countDownSeconds * 1000, 1000)
        timer?.start()
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    fun bindSession(sessionInfo: SessionInfo) {
        // Throws if the session has no head-line info, so only sessions that carry it may be
        // bound.
        val headLineInfo = sessionInfo.headLineEntranceInfo!!
        if (EmptyUtils.isBlank(headLineInfo.anchorName)) {
            anchorHead.visibility = GONE
            viewerHead.visibility = GONE
            guideLine.visibility = visibility
            // The room's own anchor sees different empty-state text from viewers.
            if (CurrentUser.isSelfUserId(sessionInfo.anchorid)) {
                contentTv.text = ResourceHelper.getString(R.string.el_head_line_entrance_anchor_empty)
            } else {
                contentTv.text = ResourceHelper.getString(R.string.el_head_line_entrance_viewer_empty)
            }
        } else {
            anchorHead.visibility = VISIBLE
            viewerHead.visibility = VISIBLE
            guideLine.visibility = GONE
            anchorHead.setHeadPhotoWithoutDecor(sessionInfo.headLineEntranceInfo.anchorHeadPhoto, "_100_100.jpg")
            viewerHead.setHeadPhotoWithoutDecor(sessionInfo.headLineEntranceInfo.contributorHeadPhoto, "_100_100.jpg")
            contentTv.text = ResourceHelper.getString(R.string.el_head_line_entrance_normal)
        }
        startTimer(sessionInfo.headLineEntranceInfo.countDown.toLong())
    }

    inner class Countdown(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, rounded down: 4999 ms shows 4, so the text can read up to
            // a second below the real time left.
            timerTv.text = okhttp3.internal.format(ResourceHelper.getString(R.string.el_auth_dialog_count_down), floor((millisUntilFinished / 1000.0f).toDouble()).toInt())
        }

        override fun onFinish() {
            // Also reached from startTimer. stopTimer clears the field so that later calls no
            // longer touch this finished timer.
            cancel()
            this@ELHeadLineRoomResidentView.stopTimer()
        }

    }
}

/*
 * Shows an anchor task on a card in two modes: a push message runs a start countdown followed by
 * an expiry countdown, and an update message shows progress against a total with a proportional
 * bar. The layout is inflated and its child views are looked up once during construction. Both
 * countdown phases share one disposable, so starting any countdown cancels the one before it, and
 * detaching the view from the window cancels whatever is running.
 */
package com.obtara.easylive.live.anchortask

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.tortavio.R
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskPushMsg
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskUpdateMsg
import com.obtara.easylive.net.manager.ELImageManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ELAnchorTaskCardLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): CardView(context, attrs, defStyleAttr) {

    private var titleView: TextView?= null
    private var progressTextView: TextView? = null
    private var totalView: TextView? = null
    private var giftImageView: ImageView? = null
    private var progressIconView: ImageView? = null
    private var progressBackIconView: ImageView? = null

    /**
     * Holds the single active countdown subscription; the start phase and the expiry phase each
     * replace it in turn.
     */
    private var countdownDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.el_layout_anchor_task_card, this)
        bindViews()

        if (ViewCompat.isAttachedToWindow(this)) {
            countdownDisposable?.dispose()
        } else {
            // The listener removes itself on the first detach, so only that detach cancels the
            // countdown.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                }

                override fun onViewDetachedFromWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    countdownDisposable?.dispose()
                }
            })
        }
    }

    private fun bindViews() {
        titleView = findViewById(R.id.anchor_task_card_title)
        progressTextView = findViewById(R.id.anchor_task_card_progress_tv)
        totalView = findViewById(R.id.anchor_task_card_total)
        giftImageView = findViewById(R.id.anchor_task_card_gift_img)
        progressIconView = findViewById(R.id.anchor_task_card_progress_iv)
        progressBackIconView = findViewById(R.id.anchor_task_card_progress_back_iv)
    }

    /**
     * The interval emits 0, 1, 2… one second apart, take keeps seconds + 1 values, and map turns
     * them into seconds - 1 down to -1. For seconds = 3, ticks arrive as 2, 1, 0, -1, so 0 lands
     * after three seconds. Ticks are delivered on the main thread.
     */
    private fun startCountdown(seconds: Int, onTick: (Long) -> Unit) {
        countdownDisposable?.dispose()
        countdownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                        .take(seconds + 1L)
                        .map { seconds - it - 1 }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onTick(it) }
    }

    /*-------------------------Api---------------------*/
    fun onReceivePushMsg(
            msg: ELAnchorTaskPushMsg,
            startCallback: () -> Unit,
            expireCallback: () -> Unit
    ) {
        ViewUtils.makeVisible(this)

        // Cancels any countdown still running from an earlier push before the card is reset.
        countdownDisposable?.dispose()
        // The push mode hides the progress bar images; onReceiveUpdateMsg makes them visible
        // again.
        progressIconView?.let { ViewUtils.makeGone(it) }
        progressBackIconView?.let { ViewUtils.makeGone(it) }
        // The text "s" is shown beside the countdown number while the start phase runs.
        totalView?.text = "s"
        titleView?.text = msg.readyText
        totalView?.let { ViewUtils.makeVisible(it) }
        val startDuration = msg.safeStartDuration
        progressTextView?.text = "$startDuration"
        giftImageView?.let {
            ELImageManager.loadResourceImage(context, it, R.drawable.ic_anchor_task_bag)
        }
        setBackgroundResource(R.drawable.el_anchor_task_card_push_bg)

        // The initial number is set above, so the first tick shows the next lower value. Starting
        // the expiry countdown inside this callback replaces and disposes this start countdown, so
        // its trailing -1 tick never arrives.
        startCountdown(startDuration) {
            if (it <= 0L) {
                titleView?.text = msg.goingText
                progressTextView?.let { ViewUtils.makeInvisible(it) }
                totalView?.let { ViewUtils.makeGone(it) }
                startCallback()
                /*---start task count down---*/
                startCountdown(msg.safeExpireDuration) {
                    // Disposing at 0 stops the -1 tick, so expireCallback runs only once.
                    if (it <= 0L) {
                        countdownDisposable?.dispose()
                        expireCallback()
                    }
                }
            } else {
                progressTextView?.let { ViewUtils.makeVisible(it) }
                progressTextView?.text = "$it"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun onReceiveUpdateMsg(msg: ELAnchorTaskUpdateMsg) {
        ViewUtils.makeVisible(this)
        progressBackIconView?.let { ViewUtils.makeVisible(it) }
        progressIconView?.let { ViewUtils.makeVisible(it) }
        totalView?.let { ViewUtils.makeVisible(it) }
        progressTextView?.let { ViewUtils.makeVisible(it) }

        titleView?.text = msg.text
        totalView?.text = "/${msg.getSafeTotal()}"
        progressTextView?.text = "${msg.getSafeProgress()}"
        progressIconView?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // The bar width is the fraction progress / total of its constraint width, so progress
            // 3 of total 10 gives 0.3. The cast requires the icon's parent to be a
            // ConstraintLayout.
            layoutParams.matchConstraintPercentWidth = (msg.getSafeProgress() * 1.0f).div(msg.getSafeTotal())
            // Reassigning the params makes the view apply the new width.
            it.layoutParams = layoutParams
        }
        giftImageView?.let {
            ELImageManager.loadImage(context, it, msg.gift?.image)
        }
        setBackgroundResource(R.drawable.el_anchor_task_card_update_bg)
    }
}

/*
 * Shows a one-off head-line result banner. showResult fills the two avatars, the message and the
 * countdown text from an ELHeadLineResultMsg, then measures the message to choose an animation.
 * The measured width is stored in textWidth and compared with containerWidth, a dimension read
 * once at construction, so playAnimation can pick between scrolling the text and a plain fade.
 * Only the scrolling animation is stored in scrollAnimator, so a later call can cancel it before
 * starting again. Every constructor runs initViews, so the lateinit views are bound before
 * showResult can run.
 */
package com.obtara.easylive.live.headline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.R
import com.obtara.common.utils.DensityUtils
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.live.view.ELCommonHeadView
import okhttp3.internal.format

class ELHeadLineResultShowView : ConstraintLayout {
    private lateinit var anchorHead: ELCommonHeadView
    private lateinit var viewerHead: ELCommonHeadView
    private lateinit var contentTv: TextView
    private lateinit var timeTv: TextView
    /**
     * Pixel width of the current message, measured in showResult, and 0 until the first call.
     */
    private var textWidth = 0f
    private val containerWidth: Int
    /**
     * Length in ms of the horizontal scroll only. showResult overwrites it from the message before
     * each animation.
     */
    private var durationMs: Long = 7000
    /**
     * Holds only the scrolling AnimatorSet so it can be cancelled. The fade-only set is never
     * stored here.
     */
    private var scrollAnimator: AnimatorSet? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.el_layout_room_head_line_resoult_show, this)
        anchorHead = findViewById(R.id.heda_line_room_result_anchor_hv)!!
        viewerHead = findViewById(R.id.heda_line_room_result_viewer_hv)!!
        contentTv = findViewById(R.id.heda_line_room_result_content_tv)!!
        timeTv = findViewById(R.id.heda_line_room_result_timer_tv)!!
    }

    private fun playAnimation(scrollType: Boolean) {
        // Cancelling fires the old set's end listener, which resets the text offset and hides the
        // view, so VISIBLE must be set after this.
        scrollAnimator?.cancel()
        scrollAnimator = null
        visibility = VISIBLE
        if (scrollType) {
            val animationSet = AnimatorSet()
            scrollAnimator = animationSet
            val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            alphaIn.duration = 500
            alphaOut.duration = 500
            // Shifts left by the overflow only. With 500 px of text and a 300 px container it ends
            // at -200 px, which brings the end of the text to the container's right edge.
            val translationAnim = ObjectAnimator.ofFloat(contentTv, "translationX", 0f, -(textWidth - containerWidth))
            translationAnim.duration = durationMs
            translationAnim.interpolator = LinearInterpolator()
            // The whole run lasts 500 + durationMs + 500 ms, for example 8000 ms for a 7000 ms
            // scroll.
            animationSet.playSequentially(alphaIn, translationAnim, alphaOut)
            animationSet.addListener(object : AnimatorListenerAdapter() {
                // Runs both on normal end and after cancel: it puts the text back at its start and
                // hides the banner.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    contentTv.translationX = 0f
                    this@ELHeadLineResultShowView.visibility = GONE
                }
            })
            animationSet.start()
        } else {
            val animationSet = AnimatorSet()
            val alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            val alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            alphaIn.duration = 500
            alphaOut.duration = 500
            // Keeps the banner fully shown for 5000 ms after the 500 ms fade-in.
            alphaOut.startDelay = 5000
            animationSet.playSequentially(alphaIn, alphaOut)
            animationSet.start()
        }
    }

    fun showResult(msg: ELHeadLineResultMsg) {
        // The template is filled with the contributor name first, then the anchor name.
        val contentStr: String = format(ResourceHelper.getString(R.string.el_head_line_room_result), msg.headLineEntranceModel.contributorName, msg.headLineEntranceModel.anchorName)
        anchorHead.setHeadPhotoWithoutDecor(msg.headLineEntranceModel.anchorHeadPhoto, "_100_100.jpg")
        viewerHead.setHeadPhotoWithoutDecor(msg.headLineEntranceModel.contributorHeadPhoto, "_100_100.jpg")
        contentTv.text = contentStr
        val timeStr: String = format(ResourceHelper.getString(R.string.el_auth_dialog_count_down), msg.headLineEntranceModel.countDown)
        timeTv.text = timeStr
        // The text is measured with the TextView's own paint so the width matches what is drawn.
        // The view is then widened to that width so the whole text is laid out and can be
        // scrolled.
        textWidth = contentTv.paint.measureText(contentStr)
        val params = contentTv.layoutParams
        params.width = textWidth.toInt()
        contentTv.layoutParams = params
        durationMs = msg.headLineEntranceModel.duration.toLong()
        // Text wider than the container is scrolled horizontally
        playAnimation(textWidth > containerWidth)
    }

    init {
        // Runs after the superclass constructor and before each secondary constructor body, so the
        // width is ready before initViews.
        containerWidth = DensityUtils.dimenToPx(context, R.dimen.el_headline_result_view_content_width)
    }
}

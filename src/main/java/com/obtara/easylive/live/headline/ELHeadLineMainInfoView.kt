/*
 * A ConstraintLayout that shows last round's headline winners (anchor and contributor), the
 * current round's leaders, and a countdown in whole seconds. setHeadMainInfoModel stores the
 * model, fills both rows and restarts the countdown from the model's countDown seconds. The click
 * handlers read the stored model at click time and pass urls and user ids to the listener given to
 * setListener. When the timer ends it clears itself and calls onCountDownFinish; stopCountDown
 * lets the host stop ticking earlier.
 */
package com.obtara.easylive.live.headline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortavio.R
import com.obtara.easylive.global.TickTimer
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.live.view.ELCommonHeadView
import com.obtara.easylive.model.ContendHeadlineListInfo
import com.obtara.easylive.utils.DeviceInfoUtils
import com.obtara.easylive.utils.EmptyUtils
import com.obtara.easylive.utils.StringUtils
import okhttp3.internal.format
import kotlin.math.floor

class ELHeadLineMainInfoView : ConstraintLayout {
    /**
     * Set by every constructor before initViews runs, because initViews inflates the layout
     * through this lateinit field.
     */
    private lateinit var context: Context
    private lateinit var lastGoLookBtn: ImageView
    private lateinit var countDownTimerTv: TextView
    private lateinit var lastGoLookTv: TextView
    private lateinit var lastGoLookArrow: ImageView
    private lateinit var lastAnchorHeadView: ELCommonHeadView
    private lateinit var lastViewerHeadView: ELCommonHeadView
    private lateinit var lastAnchorNickNameTv: TextView
    private lateinit var lastViewerNickNameTv: TextView
    private lateinit var lastAnchorStarTv: TextView
    private lateinit var lastViewerStarTv: TextView
    private lateinit var realTimeAnchorHeadView: ELCommonHeadView
    private lateinit var realTimeViewerHeadView: ELCommonHeadView
    private lateinit var realTimeAnchorNickNameTv: TextView
    private lateinit var realTimeViewerNickNameTv: TextView
    private lateinit var realTimeAnchorStarTv: TextView
    private lateinit var realTimeViewerStarTv: TextView
    private lateinit var realTimeRankEntranceTv: TextView
    private lateinit var realTimeRankEntranceArrow: ImageView
    /**
     * Null until setHeadMainInfoModel is first called, so taps before binding fall through the
     * safe calls and do nothing.
     */
    private var headMainInfoModel: ELHeadMainInfoModel? = null

    /**
     * Holds at most one running timer; startCountDown replaces it and stopCountDown clears it.
     */
    private var countDownTimer: HeadLineCountDownTimer? = null
    /**
     * Optional; while it is null every click and the finish callback are dropped.
     */
    private var listener: OnHeadLineClickListener? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, othAttrs: Int) : super(context, attributeSet, othAttrs) {
        this.context = context
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below can find them; each lookup uses !!, so an id absent from the layout throws during
        // construction.
        LayoutInflater.from(context).inflate(R.layout.el_head_line_main_info_view, this)
        lastGoLookBtn = findViewById(R.id.goto_look_view)!!
        countDownTimerTv = findViewById(R.id.head_line_timer_tv)!!
        lastGoLookTv = findViewById(R.id.goto_look_tv)!!
        lastGoLookArrow = findViewById(R.id.goto_look_arrow)!!
        lastAnchorHeadView = findViewById(R.id.last_winner_anchor_hv)!!
        lastAnchorNickNameTv = findViewById(R.id.last_winner_anchor_name)!!
        lastAnchorStarTv = findViewById(R.id.last_winner_anchor_star)!!
        lastViewerHeadView = findViewById(R.id.last_winner_viewer_hv)!!
        lastViewerNickNameTv = findViewById(R.id.last_winner_viewer_name)!!
        lastViewerStarTv = findViewById(R.id.last_winner_viewer_star)!!
        realTimeAnchorHeadView = findViewById(R.id.real_time_anchor_hv)!!
        realTimeAnchorNickNameTv = findViewById(R.id.real_time_anchor_tv)!!
        realTimeAnchorStarTv = findViewById(R.id.real_time_anchor_star)!!
        realTimeViewerHeadView = findViewById(R.id.real_time_viewer_hv)!!
        realTimeViewerNickNameTv = findViewById(R.id.real_time_viewer_tv)!!
        realTimeViewerStarTv = findViewById(R.id.real_time_viewer_star)!!
        realTimeRankEntranceTv = findViewById(R.id.heda_line_rank_entrance_tv)!!
        realTimeRankEntranceArrow = findViewById(R.id.head_line_this_arrow)!!

        // The go-look button and the last anchor's head both pass the last winner anchor's url and
        // userId; no callback fires when any link of the url chain is null.
        lastGoLookBtn.setOnClickListener {
            headMainInfoModel?.lastTopOne?.anchor?.url?.let { url ->
                listener?.onAnchorClick(url, headMainInfoModel?.lastTopOne?.anchor?.userId!!)
            }
        }
        lastAnchorHeadView.setOnClickListener {
            headMainInfoModel?.lastTopOne?.anchor?.url?.let { url ->
                listener?.onAnchorClick(url, headMainInfoModel?.lastTopOne?.anchor?.userId!!)
            }
        }
        // Contributor taps pass only the user id, with no url.
        lastViewerHeadView.setOnClickListener {
            headMainInfoModel?.lastTopOne?.contributor?.let {
                listener?.onContributorClick(it.userId)
            }
        }

        realTimeAnchorHeadView.setOnClickListener {
            headMainInfoModel?.curTopOne?.anchor?.url?.let { url ->
                listener?.onAnchorClick(url, headMainInfoModel?.curTopOne?.anchor?.userId!!)
            }
        }

        realTimeViewerHeadView.setOnClickListener {
            headMainInfoModel?.curTopOne?.contributor?.let {
                listener?.onContributorClick(it.userId)
            }
        }

        // The rank text and its arrow are both suppressed when DeviceInfoUtils reports a click
        // within 500 ms, so a quick double tap yields one onRankEntranceClick.
        realTimeRankEntranceTv.setOnClickListener {
            if (!DeviceInfoUtils.isRapidClickWithinInterval(500)) {
                listener?.onRankEntranceClick()
            }
        }

        realTimeRankEntranceArrow.setOnClickListener {
            if (!DeviceInfoUtils.isRapidClickWithinInterval(500)) {
                listener?.onRankEntranceClick()
            }
        }
    }

    /**
     * Any running timer is cancelled and replaced, so a second model arriving before stopCountDown
     * counts down from its own countDown.
     */
    private fun startCountDown(countDown: Long) {
        countDownTimer?.cancel()
        // countDown is in milliseconds here, and the 1000 ms interval makes onTick update the
        // label about once a second.
        countDownTimer = HeadLineCountDownTimer(countDown, 1000)
        countDownTimer?.start()

    }

    /**
     * Only the anchor's presence picks the branch; when it is present, the contributor is read
     * without its own check. Scores pass through formatWanCount and are then placed into the
     * string resource templates.
     */
    private fun bindLastTopOne(lastTopOne: ContendHeadlineListInfo) {
        if (EmptyUtils.isNotNull(lastTopOne.anchor)) {
            lastAnchorHeadView.setHeadPhotoWithoutDecor(lastTopOne.anchor.headPhoto, "_100_100.jpg")
            lastViewerHeadView.setHeadPhotoWithoutDecor(lastTopOne.contributor.headPhoto, "_100_100.jpg")
            lastAnchorNickNameTv.text = lastTopOne.anchor.nickName
            lastViewerNickNameTv.text = lastTopOne.contributor.nickName
            lastAnchorStarTv.text =
                    format(
                        ResourceHelper.getString(R.string.el_head_line_anchor_value),
                        StringUtils.formatWanCount(
                            lastTopOne.anchor.score.toString()
                        )
                    )
            lastViewerStarTv.text =
                    format(
                        ResourceHelper.getString(R.string.el_head_line_send_start_format_str),
                        StringUtils.formatWanCount(
                            lastTopOne.contributor.score.toString()
                        )
                    )
        } else {
            // The empty case sets the inner image directly instead of using
            // setHeadPhotoWithoutDecor, shows a fixed placeholder name and blanks both scores.
            val defaultHead = R.drawable.el_wish_list_rank_empty_icon

            lastAnchorHeadView.innerHeadIv.setImageResource(defaultHead)
            lastViewerHeadView.innerHeadIv.setImageResource(defaultHead)
            lastAnchorNickNameTv.text = "虚位以待"
            lastViewerNickNameTv.text = "虚位以待"
            lastAnchorStarTv.text = ""
            lastViewerStarTv.text = ""
        }
    }

    /**
     * Same rules as bindLastTopOne, applied to the real-time row from curTopOne.
     */
    private fun bindCurTopOne(curTopOne: ContendHeadlineListInfo) {
        if (EmptyUtils.isNotNull(curTopOne.anchor)) {
            realTimeAnchorHeadView.setHeadPhotoWithoutDecor(curTopOne.anchor.headPhoto, "_100_100.jpg")
            realTimeViewerHeadView.setHeadPhotoWithoutDecor(curTopOne.contributor.headPhoto, "_100_100.jpg")
            realTimeAnchorNickNameTv.text = curTopOne.anchor.nickName
            realTimeViewerNickNameTv.text = curTopOne.contributor.nickName
            realTimeAnchorStarTv.text =
                    format(
                        ResourceHelper.getString(R.string.el_head_line_anchor_value),
                        StringUtils.formatWanCount(
                            curTopOne.anchor.score.toString()
                        )
                    )
            realTimeViewerStarTv.text =
                    format(
                        ResourceHelper.getString(R.string.el_head_line_send_start_format_str),
                        StringUtils.formatWanCount(
                            curTopOne.contributor.score.toString()
                        )
                    )
        } else {
            val defaultIcon = R.drawable.el_wish_list_rank_empty_icon
            realTimeAnchorHeadView.innerHeadIv.setImageResource(defaultIcon)
            realTimeViewerHeadView.innerHeadIv.setImageResource(defaultIcon)
            realTimeAnchorNickNameTv.text = "虚位以待"
            realTimeViewerNickNameTv.text = "虚位以待"
            realTimeAnchorStarTv.text = ""
            realTimeViewerStarTv.text = ""
        }

    }
    /**
     * Cancels the held timer and drops the reference; with no timer it only assigns null.
     */
    fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * model.countDown is in seconds and is scaled to milliseconds, e.g. 90 becomes 90000 ms. Both
     * rows are bound before the timer starts, and every call restarts the countdown from the new
     * value.
     */
    fun setHeadMainInfoModel(model: ELHeadMainInfoModel) {
        headMainInfoModel = model
        bindLastTopOne(model.lastTopOne)
        bindCurTopOne(model.curTopOne)
        startCountDown(model.countDown * 1000L)
    }

    /**
     * All three go-look views switch together, and GONE removes them from the layout rather than
     * leaving blank space.
     */
    fun setGoLookVisible(visible: Boolean) {
        lastGoLookBtn.visibility = if (visible) View.VISIBLE else View.GONE
        lastGoLookTv.visibility = if (visible) View.VISIBLE else View.GONE
        lastGoLookArrow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Inner so it can reach the enclosing view's countdown label, stopCountDown and listener.
     */
    inner class HeadLineCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
            TickTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // The remaining time is floored to whole seconds: 59999 ms gives 59.999, which shows
            // 59, and the last 999 ms show 0.
            countDownTimerTv.text = format(
                ResourceHelper.getString(R.string.el_auth_dialog_count_down),
                floor(millisUntilFinished / 1000f).toInt()
            )
        }

        /**
         * The timer is cleared before the listener is notified, so a listener that calls
         * setHeadMainInfoModel inside onCountDownFinish starts a fresh timer that this cleanup
         * does not cancel.
         */
        override fun onFinish() {
            cancel()
            stopCountDown()
            listener?.onCountDownFinish()
        }

    }

    fun setListener(listener: OnHeadLineClickListener) {
        this.listener = listener
    }

    /**
     * Callbacks that the host implements; anchor clicks carry a url and an Int user id,
     * contributor clicks carry only the id.
     */
    interface OnHeadLineClickListener {
        fun onAnchorClick(url: String, userId: Int)
        fun onContributorClick(userId: Int)
        fun onRankEntranceClick()
        fun onCountDownFinish()
    }
}

/*
 * Shows a bottom-sheet dialog with the headline board for one live session. The session arrives
 * through the arguments bundle, and onViewReady finds the views, wires the click handlers and
 * requests the board data for the session's anchor. Each successful response is stored in
 * mainInfoModel and bound into the main info view, the anchor's own head, name, content and rank,
 * and the visibility of the go-look and grab buttons. Clicks post RxBus events for the profile
 * sheet or gift panel, open other screens, or start a request. When the main info view's countdown
 * ends, the board is refreshed, and the countdown is stopped in onDestroy. Without a session, the
 * board is never requested and the session-dependent actions do nothing.
 */
package com.obtara.easylive.live.headline

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.tortavio.R
import com.tortavio.webview.CommonWebViewUtils
import com.obtara.common.utils.DensityUtils
import com.obtara.common.utils.ParamBuilder
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.live.contendheadline.ContendHeadlineDialogFragment
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.util.RankIconProvider
import com.obtara.easylive.live.view.ELCommonHeadView
import com.obtara.easylive.model.ElEventPanelGiftEvent
import com.obtara.easylive.model.ElShowProfileSheetEvent
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.special.base.ELBaseDialogFragment
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.special.navigation.SchemeRouter
import com.obtara.easylive.statistics.model.StatisticsReporter
import com.obtara.easylive.tracking.LiveStatTracker
import com.obtara.easylive.utils.EmptyUtils
import com.obtara.easylive.utils.MapUtils

/**
 * 头条主界面
 */
class ELHeadLineDialogFragment : ELBaseDialogFragment() {

    /**
     * Set only in onCreate from the arguments; it stays null when the fragment was not built
     * through create.
     */
    private var sessionInfo: SessionInfo? = null
    private lateinit var mainInfoView: ELHeadLineMainInfoView
    private lateinit var selfAnchorHead: ELCommonHeadView
    private lateinit var headLineBtn: TextView
    private lateinit var selfAnchorName: TextView
    private lateinit var selfAnchorNeedStar: TextView
    private lateinit var selfAnchorRank: TextView
    private lateinit var selfAnchorRankIv: ImageView
    private lateinit var ruleTv: TextView
    /**
     * Holds the last board data received. Click handlers read it, so before the first request
     * succeeds the head click does nothing.
     */
    private var mainInfoModel: ELHeadMainInfoModel? = null

    companion object Factory {
        /**
         * The key written here must match the one read in onCreate, or sessionInfo stays null.
         */
        fun create(info: SessionInfo): ELHeadLineDialogFragment {
            val args = Bundle()
            args.putSerializable("head_line_session_info", info)
            val f = ELHeadLineDialogFragment()
            f.arguments = args
            return f
        }
    }

    private fun initListeners() {

        mainInfoView.setListener(object : ELHeadLineMainInfoView.OnHeadLineClickListener {
            override fun onRankEntranceClick() {
                sessionInfo?.let {
                    // Opens the contend-headline dialog as a child fragment with this session. It
                    // then reports a show event: the list status depends on whether the current
                    // top one has an anchor, and the identity depends on whether the current user
                    // is the session anchor.
                    val fragment = ContendHeadlineDialogFragment.newInstance().apply {
                        setSessionInfo(it)
                    }
                    fragment.show(childFragmentManager, "ELHeadLineRankDialogFragment")
                    StatisticsReporter.reportShow("real_time_top_list_view", "",
                            ParamBuilder.mapOf(ParamBuilder.MapEntry.of("list_status", if (EmptyUtils.isNull(mainInfoModel?.curTopOne?.anchor)) "无人上榜" else "榜单非空"),
                                    ParamBuilder.MapEntry.of("user_identity", if (CurrentUser.isCurrentUserId(sessionInfo!!.anchorid)) "主播本人" else "观众")))
                }
            }

            override fun onCountDownFinish() {
                // Reloads the board when the view's countdown ends, so the shown data is refreshed
                // after each countdown.
                requestMainInfo()
            }

            override fun onContributorClick(userId: Int) {
                RxBus.getInstance().post(ElShowProfileSheetEvent(userId))
            }

            override fun onAnchorClick(url: String, userId: Int) {
                openUrlAndDismiss(url, userId)
                // sessionInfo?.sessionid.toString() gives the text "null" when there is no
                // session.
                StatisticsReporter.reportClick("go_to_watch_click", "",
                        ParamBuilder.mapOf(ParamBuilder.MapEntry.of("studio_id", sessionInfo?.sessionid.toString()),
                                ParamBuilder.MapEntry.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo))))
            }
        })

        ruleTv.setOnClickListener {
            // Opens the rules page, whose address comes from a string resource, in a web view with
            // this parameter bundle.
            val params = CommonWebViewUtils.getUriParameterBundle("showbottom", "2", "00000000", "500", null, "0", "1", null)
            SchemeRouter.openWebViewWithParams(activity, getString(R.string.el_head_line_title_rule_url), params)
        }
        selfAnchorHead.setOnClickListener {
            // 弹出用户个人信息
            mainInfoModel?.let {
                // Uses the anchor target of the latest board data to open that user's profile
                // sheet.
                it.anchorTarget?.let {
                    RxBus.getInstance().post(ElShowProfileSheetEvent(it.userId))
                }
            }
        }
        headLineBtn.setOnClickListener {
            // The click is reported at once, without waiting for the grab result.
            requestGrabHeadLine()
            StatisticsReporter.reportClick("grab_headline_click", "",
                    MapUtils.singletonMap("button_source", "心动头条主界面"))
        }
    }

    private fun requestGrabHeadLine() {
        // 请求数据，成功后通知弹出礼物面板并关闭弹窗
        sessionInfo?.let {
            // The request is composed with the dialog-bound transformer before subscribing, and
            // only onSuccess is handled here.
            ApiManager.getInstance().chatApi.robRank(it.anchorid)
                    .compose(LifecycleTransformers.bindDialog<NewResponse<ELHeadLineChooseGift>>(this))
                    .subscribe(object : ResponseObserver<ELHeadLineChooseGift>() {
                        override fun onSuccess(info: ELHeadLineChooseGift?) {
                            handleGift(info)
                        }

                        fun handleGift(info: ELHeadLineChooseGift?) {
                            info?.let {
                                val event = ElEventPanelGiftEvent(false, it.giftId, true, 0)
                                RxBus.getInstance().post(event)
                            }
                            // Dismisses even when the response body is null; the gift panel event
                            // is posted only when there is data.
                            dismiss()
                        }
                    })
        }
    }

    private fun setupWindow() {
        val dialog = dialog ?: return

        dialog.window?.let {
            // The window is aligned to the bottom, full width and 500 dp high, with a transparent
            // background and no dimming, and it closes on an outside touch.
            it.decorView.setPadding(0, 0, 0, 0)
            var lp = it.attributes
            lp.x = 0
            lp.gravity = Gravity.BOTTOM            //窗口显示的位置
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = DensityUtils.dpToPx(500f)
            it.attributes = lp
            it.setBackgroundDrawable(resources.getDrawable(R.color.el_transparent))
            dialog?.setCanceledOnTouchOutside(true)
            it.setDimAmount(0f)
            it.setWindowAnimations(R.style.ActionSheetAnimation)
        }
    }

    private fun openUrlAndDismiss(url: String, userId: Int) {
        // Routes to the url only when there is no session or the clicked user is not this
        // session's anchor; the dialog closes in every case.
        if (sessionInfo == null || userId != sessionInfo!!.anchorid) {
            SchemeRouter.route(activity, url)
        }
        dismiss()
    }


    /**
     * 请求主信息
     */
    private fun requestMainInfo() {
        sessionInfo?.let {
            ApiManager.getInstance().chatApi.getHomepageInfo(it.anchorid)
                    .compose(LifecycleTransformers.bindDialog<NewResponse<ELHeadMainInfoModel>>(this))
                    .subscribe(object : ResponseObserver<ELHeadMainInfoModel>() {
                        override fun onSuccess(info: ELHeadMainInfoModel?) {
                            handleMainInfo(info)
                        }

                        fun handleMainInfo(info: ELHeadMainInfoModel?) {
                            info?.let {
                                // Stored before binding, so later clicks see the same data as the
                                // screen.
                                mainInfoModel = info
                                bindMainInfo(info)
                            }
                        }
                    })
        }
    }

    private fun bindMainInfo(info: ELHeadMainInfoModel) {
        mainInfoView.setHeadMainInfoModel(info)
        // The head photo is loaded with the size suffix and without the head decoration.
        selfAnchorHead.setHeadPhotoWithoutDecor(info.anchorTarget.headPhoto, "_100_100.jpg")
        selfAnchorName.text = info.anchorTarget.nickName
        selfAnchorNeedStar.text = info.anchorTarget.content

        // Ranks 1 to 3 show an icon, higher ranks show the number; zero or negative hides
        // the icon and shows the text "-".
        if (info.anchorTarget.rank in 1..3) {
            selfAnchorRankIv.visibility = View.VISIBLE
            selfAnchorRank.visibility = View.GONE
            selfAnchorRankIv.setImageResource(RankIconProvider.getRankIcon(info.anchorTarget.rank))
        } else {
            if (info.anchorTarget.rank > 3) {
                selfAnchorRankIv.visibility = View.GONE
                selfAnchorRank.visibility = View.VISIBLE
                selfAnchorRank.text = info.anchorTarget.rank.toString()
            } else {
                selfAnchorRankIv.visibility = View.GONE
                selfAnchorRank.visibility = View.VISIBLE
                selfAnchorRank.text = "-"
            }
        }

        // The go-look entry is hidden for the anchor viewing their own board. For other viewers it
        // is hidden only when lastTopOne has no anchor.
        if (CurrentUser.isSelfUserId(sessionInfo!!.anchorid)) {
            // 自己是主播
            mainInfoView.setGoLookVisible(false)
        } else {
            if (EmptyUtils.isNull(info.lastTopOne.anchor)) {
                mainInfoView.setGoLookVisible(false)
            } else {
                mainInfoView.setGoLookVisible(true)
            }
        }

        // Uses the same self check, so the grab button is hidden on the anchor's own board.
        headLineBtn.visibility = if (CurrentUser.isSelfUserId(sessionInfo!!.anchorid)) View.GONE else View.VISIBLE
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // All views must be assigned before initListeners and requestMainInfo run, since both use
        // these lateinit fields.
        ruleTv = view!!.findViewById(R.id.el_head_line_main_rule)!!
        mainInfoView = view.findViewById<ELHeadLineMainInfoView>(R.id.el_head_line_main_info_view)!!
        selfAnchorHead = view.findViewById<ELCommonHeadView>(R.id.anchor_real_time_ranking_hv)!!
        headLineBtn = view.findViewById<TextView>(R.id.goto_head_line_tv)!!
        selfAnchorName = view.findViewById<TextView>(R.id.anchor_real_time_ranking_name)!!
        selfAnchorNeedStar = view.findViewById<TextView>(R.id.anchor_real_time_ranking_need_star)!!
        selfAnchorRank = view.findViewById<TextView>(R.id.anchor_real_rank_tv)!!
        selfAnchorRankIv = view.findViewById<ImageView>(R.id.anchor_real_rank_iv)!!

        initListeners()
        requestMainInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate; missing arguments or a missing key leave it null.
        sessionInfo = arguments?.getSerializable("head_line_session_info") as SessionInfo?
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupWindow returns early when no dialog exists yet; otherwise it sizes the window
        // before the layout is inflated.
        setupWindow()
        return inflater.inflate(R.layout.el_layout_head_line_main_fragment, container, false)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the main info view's countdown, whose finish callback calls requestMainInfo.
        mainInfoView.stopCountDown()
    }
}

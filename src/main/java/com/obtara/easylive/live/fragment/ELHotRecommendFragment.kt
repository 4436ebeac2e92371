/*
 * Shows a bottom-anchored dialog that offers a hot recommend card for a live session and lets the
 * user buy it or open an explanation page. newInstance packs the session and entry source into the
 * arguments, and onCreate reads them back. onViewReady binds the views and starts loadHotCard,
 * whose result fills the button and duration text and the giftId and price fields. purchaseCard
 * relies on that giftId to send the card as a gift in the room; it dismisses on success and opens
 * the recharge dialog on business code 110. Both clicks report an AppClick event tagged with the
 * session id and the source.
 */
package com.obtara.easylive.live.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortavio.R
import com.tortavio.webview.CommonWebViewUtils
import com.obtara.common.utils.ParamBuilder
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.model.live.ELHotRecommendCard
import com.obtara.easylive.special.base.ELBaseDialogFragment
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.special.navigation.SchemeRouter
import com.obtara.easylive.statistics.model.StatisticsReporter

class ELHotRecommendFragment : ELBaseDialogFragment(), View.OnClickListener {
    lateinit var mSessionInfo: SessionInfo
    lateinit var mCardDescBtn: ImageView
    lateinit var mCardBuyBtn: TextView
    lateinit var mCardDurationTv: TextView
    lateinit var mSource: String
    var giftId: Int = 0
    var price: Int = 0

    companion object {

        /**
         * The keys written here must match the ones onCreate reads. Passing data through arguments
         * rather than a constructor lets the system rebuild the fragment with the same session.
         */
        fun newInstance(sessionInfo: SessionInfo, source: String): ELHotRecommendFragment {
            val args = Bundle()
            args.putSerializable("hot_card_sessioninfo", sessionInfo)
            args.putString("hot_card_source", source)
            val elHotRecommendFragment = ELHotRecommendFragment()
            elHotRecommendFragment.arguments = args
            return elHotRecommendFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 1: 无标题样式
        setStyle(1, R.style.pop_animation)
        // A missing session entry comes back as null and the cast throws, so this fragment has to
        // be created through newInstance.
        mSessionInfo = arguments?.getSerializable("hot_card_sessioninfo") as SessionInfo
        mSource = arguments?.getString("hot_card_source").toString()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // By the time this runs the dialog and its window exist. configureWindow returns without
        // changes if either one is null.
        configureWindow()
        return inflater.inflate(R.layout.el_fragment_hot_recommend_card, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // The lateinit views are bound before the listeners and the fetch, because a click or a
        // loaded result writes to them straight away.
        mCardBuyBtn = view.findViewById(R.id.el_hot_recommend_buy_btn)!!
        mCardDescBtn = view.findViewById(R.id.el_hot_recommend_card_desc)!!
        mCardDurationTv = view.findViewById(R.id.el_hot_recommend_duration_tv)!!

        mCardBuyBtn.setOnClickListener(this)
        mCardDescBtn.setOnClickListener(this)
        loadHotCard()
    }

    private fun loadHotCard() {
        val api = ApiManager.getInstance().chatApi
        // Only onSuccess is overridden. A null result leaves the text, giftId and price as they
        // were, so giftId stays 0 and the next buy tap fetches again.
        api.hotBuyDetail.compose(LifecycleTransformers.bindDialog<NewResponse<ELHotRecommendCard>>(this)).subscribe(object : ResponseObserver<ELHotRecommendCard>() {
            fun showCard(card: ELHotRecommendCard?) {
                if (card != null) {
                    // Both texts are resource templates. The card's price or duration is filled in
                    // through the String.format extension at the end of the class.
                    mCardBuyBtn.text = String.format(getString(R.string.el_hot_recommend_card_buy_btn_text), card.price)
                    giftId = card.giftId
                    price = card.price
                    mCardDurationTv.text = String.format(getString(R.string.el_hot_recommend_card_duration_text), card.duration)
                }
            }

            override fun onSuccess(result: ELHotRecommendCard?) {
                showCard(result)
            }
        })
    }

    private fun configureWindow() {
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val windowParams = window.attributes
        //令窗口处于底部
        windowParams.x = 0
        windowParams.gravity = Gravity.BOTTOM
        //设置窗口宽度为整个屏幕，高度自适应
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = windowParams
        //设置窗口背景为透明
        window.setBackgroundDrawable(resources.getDrawable(R.color.el_transparent))
        //点击窗口以外区域时关闭对话框
        dialog?.setCanceledOnTouchOutside(true)
        //设置背景没有暗色
        window.setDimAmount(0.00f)
        window.setWindowAnimations(R.style.ActionSheetAnimation)
    }


    /**
     * The two branches report the same event with the same screen_name, studio_id and
     * enter_source. Only element_id differs, so analytics can tell the buy tap from the
     * explanation tap.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.el_hot_recommend_buy_btn -> {
                purchaseCard()
                StatisticsReporter.reportShow("AppClick",
                        "",
                        ParamBuilder.mapOf(ParamBuilder.MapEntry.of("studio_id", mSessionInfo.sessionid.toString()),
                                ParamBuilder.MapEntry.of("screen_name", "热门推荐卡"),
                                ParamBuilder.MapEntry.of("element_id", "点击购买"),
                                ParamBuilder.MapEntry.of("enter_source", mSource)))
            }
            R.id.el_hot_recommend_card_desc -> {
                // The explanation page opens in a web view with a fixed parameter bundle, and its
                // link comes from a string resource.
                val parameterBundle = CommonWebViewUtils.getUriParameterBundle("showbottom", "2", "00000000", "440", null, "0", "1", null)
                SchemeRouter.openWebViewWithParams(activity, getString(R.string.el_hot_recommend_card_explain_links), parameterBundle)

                StatisticsReporter.reportShow("AppClick",
                        "",
                        ParamBuilder.mapOf(ParamBuilder.MapEntry.of("studio_id", mSessionInfo.sessionid.toString()),
                                ParamBuilder.MapEntry.of("screen_name", "热门推荐卡"),
                                ParamBuilder.MapEntry.of("element_id", "玩法说明"),
                                ParamBuilder.MapEntry.of("enter_source", mSource)))
            }
        }
    }

    private fun purchaseCard() {
        // giftId and price stay 0 until loadHotCard succeeds, so a tap on buy before then asks
        // for the card detail again instead of buying.
        if (giftId == 0) {
            loadHotCard()
            return
        }
        // The request passes this session's id, anchor id and pk id together with giftId. The flag
        // from resolveAnchorFlag tells the server whether the buyer is that anchor.
        ApiManager.getInstance().chatApi.giveGiftInRoom(mSessionInfo.sessionid, 1, giftId, 1, 0,
                0, mSessionInfo.anchorid, 0, "", 0, "", 0, mSessionInfo.pkid,
                LiveBaseActivity.primaryParam, 0, resolveAnchorFlag(mSessionInfo.anchorid),
                "android").compose(LifecycleTransformers.bindSupportFragment<NewResponse<Any>>(this))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(result: Any?) {
                        // The dialog closes only on success, so after a failure it stays open and
                        // the user can tap buy again.
                        dismiss()
                    }

                    override fun handleBusinessResponse(response: NewResponse<Any>?): Boolean {
                        // 110: 星币不足，弹出充值
                        if (response != null && response.code == 110) {
                            SchemeRouter.showRechargeDialog(activity, "直播_购买热门卡_星币不足_halfscreen", 1004, "直播_购买热门卡_星币不足_halfscreen", mSessionInfo, "热门卡", "", 0);
                        }
                        // The recharge dialog is shown in addition to the base handling, because
                        // the super result is returned in every case.
                        return super.handleBusinessResponse(response);
                    }
                });
    }

    /**
     * Returns 1 when the anchor id belongs to the current user and 0 otherwise. For example, an
     * anchor buying the card on their own stream gets 1.
     */
    private fun resolveAnchorFlag(realAnchorId: Int): Int {
        var result = 0;
        if (CurrentUser.isSelfUserId(realAnchorId)) {
            result = 1;
        }
        return result
    }

    /**
     * This member extension makes String.format calls inside this class go to
     * java.lang.String.format, which uses the default locale. It spreads the vararg array into the
     * Java call.
     */
    fun String.Companion.format(format: String, vararg args: Any): String {
        return java.lang.String.format(format, *args);
    }
}

/*
 * Shows a centred exit-confirmation dialog for a live session, with up to two recommended sessions
 * and a toggle whose state is reported along with the user's choice. newInstance stores the
 * session id in the arguments. onCreateView reads the id back, sizes the window, inflates the
 * layout, wires clicks in onViewReady and then requests recommendations for that id. The response
 * is kept in sessions and bound into the first two cards, and the same list is indexed again when
 * a card is clicked. Any click other than the toggle reports to ExitConfirmListener when it can
 * and then dismisses, which clears the listener.
 */
package com.obtara.easylive.live.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.tortavio.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.DensityUtils
import com.obtara.common.utils.StringResUtil
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.global.ServerConfigManager
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.net.manager.ELImageManager
import com.obtara.easylive.special.base.ELBaseDialogFragment
import com.obtara.easylive.ui.widget.ELMarqueeView
import com.obtara.easylive.ui.widget.SquareRelativeLayout
import com.obtara.easylive.utils.StringUtil
import com.obtara.easylive.utils.EmptyUtils

class ElLiveExitConfirmDialogFragment : ELBaseDialogFragment(), View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(sessionId: Int): ElLiveExitConfirmDialogFragment {
            // PatchProxy receives the argument, its primitive int type and a per-method id. When
            // it reports isSupported, its result is returned and the normal body is skipped; every
            // method with a body here starts with the same check.
            val result = PatchProxy.proxy(arrayOf<Any>(sessionId), this, changeQuickRedirect, false, 9494, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), ElLiveExitConfirmDialogFragment::class.java)
            if (result.isSupported) {
                return result.result as ElLiveExitConfirmDialogFragment
            }
            val fragment = ElLiveExitConfirmDialogFragment()
            val args = Bundle()
            // onCreateView reads this back with -1 as the default, so passing -1 here behaves like
            // passing no id and no recommendations are requested.
            args.putInt("key_session_id", sessionId)
            fragment.arguments = args
            return fragment
        }
    }

    private var recommendOneLayout: SquareRelativeLayout? = null
    private var recommendTwoLayout: SquareRelativeLayout? = null
    /**
     * Holds the latest recommendation response, which may be null or empty. Card clicks index it
     * at 0 and 1, so a click before the response arrives finds nothing.
     */
    private var sessions: List<SessionInfo>? = null
    /**
     * Null when the fragment has no arguments and -1 when the key is missing; both values make
     * loadRecommendations return early.
     */
    private var sessionId: Int? = null
    /**
     * Public so the caller can attach it after creation. dismiss sets it to null, so a reused
     * instance needs it set again.
     */
    var listener: ExitConfirmListener? = null
    private var exitTextView: TextView? = null
    private var continueTextView: TextView? = null
    /**
     * Its selected state is the dontRemind flag passed to onExitConfirm and onContinueConfirm.
     */
    private var tipRadio: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9480, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.pop_animation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 9481, arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        sessionId = arguments?.getInt("key_session_id", -1)
        configureWindow()
        val rootView = inflater.inflate(R.layout.el_live_dialog_exit_confirm, container, false)
        onViewReady(rootView, savedInstanceState)
        // Runs only after onViewReady has looked up the cards, because the response callback binds
        // into recommendOneLayout and recommendTwoLayout.
        loadRecommendations()
        return rootView
    }

    private fun configureWindow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9485, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // With no dialog or window nothing changes; otherwise the dialog wraps its content and is
        // centred.
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        layoutParams.x = 0
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        dialog?.window?.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.color.el_transparent, null))
        // Touching outside the dialog does not close it, so taps inside reach onClick.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setWindowAnimations(R.style.ActionSheetAnimation)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 9483, arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        exitTextView = view.findViewById(R.id.el_live_exit_confirm_exit_tv)
        continueTextView = view.findViewById(R.id.el_live_exit_confirm_continue_tv)
        tipRadio = view.findViewById(R.id.el_live_exit_confirm_tip_radio)
        recommendOneLayout = view.findViewById(R.id.el_live_exit_confirm_recommend_1_sl)
        recommendTwoLayout = view.findViewById(R.id.el_live_exit_confirm_recommend_2_sl)
        exitTextView?.setOnClickListener(this)
        continueTextView?.setOnClickListener(this)
        tipRadio?.setOnClickListener(this)
        recommendOneLayout?.setOnClickListener(this)
        recommendTwoLayout?.setOnClickListener(this)
    }

    override fun dismiss() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9484, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.dismiss()
        // Cleared after super.dismiss, so no later callback reaches the listener. onClick calls
        // the listener before dismissing, so that callback still runs first.
        listener = null
    }

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 9482, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // The clicked view is compared against the stored views. A view that matches none of them
        // still falls through to dismiss.
        when (view) {
            // Example: with the toggle selected, tapping exit calls onExitConfirm(true) and then
            // closes the dialog.
            exitTextView -> listener?.onExitConfirm(tipRadio?.isSelected ?: false)
            continueTextView -> listener?.onContinueConfirm(tipRadio?.isSelected ?: false)
            tipRadio -> {
                // only toggles the choice, the dialog stays open
                tipRadio?.isSelected = !(tipRadio?.isSelected ?: false)
                return
            }
            // If sessions is null or too short, the listener is not called, but the dialog still
            // dismisses below.
            recommendOneLayout -> sessions?.getOrNull(0)?.let { listener?.onRecommendClick(it) }
            recommendTwoLayout -> sessions?.getOrNull(1)?.let { listener?.onRecommendClick(it) }
        }
        dismiss()
    }

    private fun loadRecommendations() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9486, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val currentSessionId = sessionId
        if (currentSessionId == null || currentSessionId == -1) {
            return
        }
        currentSessionId.let {
            // The id is sent as its decimal string; for example, 42 becomes "42".
            ApiManager.getInstance().getRecommendApi()
                    .getPopRecommend(it.toString())
                    .compose(LifecycleTransformers.bindDialog(this))
                    .subscribe(object : ResponseObserver<List<SessionInfo>>() {
                        override fun onSuccess(data: List<SessionInfo>?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 9495, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            // Stored before the empty check, so sessions always mirrors the latest
                            // response, including null or empty.
                            sessions = data
                            if (!data.isNullOrEmpty()) {
                                // getOrNull lets a one-item list fill only the first card; the
                                // second card keeps its layout state.
                                data.getOrNull(0)?.let { session -> bindFirstRecommend(session) }
                                data.getOrNull(1)?.let { session -> bindSecondRecommend(session) }
                            }
                        }
                    })
        }
    }

    private fun bindRecommendCard(card: View, session: SessionInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(card, session), this, changeQuickRedirect, false, 9489, arrayOf<Class<*>>(View::class.java, SessionInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        // The user-count text appears only when the server config allows it. The string resource
        // is chosen by audio or video type and filled with the formatted usercnt_inner.
        if (ServerConfigManager.getInstance().getServerConfig().showUserCnt()) {
            val userCntView = card.findViewWithTag<TextView>("room_user_count")
            userCntView.visibility = View.VISIBLE
            userCntView.text = activity?.getString(if (session.isAudioLiveType) R.string.el_live_list_audio_right_bottom_num else R.string.el_live_list_video_right_bottom_num, StringResUtil.formatNumber(session.usercnt_inner.toString()))
        }
        // Sub-views are found by tag, so these same tags must exist inside both cards, since this
        // method binds either one.
        val marqueeView = card.findViewWithTag<ELMarqueeView>("feeds_anchor_title")
        marqueeView.setText(buildAnchorTitle(session))
        val anchorName = card.findViewWithTag<TextView>("feeds_anchor_name")
        anchorName.text = buildAnchorName(session)
        session.taginfo?.let {
            // The tag image loads only when its URL is not blank and tagVisibility is non-zero;
            // otherwise that view is not touched.
            if (!it.image.isNullOrBlank() && session.tagVisibility != 0) {
                ELImageManager.loadImageWithSuffix(context, card.findViewWithTag<ImageView>("feeds_tag"), it.image, "_100_100.jpg")
            }
        }
        // The cover loads with 8dp rounded corners and a 640x640 suffix. A missing cover passes an
        // empty URL.
        ELImageManager.loadRoundedImage(context, card.findViewWithTag<ImageView>("feeds_headphoto"), session.liveCover?.coverUrl ?: "", 0, DensityUtils.dpToPx(8f), "_640_640.jpg")
        // The dynamic icon is only ever made visible here; when dynamicicon2 is blank, its
        // visibility is left as it was.
        if (!session.dynamicicon2.isNullOrBlank()) {
            val dynamicIcon = card.findViewWithTag<ImageView>("dynamic_icon")
            dynamicIcon.visibility = View.VISIBLE
            ELImageManager.loadImageWithSuffix(context, dynamicIcon, session.dynamicicon2, "_100_100.jpg")
        }
        val audioTagView = card.findViewWithTag<ImageView>("audio_tag")
        // The audio tag is set both ways: audioTag 1 shows the wave drawable, and any other value
        // hides it.
        if (session.audioTag == 1) {
            audioTagView.visibility = View.VISIBLE
            ELImageManager.loadResourceImage(context, audioTagView, R.drawable.el_live_room_audio_tag_wave)
        } else {
            audioTagView.visibility = View.GONE
        }
    }

    private fun bindFirstRecommend(session: SessionInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(session), this, changeQuickRedirect, false, 9487, arrayOf<Class<*>>(SessionInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        // The card becomes visible only once a session exists for it.
        recommendOneLayout?.visibility = View.VISIBLE
        recommendOneLayout?.let { bindRecommendCard(it, session) }
    }

    private fun bindSecondRecommend(session: SessionInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(session), this, changeQuickRedirect, false, 9488, arrayOf<Class<*>>(SessionInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        recommendTwoLayout?.visibility = View.VISIBLE
        recommendTwoLayout?.let { bindRecommendCard(it, session) }
    }

    private fun buildAnchorTitle(session: SessionInfo): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(session), this, changeQuickRedirect, false, 9490, arrayOf<Class<*>>(SessionInfo::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }

        // Rooms with iscanwaitformic 1 always use the mic-queue text and ignore the title. That
        // text says nobody is queued when there is no current mic user; otherwise it is that
        // user's nickname plus a performing suffix. Example: iscanwaitformic 0, an empty title and
        // anchor nickname A give A followed by the live-room suffix.
        return if (session.iscanwaitformic == 1) {
            if (EmptyUtils.isNull(session.curmicinfo) || EmptyUtils.isNull(session.curmicinfo.userinfo))
                "当前无人排麦"
            else session.curmicinfo.userinfo.nickName + "排麦表演中"
        } else if (StringUtil.isNotEmpty(session.title)) {
            session.title
        } else if (EmptyUtils.isNotNull(session.anchorinfo)) {
            session.anchorinfo.nickName + "的直播间"
        } else ""
    }

    private fun buildAnchorName(session: SessionInfo): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(session), this, changeQuickRedirect, false, 9491, arrayOf<Class<*>>(SessionInfo::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }

        // Uses the same mic-queue priority as buildAnchorTitle: queue rooms show micTitle, and
        // other rooms show the anchor nickname.
        val name = if (session.iscanwaitformic == 1) {
            session.micTitle
        } else if (null != session.anchorinfo) {
            session.anchorinfo.nickName
        } else {
            ""
        }
        // Any value StringUtil.isEmpty reports as empty is replaced by "".
        return if (StringUtil.isEmpty(name)) "" else name
    }

    interface ExitConfirmListener {
        /**
         * dontRemind is the toggle's selected state at the moment of the click.
         */
        fun onExitConfirm(dontRemind: Boolean)
        fun onContinueConfirm(dontRemind: Boolean)
        /**
         * Receives the SessionInfo at the clicked card's position in the latest response.
         */
        fun onRecommendClick(session: SessionInfo)
    }
}

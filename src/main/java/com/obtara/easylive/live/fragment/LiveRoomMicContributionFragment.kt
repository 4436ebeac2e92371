/*
 * Shows a bottom sheet that hosts a contribution list for one session as a child fragment.
 * newInstance serializes the SessionInfo into the arguments, and onCreate reads it back.
 * onCreateView then sizes the window, inflates the container layout and places a
 * LiveRoomContributionInnerFragment into it with that session and fixed flags. The session must be
 * read in onCreate first, because addContributionFragment copies it into the child's arguments.
 */
package com.obtara.easylive.live.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.tortavio.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.base.app.util.ScreenUtils
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.special.base.ELBaseDialogFragment

class LiveRoomMicContributionFragment : ELBaseDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG = LiveRoomMicContributionFragment::class.java.simpleName

        /**
         * Exposes the private simple class name through the same PatchProxy check the other
         * methods use.
         */
        val tag: String
            get() {
                val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9542, emptyArray<Class<*>>(), String::class.java)
                if (result.isSupported) {
                    return result.result as String
                }
                return TAG
            }

        fun newInstance(sessionInfo: SessionInfo): LiveRoomMicContributionFragment {
            val result = PatchProxy.proxy(arrayOf<Any?>(sessionInfo), this, changeQuickRedirect, false, 9543, arrayOf<Class<*>>(SessionInfo::class.java), LiveRoomMicContributionFragment::class.java)
            if (result.isSupported) {
                return result.result as LiveRoomMicContributionFragment
            }

            val fragment = LiveRoomMicContributionFragment()
            val args = Bundle()
            // Stored under the same key that addContributionFragment later passes to the child.
            args.putSerializable("sessionInfo", sessionInfo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the arguments are missing or hold another type, because of the safe cast; the
     * child then gets no sessionInfo entry.
     */
    private var sessionInfo: SessionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9536, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.pop_animation)
        // Done here so the value is ready before onCreateView builds the child fragment.
        loadSessionInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 9537, arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }

        configureWindow()
        val rootView = inflater.inflate(R.layout.el_contribution_pop_mic_layout, container)
        addContributionFragment()
        return rootView
    }

    private fun loadSessionInfo() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9541, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        sessionInfo = arguments?.getSerializable("sessionInfo") as? SessionInfo
    }

    private fun configureWindow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9540, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val window = dialog?.window ?: return
        // Clearing the decor padding keeps the MATCH_PARENT width from being inset.
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.x = 0
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Multiplying before dividing keeps precision: a 1920 px screen gives 144000 / 100 = 1440,
        // whereas dividing first would give 19 * 75 = 1425.
        layoutParams.height = ScreenUtils.getScreenHeight() * 75 / 100
        window.attributes = layoutParams
        dialog?.window?.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.color.el_transparent, null))
        // Unlike the exit dialog, this sheet closes when the user touches outside it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setWindowAnimations(R.style.ActionSheetAnimation)
    }

    private fun addContributionFragment() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9539, emptyArray<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Without an attached activity, no child fragment is added.
        val classLoader = activity?.classLoader ?: return
        val childManager = childFragmentManager
        val contributionFragment = childManager.fragmentFactory
                .instantiate(classLoader, LiveRoomContributionInnerFragment::class.java.name)
        val args = Bundle()
        sessionInfo?.let { args.putSerializable("sessionInfo", it) }
        // Every call passes the same fixed values to the child: index 0 and the audience-count
        // flag true.
        args.putInt("index", 0)
        args.putBoolean("bundle_is_from_audience_count", true)
        contributionFragment.arguments = args
        // replace removes any fragment already in the container. commitAllowingStateLoss schedules
        // the transaction even after state has been saved, at the cost of that change not being
        // restored.
        childManager.beginTransaction()
                .replace(R.id.el_contribution_pop_mic_daily_fg, contributionFragment)
                .commitAllowingStateLoss()
    }
}

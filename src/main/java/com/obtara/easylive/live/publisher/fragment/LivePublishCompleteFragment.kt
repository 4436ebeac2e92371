/*
 * Shows the broadcaster's end-of-live summary screen. initView binds the stat views and click
 * handlers. initData reads the session from the fragment arguments and calls loadLiveData, which
 * closes the live socket, reports the end of link-mic and PK states, shows the anchor photo and
 * fetches the final stats. Stats come from getLiveSessionInfo, or from getSimpleroominfo when that
 * request errors, and either result goes through reportEndBroadcast and then bindSessionInfo. Most
 * methods first ask PatchProxy whether a patch installed through changeQuickRedirect replaces
 * them, and if so they return its result and skip their own body.
 */
package com.obtara.easylive.live.publisher.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortavio.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.RetrofitResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.controller.LiveSocketManager
import com.obtara.easylive.live.view.ELCommonHeadView
import com.obtara.easylive.model.SessionInfo
import com.obtara.easylive.special.base.ELBaseFragment
import com.obtara.easylive.special.live.actions.SuggestNavigator
import com.obtara.easylive.special.navigation.SchemeRouter
import com.obtara.easylive.statistics.model.ELActionNodeReport
import com.obtara.easylive.tracking.LiveStatTracker
import com.obtara.easylive.utils.EmptyUtils
import com.obtara.easylive.utils.MapUtils

class LivePublishCompleteFragment : ELBaseFragment() {

    /**
     * All these lateinit views are assigned only in initView, so bindSessionInfo and loadLiveData
     * must not run before it, or the first access throws UninitializedPropertyAccessException.
     */
    lateinit var mStarsNum: TextView
    lateinit var mHotNum: TextView
    lateinit var mHeadPhoto: ELCommonHeadView
    lateinit var mLiveTime: TextView
    lateinit var mViewersNum: TextView
    lateinit var mPayViewersNum: TextView
    lateinit var mNewFocusOnNum: TextView
    lateinit var mRecommendShowNum: TextView
    lateinit var mRecommendEnterNum: TextView
    lateinit var mRecommendShowDesc: TextView
    lateinit var mRecommendEnterDesc: TextView
    /**
     * Set only in initData from the fragment arguments; it stays null when the argument is absent,
     * and then loadLiveData skips the photo and both stat requests.
     */
    private var sessionInfo: SessionInfo? = null

    fun getSessionInfo() = sessionInfo

    /**
     * Without a patch, inflates the layout without attaching it to container, and returns null
     * when no inflater is given.
     */
    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patchRedirect = changeQuickRedirect
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, patchRedirect, false, 12053, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        return if (result.isSupported) {
            result.result as View?
        } else inflater?.inflate(R.layout.el_live_fragment_publish_complete, container, false)
    }

    override fun initView(root: View, bundle: Bundle?) {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf(root, bundle), this, patchRedirect, false, 12054, arrayOf(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.initView(root, bundle)
        // Each lookup uses !!, so a layout missing any of these ids fails here with a
        // NullPointerException rather than later on a click or bind.
        val stategyTv = root.findViewById<RelativeLayout>(R.id.el_live_complete_strategy)!!
        val feedbackTv = root.findViewById<RelativeLayout>(R.id.el_live_complete_problem_feedback)!!
        mHeadPhoto = root.findViewById(R.id.el_live_complete_new_headphoto)!!
        mHotNum = root.findViewById(R.id.el_live_complete_hot_num)!!
        mLiveTime = root.findViewById(R.id.el_live_complete_new_duration)!!
        mStarsNum = root.findViewById(R.id.el_live_complete_new_stars)!!
        mViewersNum = root.findViewById(R.id.el_live_complete_new_viewers)!!
        mPayViewersNum = root.findViewById(R.id.el_live_complete_new_pay_viewers)!!
        mNewFocusOnNum = root.findViewById(R.id.el_live_complete_new_focus)!!
        mRecommendShowNum = root.findViewById(R.id.el_live_complete_recommend_show_tv)!!
        mRecommendEnterNum = root.findViewById(R.id.el_live_complete_recommend_enter_tv)!!
        mRecommendShowDesc = root.findViewById(R.id.el_live_complete_recommend_show_desc)!!
        mRecommendEnterDesc = root.findViewById(R.id.el_live_complete_recommend_enter_desc)!!
        val finishTv = root.findViewById<TextView>(R.id.el_live_complete_new_finish)!!
        val showDataTv = root.findViewById<TextView>(R.id.show_live_data_tv)!!
        finishTv.setOnClickListener(View.OnClickListener {
            finishActivity2()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // The three entries share one listener, which tells them apart by view id.
        stategyTv.setOnClickListener(actionClickListener)
        feedbackTv.setOnClickListener(actionClickListener)
        showDataTv.setOnClickListener(actionClickListener)
    }

    override fun initData(bundle: Bundle?) {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf(bundle), this, patchRedirect, false, 12055, arrayOf(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        // A missing key gives null, but a value of another type makes the cast throw
        // ClassCastException.
        sessionInfo = arguments?.getSerializable("EXTRA_LIVE_SESSION_INFO") as SessionInfo?
        loadLiveData()
    }

    override fun onResume() {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 12057, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        super.onResume()
        // Runs on every resume, so coming back from a page opened by a click reports the show
        // again.
        ELActionNodeReport.reportShow("直播结束页", "界面展示")
    }

    fun loadLiveData() {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 12056, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        // Closes the socket before any session check, so it happens even when no session was
        // passed.
        LiveSocketManager.getInstance().close(true)
        if (EmptyUtils.isListNotEmpty(sessionInfo?.mixinfo)) {
            LiveStatTracker.reportStatusChangeEnd(sessionInfo, "连麦", "普通-连麦")
        }
        // Reports the end of PK only when a session is present and it had a PK id.
        if (sessionInfo != null && sessionInfo!!.pkid != 0) {
            LiveStatTracker.reportStatusChangeEnd(sessionInfo, "PK", "普通-PK")
        }
        if (sessionInfo != null) {
            val liveId = sessionInfo!!.sessionid
            // The photo is set before any request, so it still appears if both stat requests fail;
            // getHeadPhotoUrl gives an empty string when the session has no anchor info.
            mHeadPhoto.setHeadPhotoWithoutDecor(getHeadPhotoUrl(sessionInfo!!), "_200_200.jpg")
            // The request is composed with LifecycleTransformers.bindFragment for this fragment,
            // and its subscriber handles success through onResponse and errors through a second
            // request.
            ApiManager.getInstance().taskApi.getLiveSessionInfo(liveId).compose(LifecycleTransformers.bindFragment<RetrofitResponse<SessionInfo>>(this)).subscribe(object : ApiSubscriber<SessionInfo>() {
                fun onResponse(info: SessionInfo?) {
                    val patchRedirect = changeQuickRedirect
                    if (PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 12064, arrayOf(SessionInfo::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The end report uses the session from the arguments plus the fetched follow
                    // and peak counts, with 0 for any that the response lacks.
                    LiveStatTracker.reportEndBroadcast(sessionInfo, info?.newfollownum ?: 0, info?.peakPopulation ?: 0)
                    bindSessionInfo(info)
                }

                // Any error from the first request falls back to getSimpleroominfo, keyed by the
                // anchor id and session id of the session this call began with.
                override fun onErrorReceived(e: Throwable) {
                    val patchRedirect = changeQuickRedirect
                    if (PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 12066, arrayOf(Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    ApiManager.getInstance().historyApi.getSimpleroominfo(sessionInfo!!.anchorid, sessionInfo!!.sessionid).compose(LifecycleTransformers.bindFragment<NewResponse<SessionInfo>>(this@LivePublishCompleteFragment)).subscribe(object : ResponseObserver<SessionInfo>() {
                        fun handleSessionInfo(info: SessionInfo?) {
                            val patchRedirect = changeQuickRedirect
                            if (PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 12067, arrayOf(SessionInfo::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            LiveStatTracker.reportEndBroadcast(sessionInfo, info?.newfollownum ?: 0, info?.peakPopulation ?: 0)
                            bindSessionInfo(info)
                        }

                        // The parameter shadows the fragment field only inside this method, so
                        // handleSessionInfo still reports with the fragment's own session.
                        override fun onSuccess(sessionInfo: SessionInfo?) {
                            val patchRedirect = changeQuickRedirect
                            if (PatchProxy.proxy(arrayOf(sessionInfo), this, patchRedirect, false, 12068, arrayOf(Any::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            handleSessionInfo(sessionInfo)
                        }
                    })
                }

                // Delegates to onResponse, so success reports and binds in one place.
                override fun onSuccess(o: SessionInfo?) {
                    val patchRedirect = changeQuickRedirect
                    if (PatchProxy.proxy(arrayOf(o), this, patchRedirect, false, 12065, arrayOf(Any::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    onResponse(o)
                }
            })
        }
    }

    /**
     * Each branch logs a click with its own type label and then opens a page; the ids are
     * distinct, so at most one branch runs per click.
     */
    private val actionClickListener = object : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val patchRedirect = changeQuickRedirect
            // Even when a patch handles the click, the click is still passed to the tracking
            // helper before returning.
            if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 12063, arrayOf(View::class.java), Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            if (view.id == R.id.el_live_complete_strategy) {
                ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap<String, Any>("type", "人气提升秘诀"))
                SchemeRouter.route(activity, resources.getString(R.string.el_live_complete_strategy_url))
            }
            if (view.id == R.id.el_live_complete_problem_feedback) {
                ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap<String, Any>("type", "直播问题反馈"))
                SuggestNavigator.openSuggestions(activity)
            }
            if (view.id == R.id.show_live_data_tv) {
                ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap<String, Any>("type", "直播数据"))
                SchemeRouter.route(activity, resources.getString(R.string.el_live_complete_live_data_url))
            }
            // Tracked after routing, for every view, including one that matches no id.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * A null info leaves every view as it was. The recommend views are only ever made visible
     * here, never hidden, and only when exposure or room entries is above zero; for example,
     * exposure 0 with 3 entries shows both numbers as "0" and "3".
     */
    fun bindSessionInfo(info: SessionInfo?) {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 12059, arrayOf(SessionInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        if (info != null) {
            mLiveTime.text = info.durationdate
            mHotNum.text = info.hourrankpoint.toString()
            mStarsNum.text = info.cost_bought_coins.toString()
            mViewersNum.text = info.usercnt.toString()
            mPayViewersNum.text = info.costpeoplenum.toString()
            mNewFocusOnNum.text = info.newfollownum.toString()
            if (info.hotRecommendInfo != null) {
                val recommendInfo = info.hotRecommendInfo
                if (recommendInfo.exposure > 0 || recommendInfo.enterRoomNum > 0) {
                    mRecommendShowNum.visibility = View.VISIBLE
                    mRecommendEnterNum.visibility = View.VISIBLE
                    mRecommendShowDesc.visibility = View.VISIBLE
                    mRecommendEnterDesc.visibility = View.VISIBLE
                    mRecommendShowNum.text = recommendInfo.exposure.toString()
                    mRecommendEnterNum.text = recommendInfo.enterRoomNum.toString()
                }
            }
        }
    }

    /**
     * Without a patch, returns the anchor's head photo, or an empty string when the session has no
     * anchor info.
     */
    private fun getHeadPhotoUrl(info: SessionInfo): String {
        val patchRedirect = changeQuickRedirect
        val result = PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 12060, arrayOf(SessionInfo::class.java), String::class.java)
        return if (result.isSupported) {
            result.result as String
        } else if (info.anchorinfo != null) info.anchorinfo.headPhoto else ""
    }

    /**
     * Logs the finish click first, then closes the host activity only while the fragment is
     * attached to one.
     */
    private fun finishActivity2() {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 12058, arrayOfNulls(0), Void.TYPE).isSupported) {
            return
        }
        ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap<String, Any>("type", "完成"))
        if (activity != null) {
            activity!!.finish()
        }
    }

    companion object {

        /**
         * Read by every patched method in this class; while it holds no redirect, PatchProxy
         * reports the call as unsupported and the normal body runs.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

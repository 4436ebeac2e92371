/*
 * Coordinates a multi-user live session for one activity. It owns a data manager, a view manager,
 * an RTC manager and a dialog manager, routes calls between them, and reaches the host through
 * ControllerListener. The current role lives in liveRole as a ReadyPresenter, ApplyPresenter or
 * PendingPresenter. The anchor and viewer ready paths create the RTC engine, wait for the host's
 * ready callback, then show the layout, install and resume a role and join the channel;
 * readyForConnect, endMultiLive and exitMultiMode later move the local user between broadcaster,
 * audience and leaving multi mode. Most members first offer the call to PatchProxy.proxy, and
 * return its result or return early when it reports isSupported.
 */
package com.obtara.easylive.live.multiuserlive

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.utils.ViewUtils
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.manager.ELMultiUserLiveDataManager
import com.obtara.easylive.live.multiuserlive.manager.ELMultiUserLiveViewManager
import com.obtara.easylive.live.multiuserlive.manager.LiveDialogManager
import com.obtara.easylive.live.multiuserlive.manager.LiveRtcManager
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveRoomInfo
import com.obtara.easylive.live.multiuserlive.model.IntegerUtils
import com.obtara.easylive.live.multiuserlive.presenter.ApplyPresenter
import com.obtara.easylive.live.multiuserlive.presenter.BasePresenter
import com.obtara.easylive.live.multiuserlive.presenter.PendingPresenter
import com.obtara.easylive.live.multiuserlive.presenter.ReadyPresenter
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveEventHandleView
import com.obtara.easylive.model.Rtmp
import com.obtara.easylive.model.mc.ChannelInfo
import com.obtara.easylive.model.mc.MCUser
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.utils.ToastUtils

/**
 * 连麦 Controller
 */
class ELMultiUserLiveController(liveBaseActivity: LiveBaseActivity, private val isMaster: Boolean, private val listener: ControllerListener) : ELMultiUserLiveDataManager.DataListener, ReadyPresenter.ReadyView, ApplyPresenter.ApplyView, PendingPresenter.PendingView, ELMultiUserLiveViewManager.Controller {

    /**
     * Host-side hooks that the controller calls out to. The two ready methods receive a proceed
     * callback and a cancel callback, and the rest of the join only runs when the host invokes the
     * proceed one. setAudioCallback and setTextureCallback are given the rtcManager itself in
     * refreshState.
     */
    interface ControllerListener {
        fun onAudioData(audioUid: Int, sampleRateHertz: Int, pcmData: ByteArray?)
        fun onPreviewStart()
        fun onAnchorReady(onFunc1: () -> Unit, onCancel: () -> Unit)
        fun onViewerReady(onFunc1: () -> Unit, onCancel: () -> Unit)
        fun getContainerView(): ViewGroup?
        fun getLocalPreviewView(): TextureView?
        fun hasPermission(): Boolean
        fun getPermissionState(): Pair<Boolean, String>?
        fun setTextureCallback(callback: TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback?)
        fun setAudioCallback(callback: AudioDataCallback?)
        fun applyRtmpConfig(rtmp: Rtmp?)
        fun hideLoading()
        fun onReset()
        fun saveState(data: Bundle?)
    }

    /**
     * Holds the static redirect that each PatchProxy.proxy call in this class receives, including
     * the calls inside the anonymous callbacks.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val liveActivity: LiveBaseActivity
    /**
     * The active presenter. Events such as handleJsonMessage, icon clicks and the join and stop
     * notifications are forwarded to it through safe calls. It is replaced by initLiveRole and
     * inside the two ready callbacks.
     */
    private var liveRole: BasePresenter? = null
    /**
     * Public so the host can read room data directly. It is built with this controller as its
     * DataListener.
     */
    val dataManager: ELMultiUserLiveDataManager
    private val viewManager: ELMultiUserLiveViewManager
    /**
     * Built after dataManager and given it, so the data manager must exist before this line runs.
     */
    private val rtcManager: LiveRtcManager
    private val dialogManager: LiveDialogManager

    /**
     * Returns the constructor flag directly and does not go through a PatchProxy check.
     */
    override val isMasterMode: Boolean
        get() {
            return isMaster
        }

    /**
     * Reads the anchor id from the activity's session info, or returns -1 when there is no session
     * info.
     */
    override val anchorId: Int
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9990, arrayOf(), Int::class.java)
            if (result.isSupported) {
                return result.result as Int
            }
            val info = liveActivity.getSessionInfo()
            return info?.anchorid ?: -1
        }

    override fun getPendingCount(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10021, arrayOf(), Int::class.java)
            if (result.isSupported) {
                return result.result as Int
            }
            return rtcManager.createDataStream()
        }

    /**
     * Asks the host, through hasPermission, rather than keeping any state here.
     */
    override val isPermissionGranted: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10002, arrayOf(), Boolean::class.java)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return listener.hasPermission()
        }

    override fun isPending(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10027, arrayOf(), Boolean::class.java)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return dataManager.isPending()
        }

    /**
     * True only while a role exists and reports isReady(); with no role it is false.
     */
    override val isInteractionRunning: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9999, arrayOf(), Boolean::class.java)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return liveRole?.isReady() ?: false
        }

    /**
     * Reflects the current role's isBusy(), and is false when there is no role.
     */
    override val isCameraOn: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9994, arrayOf(), Boolean::class.java)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return liveRole?.isBusy() ?: false
        }

    /**
     * The order matters: the managers are built before initLiveRole, so the first presenter
     * already sees a fully wired controller.
     */
    init {
        this.liveActivity = liveBaseActivity
        dataManager = ELMultiUserLiveDataManager(liveBaseActivity, this)
        viewManager = ELMultiUserLiveViewManager(liveBaseActivity, this)
        rtcManager = LiveRtcManager(liveBaseActivity, dataManager)
        dialogManager = LiveDialogManager(liveBaseActivity)
        initLiveRole()
    }

    fun refreshRoom() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9974, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.refreshRoom()
    }

    /**
     * A new room resets the role to its default for isMaster before the data manager takes the
     * room info. That way, any callbacks triggered by applyRoomInfo reach a fresh presenter.
     */
    fun applyRoomInfo(info: ELMultiUserLiveRoomInfo?) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 9971, arrayOf(ELMultiUserLiveRoomInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        initLiveRole()
        dataManager.applyRoomInfo(info)
    }

    fun isMultiModeActive(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9975, arrayOf(), Boolean::class.java)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dataManager.isMultiModeActive()
    }

    /**
     * A null uid is ignored without touching the data manager.
     */
    fun setGuestUid(uid: Int?) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 9976, arrayOf(Integer::class.java), Void.TYPE).isSupported) {
            return
        }
        uid ?: return
        dataManager.setGuestUid(uid)
    }

    /**
     * Pauses the video push and then lets the data manager react. releaseMultiModeData does the
     * opposite step and resumes the push.
     */
    fun resetRtc() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9983, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        rtcManager.pauseVideoPush()
        dataManager.onRtcReset()
    }

    fun releaseMultiModeData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9982, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        rtcManager.resumeVideoPush()
        dataManager.releaseMultiModeData()
    }

    /**
     * Incoming JSON goes to whichever presenter is active, so the same message is handled
     * differently for a Ready, Apply or Pending role.
     */
    fun handleJsonMessage(jsonStr: String) {
        if (PatchProxy.proxy(arrayOf(jsonStr), this, changeQuickRedirect, false, 9970, arrayOf(String::class.java), Void.TYPE).isSupported) {
            return
        }
        liveRole?.onData(jsonStr)
    }

    fun getMultiUserList(): List<MCUser> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9977, arrayOf(), List::class.java)
        if (result.isSupported) {
            return result.result as List<MCUser>
        }
        return dataManager.getMultiUserList()
    }

    fun getMultiUserByUid(uid: Int): MCUser? {
        val result = PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 9978, arrayOf(Int::class.java), MCUser::class.java)
        if (result.isSupported) {
            return result.result as MCUser?
        }
        return dataManager.getMultiUserByUid(uid)
    }

    fun containsGuest(uid: Int?): Boolean {
        val result = PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 9981, arrayOf(Integer::class.java), Boolean::class.java)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dataManager.containsGuest(uid)
    }

    fun startDataSync() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9972, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.startDataSync()
    }

    fun stopDataSync() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9973, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.stopDataSync()
    }

    /**
     * Stores the given view as the view manager's anchorIcon; nothing is added to a layout here.
     */
    fun addPreviewView(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9967, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        viewManager.anchorIcon = view
    }

    /**
     * Stores the given view as anchorPopView. hideLocalPreview hides this same view.
     */
    fun removePreviewView(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9968, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        viewManager.anchorPopView = view
    }

    /**
     * Stores the view as viewerIcon and sets its visibility. It is hidden only when multi mode is
     * active and a request is pending, and shown otherwise. For example, with multi mode active
     * and nothing pending, the view is shown.
     */
    fun updateLocalVideoVisibility(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9969, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        viewManager.viewerIcon = view
        if (dataManager.isMultiModeActive() && dataManager.isPending()) {
            view?.let { ViewUtils.hide(it) }
        } else {
            view?.let { ViewUtils.show(it) }
        }
    }

    /**
     * Has an effect only in multi mode. There, the mirror follows beautyOn when the beauty camera
     * is in use and is off otherwise. For example, beautyOn=true with isBeautyCamera=false gives
     * setMirror(false).
     */
    fun updateMicState(beautyOn: Boolean, isBeautyCamera: Boolean) {
        if (PatchProxy.proxy(arrayOf(beautyOn, isBeautyCamera), this, changeQuickRedirect, false, 9984, arrayOf(Boolean::class.java, Boolean::class.java), Void.TYPE).isSupported) {
            return
        }
        if (dataManager.isMultiModeActive()) {
            if (!isBeautyCamera) {
                rtcManager.setMirror(false)
            } else {
                rtcManager.setMirror(beautyOn)
            }
        }
    }

    /**
     * Does nothing when the uid's seat is already occupied. The local view is always created for a
     * free seat, but it is bound only when videoType is 1. readyForConnect mutes video when its
     * type is 2.
     */
    override fun updateGuestVideo(videoType: Int, uid: Int) {
        if (PatchProxy.proxy(arrayOf(videoType, uid), this, changeQuickRedirect, false, 10003, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (!viewManager.isSeatOccupied(uid)) {
            val view = rtcManager.createLocalView(uid)
            if (videoType == 1) {
                viewManager.bindTextureView(view)
            }
        }
    }

    /**
     * Removes the RTC handler only. It does not leave the channel; releaseMultiUserData does that.
     */
    override fun releaseRtc() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10004, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        rtcManager.removeHandler()
    }

    /**
     * Full teardown: layout, data, dialogs, then stopping and leaving the RTC channel. liveRole is
     * left as it is.
     */
    fun releaseMultiUserData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9985, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        viewManager.removeLayout()
        dataManager.release()
        dialogManager.dismissAll()
        rtcManager.stopAndLeave()
    }

    override fun onCancel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10020, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.cancelRequest()
    }

    /**
     * Same lookup as anchorId, but for the session id, with -1 when there is no session info.
     */
    override fun getSessionId(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9991, arrayOf(), Int::class.java)
        if (result.isSupported) {
            return result.result as Int
        }
        val info = liveActivity.getSessionInfo()
        return info?.sessionid ?: -1
    }

    /**
     * If the host has no container view, the method logs and returns before the engine is created.
     * The master argument, not the isMaster field, decides whether the anchor gets a
     * ReadyPresenter or an ApplyPresenter.
     */
    override fun anchorReadyForMultiMode(agoraConfig: ChannelInfo, master: Boolean) {
        if (PatchProxy.proxy(arrayOf(agoraConfig, master), this, changeQuickRedirect, false, 9987, arrayOf(ChannelInfo::class.java, java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        val container = listener.getContainerView()
        if (container == null) {
            MultiUserLiveLogger.getInstance().log("anchorReadyForMultiMode container null")
            return
        }
        // The engine is created before the host is asked to confirm, so it already exists when the
        // proceed callback joins the channel.
        rtcManager.createEngine()
        // The proceed callback runs the rest of the setup. The trailing lambda passed after it is
        // the onCancel argument.
        listener.onAnchorReady(object : () -> Unit {
            override fun invoke() {
                // Inside this anonymous object, this refers to the callback, so the proxy check is
                // keyed to the callback rather than the controller.
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10034, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                viewManager.showMultiUserLive(container)
                dialogManager.dismissAll()
                // The new presenter replaces the current one before onResume, so onResume always
                // runs on the role chosen for this join.
                liveRole = if (master) ReadyPresenter(this@ELMultiUserLiveController) else ApplyPresenter(this@ELMultiUserLiveController)
                liveRole?.onResume()
                // The local user joins with their own cbanchorid as the RTC uid. onSeatItemClick
                // compares seats against the same id.
                rtcManager.joinChannel(agoraConfig.channelkey, agoraConfig.channelname, UserSession.getSimpleUserInfo().cbanchorid)
            }

        }) {

        }
    }

    override fun stopRtcEngine() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9989, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        rtcManager.stopLive()
    }

    /**
     * Despite the name, the string is handed unchanged to rtcManager.sendMessage.
     */
    override fun formatMultiData(data: String) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 10022, arrayOf(String::class.java), Void.TYPE).isSupported) {
            return
        }
        rtcManager.sendMessage(data)
    }

    /**
     * The viewer path needs the activity's multiUserLiveLayoutContainer. Without it, the method
     * logs and returns before any view change or engine creation.
     */
    override fun viewerReadyForMultiMode(agoraConfig: ChannelInfo) {
        if (PatchProxy.proxy(arrayOf(agoraConfig), this, changeQuickRedirect, false, 9988, arrayOf(ChannelInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        val container = liveActivity.getLiveInfoView()?.multiContainerLayout?.multiUserLiveLayoutContainer
        if (container == null) {
            MultiUserLiveLogger.getInstance().log("viewerReadyForMultiMode container null")
            return
        }
        // When the host container exists, its background is cleared and an event-handling view
        // that targets the multi container layout is added on top of it.
        val containerView = listener.getContainerView()
        if (containerView != null) {
            containerView.background = null
            val eventView = ELMultiUserLiveEventHandleView(liveActivity)
            eventView.targetView = liveActivity?.getLiveInfoView()?.multiContainerLayout
            containerView.addView(eventView)
        }
        liveActivity?.getLiveInfoView()?.showMultiUserLayout()
        // As in the anchor path, the engine is created before the host's proceed callback joins
        // the channel.
        rtcManager.createEngine()
        listener.onViewerReady(object : () -> Unit {
            override fun invoke() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10039, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                viewManager.showMultiUserLive(container)
                // Unlike updateLocalVideoVisibility, only the pending state is checked here,
                // because multi mode is being entered at this point. A null viewerIcon is skipped.
                if (dataManager.isPending()) {
                    viewManager.viewerIcon?.let { ViewUtils.hide(it) }
                } else {
                    viewManager.viewerIcon?.let { ViewUtils.show(it) }
                }
                // Viewers always start as PendingPresenter and join in the audience role.
                // readyForConnect later switches them to broadcaster.
                liveRole = PendingPresenter(this@ELMultiUserLiveController)
                liveRole?.onResume()
                rtcManager.setAudienceRole()
                rtcManager.joinChannel(agoraConfig.channelkey, agoraConfig.channelname, UserSession.getSimpleUserInfo().cbanchorid)
            }

        }) {

        }
    }

    /**
     * Shows the self dialog built from the data manager's triple, with the extra true flag that
     * closeDialog does not pass.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10019, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        val pair = dataManager.getSelfDialogData()
        dialogManager.showSelf(pair.first, pair.second, pair.third, true)
    }

    override fun isCameraReady() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10026, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.onCameraReady()
    }

    /**
     * Moves the local user on stage in this order: start the preview, change the mic state and
     * exit confirmation, clear dialogs, bind the local view, become a broadcaster, unmute audio,
     * mute video when type is 2, and finally tell the role it joined.
     */
    override fun readyForConnect(type: Int, uid: Int) {
        if (PatchProxy.proxy(arrayOf(type, uid), this, changeQuickRedirect, false, 9995, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        listener.onPreviewStart()
        liveActivity.onMicStateChanged(false)
        liveActivity.setExitConfirmable(false)
        dialogManager.dismissAll()
        updateGuestVideo(type, uid)
        rtcManager.setBroadcasterRole()
        rtcManager.muteLocalAudio(false)
        // For example, type 2 leaves the local view unbound in updateGuestVideo and mutes video
        // here; type 1 binds the view and keeps video on.
        if (type == 2) {
            rtcManager.muteVideo()
        }
        liveRole?.onJoined()
    }

    /**
     * Reverses readyForConnect: the mic state and exit confirmation are set back to true, dialogs
     * are cleared, the user returns to the audience role, the preview stops and the role gets
     * onRemoteStop.
     */
    override fun endMultiLive() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9996, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        listener.hideLoading()
        liveActivity.onMicStateChanged(true)
        liveActivity.setExitConfirmable(true)
        dialogManager.dismissAll()
        rtcManager.setAudienceRole()
        rtcManager.stopPreview()
        liveRole?.onRemoteStop()
    }

    /**
     * A lighter version of endMultiLive. It hides loading and notifies the role, but leaves the
     * RTC role and preview unchanged.
     */
    override fun resetRole() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10010, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        listener.hideLoading()
        liveRole?.onRemoteStop()
    }

    override fun muteLocalAudio(isMute: Boolean) {
        if (PatchProxy.proxy(arrayOf(isMute), this, changeQuickRedirect, false, 10000, arrayOf(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        rtcManager.muteLocalAudio(isMute)
    }

    /**
     * The host reset runs before the role is told about the error.
     */
    override fun resetSession() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10008, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        listener.onReset()
        liveRole?.onError()
    }

    override fun hideLoadingDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9993, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        liveActivity.hideLoadingDialog()
    }

    override fun showLoadingDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9992, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        liveActivity.showLoadingDialog()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10023, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.stop()
    }

    /**
     * Stops with only a log line when the host has no local preview. Otherwise, it binds the
     * preview, and when channel info exists it applies it and registers rtcManager as both the
     * audio and texture callback on the host.
     */
    override fun refreshState() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10024, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        val preview = listener.getLocalPreviewView()
        if (preview == null) {
            MultiUserLiveLogger.getInstance().log("localPreview is null")
            return
        }
        viewManager.bindTextureView(preview)
        val info = dataManager.getChannelInfo()
        if (info != null) {
            rtcManager.applyChannelInfo(info)
            listener.setAudioCallback(rtcManager)
            listener.setTextureCallback(rtcManager)
        }
    }

    override fun dismissPending() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10028, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.dismissPending()
    }

    override fun resetPending() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10029, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dataManager.resetPending()
    }

    /**
     * Shows the same self dialog as onResume, but calls showSelf without the trailing true flag.
     */
    override fun closeDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10025, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        val pendingData = dataManager.getSelfDialogData()
        dialogManager.showSelf(pendingData.first, pendingData.second, pendingData.third)
    }

    /**
     * showData, refreshUi and showPending skip the PatchProxy check and delegate straight away.
     */
    override fun showData(data: String) {
        formatMultiData(data)
    }

    override fun refreshUi() {
        dataManager.refreshRoom()
    }

    override fun showPending() {
        dataManager.showPending()
    }

    /**
     * The triple is unpacked by position: first applyType, then anchorname, then singleLink.
     */
    override fun showPendingView(data: Triple<String, String, Boolean>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 10030, arrayOf(Triple::class.java), Void.TYPE).isSupported) {
            return
        }
        val (applyType, anchorname, singleLink) = data
        dialogManager.showAudienceApply(applyType, anchorname, singleLink)
    }

    override fun onRoleStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10009, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // Stopping the role hands it onJoined, the same call readyForConnect makes.
        liveRole?.onJoined()
    }

    /**
     * Audio frames from the RTC side pass straight to the host's onAudioData with the same
     * arguments.
     */
    override fun onAudioFrame(audioUid: Int, sampleRateHertz: Int, pcmData: ByteArray?) {
        if (PatchProxy.proxy(arrayOf(audioUid, sampleRateHertz, pcmData), this, changeQuickRedirect, false, 10013, arrayOf(Integer.TYPE, Integer.TYPE, ByteArray::class.java), Void.TYPE).isSupported) {
            return
        }
        listener.onAudioData(audioUid, sampleRateHertz, pcmData)
    }

    /**
     * Picks the first interactionPublishConfig entry whose type equals channelProfile. If the
     * session, config or list is null, or no entry matches, the encoding is left unchanged.
     */
    override fun applyPublishConfig(channelProfile: Int) {
        if (PatchProxy.proxy(arrayOf(channelProfile), this, changeQuickRedirect, false, 10005, arrayOf(Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        liveActivity.getSessionInfo()?.multiMLRoomInfo?.config?.interactionPublishConfig?.let {
            val target = it.find { item -> item.type == channelProfile }
            if (target != null) {
                // Width, height, bitrate and fps are each converted with IntegerUtils.toInt.
                // isMaster is passed along with them.
                rtcManager.setVideoEncoding(IntegerUtils.toInt(target.width), IntegerUtils.toInt(target.height), IntegerUtils.toInt(target.bitrate), IntegerUtils.toInt(target.fps), isMaster)
            }
        }
    }

    /**
     * The dialog gets a callback that shows the anchor popup from the view manager.
     */
    override fun showAnchorRequestDialog(communicateMode: Int?, flag: String?, type: String?, uid: Int?) {
        if (PatchProxy.proxy(arrayOf(communicateMode, flag, type, uid), this, changeQuickRedirect, false, 9997, arrayOf(Integer::class.java, String::class.java, String::class.java, Integer::class.java), Void.TYPE).isSupported) {
            return
        }
        dialogManager.showAnchorRequest(communicateMode, flag, type, uid, object : () -> Unit {
            override fun invoke() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10037, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                viewManager.showAnchorPopup()
            }
        })
    }

    override fun hideLocalPreview() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10006, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        viewManager.anchorPopView?.let { ViewUtils.hide(it) }
    }

    /**
     * Each pair is read as a uid and a mute flag, and is applied to remote audio one by one; an
     * empty list changes nothing.
     */
    override fun updateGuestStatus(uids: List<Pair<Int, Boolean>>) {
        if (PatchProxy.proxy(arrayOf(uids), this, changeQuickRedirect, false, 10001, arrayOf(java.util.List::class.java), Void.TYPE).isSupported) {
            return
        }
        for ((first, second) in uids) {
            rtcManager.muteRemoteAudio(first, second)
        }
    }

    /**
     * Forwards every argument to showInvite, adding isMaster between applyType and anchorname.
     */
    override fun showGuestList(inviteType: Int?, anchorid: Int?, nickname: String?, guestAnchorHeadphotos: List<String>, applyType: Int, anchorname: String?, linkType: Int?) {
        if (PatchProxy.proxy(arrayOf(inviteType, anchorid, nickname, guestAnchorHeadphotos, applyType, anchorname, linkType), this, changeQuickRedirect, false, 9998, arrayOf(Integer::class.java, Integer::class.java, String::class.java, java.util.List::class.java, Integer.TYPE, String::class.java, Integer::class.java), Void.TYPE).isSupported) {
            return
        }
        dialogManager.showInvite(inviteType, anchorid, nickname, guestAnchorHeadphotos, applyType, isMaster, anchorname, linkType)
    }

    /**
     * For a free seat, this creates a remote view for the uid and binds it to that uid's seat. An
     * occupied seat is left as it is.
     */
    override fun showGuestVideo(uid: Int) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 10011, arrayOf(Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (!viewManager.isSeatOccupied(uid)) {
            val view = rtcManager.createRemoteView(uid)
            viewManager.bindTextureViewToSeat(view, uid)
        }
    }

    override fun highLightUser(uid: Int) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 10012, arrayOf(Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        viewManager.refreshSeat(uid)
    }

    override fun onViewerIconClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10015, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        liveRole?.onViewerIconClick()
    }

    /**
     * Checks run in order, and the first one that applies shows a toast and stops: the host's
     * permission state, then the data manager's pending state. Only when neither applies does the
     * role handle the click.
     */
    override fun onAnchorIconClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10014, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // 有提示信息时只提示，不继续
        val state = listener.getPermissionState() ?: Pair(false, "")
        if (state.first) {
            ToastUtils.showShortMessage(state.second)
            return
        }
        val pendingState = dataManager.getPendingState()
        if (pendingState.first) {
            ToastUtils.showShortMessage(pendingState.second)
            return
        }
        liveRole?.onAnchorIconClick()
    }

    /**
     * A positive uid that equals the local user's cbanchorid stops the role. Any other positive
     * uid saves a user bundle, flagged by whether the role is a ReadyPresenter. A uid of zero or
     * below goes to the role's own onSeatItemClick.
     */
    override fun onSeatItemClick(uid: Int) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 10016, arrayOf(Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (uid > 0) {
            if (uid == UserSession.getSimpleUserInfo().cbanchorid) {
                liveRole?.onStop()
            } else {
                listener.saveState(dataManager.buildUserBundle(liveRole is ReadyPresenter, uid))
            }
        } else {
            liveRole?.onSeatItemClick(uid)
        }
    }

    /**
     * The RTMP config is applied first, then RTC stops and the UI and dialogs are cleared. onClose
     * goes to the old role before initLiveRole installs a fresh default role for isMaster.
     */
    override fun exitMultiMode(rtmp: Rtmp?) {
        if (PatchProxy.proxy(arrayOf(rtmp), this, changeQuickRedirect, false, 10007, arrayOf(Rtmp::class.java), Void.TYPE).isSupported) {
            return
        }
        listener.applyRtmpConfig(rtmp)
        rtcManager.stopLive()
        viewManager.removeLayout()
        dialogManager.dismissAll()
        liveRole?.onClose()
        liveActivity?.getLiveInfoView()?.hideMultiUserLayout()
        initLiveRole()
    }

    /**
     * If handleSeatMuted returns true, the data manager has handled the click and nothing else
     * runs. A PendingPresenter only updates the stored mic state. Any other role also mutes remote
     * RTC audio, through onGuestMicState.
     */
    override fun onSeatMuteClick(toMuted: Boolean, uid: Int) {
        if (PatchProxy.proxy(arrayOf(toMuted, uid), this, changeQuickRedirect, false, 10017, arrayOf(java.lang.Boolean.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (dataManager.handleSeatMuted(uid, toMuted)) {
            return
        }
        if (liveRole is PendingPresenter) {
            dataManager.updateGuestMicState(uid, toMuted)
            return
        }
        onGuestMicState(uid, toMuted)
    }

    /**
     * Opens the seat dialog with seat data from the data manager.
     */
    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10018, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        dialogManager.showSeat(dataManager.getSeatData())
    }

    /**
     * Returns without doing anything if either argument is null. Otherwise, RTC remote audio and
     * the stored guest mic state are updated together.
     */
    fun onGuestMicState(guestId: Int?, toMute: Boolean?) {
        if (PatchProxy.proxy(arrayOf(guestId, toMute), this, changeQuickRedirect, false, 9980, arrayOf(Integer::class.java, java.lang.Boolean::class.java), Void.TYPE).isSupported) {
            return
        }
        if (guestId == null || toMute == null) {
            return
        }
        rtcManager.muteRemoteAudio(guestId, toMute)
        dataManager.updateGuestMicState(guestId, toMute)
    }

    /**
     * Default role: the master gets ReadyPresenter and everyone else gets PendingPresenter. It
     * runs at construction, when room info is applied, and when multi mode is exited.
     */
    private fun initLiveRole() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9986, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        liveRole = if (isMaster) ReadyPresenter(this) else PendingPresenter(this)
    }
}

/*
 * Keeps the multi-user state of one live room (interaction id, Agora channel, master seat, guest
 * seats, the pending application and the count of waiting applications) and reports every change
 * to one DataListener. Work arrives three ways: RxBus events that startDataSync subscribes to and
 * that start server requests, socket messages through the MultiUserLiveCallback overrides, and RTC
 * engine callbacks that are posted to the main thread. Server replies are observed on the main
 * thread, so all state is written there. refreshRoom is the common exit that republishes seats and
 * mute state, and clearState wipes everything on close or release.
 */
package com.obtara.easylive.live.multiuserlive.manager

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.api.ApiFactory
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.LiveBaseActivity
import com.obtara.easylive.live.multiuserlive.MultiUserLiveLogger
import com.obtara.easylive.live.multiuserlive.e.MultiUserLiveCallback
import com.obtara.easylive.live.multiuserlive.event.*
import com.obtara.easylive.live.multiuserlive.model.*
import com.obtara.easylive.model.Rtmp
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.model.mc.ChannelInfo
import com.obtara.easylive.model.mc.MCUser
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.special.util.PermissionHelper
import com.obtara.easylive.utils.AppUtil
import com.obtara.easylive.utils.ToastUtils
import io.agora.rtc2.IRtcEngineEventHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 连麦数据: the room's multi-user state (interaction, channel, seats, applications, invitations),
 * its server requests, its socket messages and the RTC engine's events, reported to one listener.
 */
class ELMultiUserLiveDataManager(private val activity: LiveBaseActivity, private val listener: DataListener) :
        IRtcEngineEventHandler(), MultiUserLiveCallback {

    /**
     * The room screen's side: its flags (master mode, anchor id, permission, camera) choose which
     * request path runs, and its methods are the calls back into views and the RTC engine.
     */
    interface DataListener {
        val isMasterMode: Boolean
        val anchorId: Int
        val isPermissionGranted: Boolean
        val isInteractionRunning: Boolean
        val isCameraOn: Boolean
        fun getSessionId(): Int
        fun updateGuestVideo(videoType: Int, uid: Int)
        fun releaseRtc()
        fun anchorReadyForMultiMode(agoraConfig: ChannelInfo, master: Boolean)
        fun stopRtcEngine()
        fun formatMultiData(data: String)
        fun viewerReadyForMultiMode(agoraConfig: ChannelInfo)
        fun isCameraReady()
        fun readyForConnect(type: Int, uid: Int)
        fun endMultiLive()
        fun resetRole()
        fun muteLocalAudio(isMute: Boolean)
        fun resetSession()
        fun hideLoadingDialog()
        fun showLoadingDialog()
        fun resetPending()
        fun showPendingView(data: Triple<String, String, Boolean>)
        fun onRoleStop()
        fun onAudioFrame(audioUid: Int, sampleRateHertz: Int, pcmData: ByteArray?)
        fun applyPublishConfig(channelProfile: Int)
        fun showAnchorRequestDialog(communicateMode: Int?, flag: String?, type: String?, uid: Int?)
        fun hideLocalPreview()
        fun updateGuestStatus(uids: List<Pair<Int, Boolean>>)
        fun showGuestList(inviteType: Int?, anchorid: Int?, nickname: String?, guestAnchorHeadphotos: List<String>, applyType: Int, anchorname: String?, linkType: Int?)
        fun showGuestVideo(uid: Int)
        fun highLightUser(uid: Int)
        fun exitMultiMode(rtmp: Rtmp?)
    }

    /** The loading state shown while a request of this manager runs. */
    internal inner class LoadingView {
        fun showLoading() = listener.showLoadingDialog()
        fun dismissLoading() = listener.hideLoadingDialog()
    }

    /**
     * Holds the one user-info fetch; it reports through callbacks rather than state, so it writes
     * no field of the manager.
     */
    internal inner class Repository {
        /**
         * On success onFinish runs before onSuccess, and on a business error onFinish still runs,
         * so a caller can hide loading in onFinish; a null body skips onSuccess.
         */
        fun fetchUserInfo(userId: Int, onSuccess: (SimpleUserInfo) -> Unit, onFinish: () -> Unit) {
            ApiManager.getInstance().getMicApi().getUserInfo(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResponseObserver<SimpleUserInfo>() {
                        override fun onSuccess(t: SimpleUserInfo?) {
                            onFinish()
                            t?.let(onSuccess)
                        }

                        override fun handleBusinessError(throwable: Throwable): Boolean {
                            onFinish()
                            // Failures are only logged through reportError; the base class still
                            // decides what the error does next.
                            trackFailure(this@ELMultiUserLiveDataManager, "fetchUserInfo,${throwable.message}")
                            return super.handleBusinessError(throwable)
                        }
                    })
        }
    }

    internal val view = LoadingView()
    internal val repository = Repository()
    /**
     * The room id is the anchor id, read from the listener on every access rather than stored.
     */
    internal val roomId: Int
        get() = listener.anchorId

    private val api = ApiManager.getInstance().getMultiUserLiveApi()
    /**
     * RTC callbacks come on the engine's thread; posting through this handler moves them to the
     * main thread, and release drops posts that have not run yet.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the RxBus subscriptions, so stopDataSync can drop them without touching fetches
     * kept in requests.
     */
    private val syncDisposables = CompositeDisposable()
    /**
     * Holds the list fetches of requestMainData and requestReadyData, which release clears; calls
     * made through request() hand their observer to subscribe and are not kept here.
     */
    private val requests = CompositeDisposable()

    private var roomInfo: ELMultiUserLiveRoomInfo? = null
    /**
     * Null or not above zero means no interaction; isMultiModeActive also needs a channel, so an
     * id of 5 with no channel still reads as inactive.
     */
    private var interactionId: Int? = null
    private var channelInfo: ChannelInfo? = null
    private var masterAnchor: ELMultiMLUserInfo? = null
    private val guests = mutableListOf<ELMultiMLUserInfo>()
    private var guestUid: Int? = null
    /**
     * Set only after the server accepts an application; cleared by resetPending, cancelRequest,
     * connect and clearState.
     */
    private var pending = false
    /**
     * Starts at 1 and survives clearState; applyToOtherMulti sends it as the live type and
     * onApplyResult falls back to it.
     */
    private var pendingApplyType = 1
    /**
     * The master's count of applications still waiting: incremented per onApply, decremented on
     * agree or refuse and never taken below zero.
     */
    private var applyCount = 0
    private var cameraReady = false
    /**
     * Gates formatMultiData in refreshRoom; set on the main thread after the engine joins the
     * channel and cleared by onRtcReset and clearState.
     */
    private var rtcJoined = false

    /**
     * Read from the session on each access, so it follows the logged-in user without being cached.
     */
    private val selfId: Int
        get() = UserSession.getSimpleUserInfo().cbanchorid

    /**
     * Sent with the ready, apply and accept calls.
     */
    private val version: String
        get() = AppUtil.getVersionName()

    // ---- state read by the controller ----

    fun isMultiModeActive(): Boolean = (interactionId ?: 0) > 0 && channelInfo != null

    /**
     * True from a successful application until it is answered, cancelled or cleared.
     */
    fun isPending(): Boolean = pending

    fun getChannelInfo(): ChannelInfo? = channelInfo

    /**
     * Covers guests only, not the master; a missing anchor id or seat number maps to 0, and the
     * result is sorted by PositionComparator.
     */
    fun getMultiUserList(): List<MCUser> =
            guests.map { MCUser(it.anchorId ?: 0, it.name, it.headphoto, it.seatNum ?: 0) }
                    .sortedWith(PositionComparator<MCUser>())

    /**
     * Rebuilds and sorts the whole list on each call, then takes the first match, or null.
     */
    fun getMultiUserByUid(uid: Int): MCUser? = getMultiUserList().firstOrNull { it.userid == uid }

    /**
     * A null uid is never a guest, even when a guest row has a null anchor id.
     */
    fun containsGuest(uid: Int?): Boolean = uid != null && guests.any { it.anchorId == uid }

    fun setGuestUid(uid: Int) {
        guestUid = uid
    }

    /**
     * Pairs the pending flag with its fixed prompt; the text is empty when nothing is pending.
     */
    fun getPendingState(): Pair<Boolean, String> =
            if (pending) Pair(true, "已申请连线，请等待主播同意") else Pair(false, "")

    /**
     * With no seat of its own the user's photo and name come from the session and the mute flag is
     * false.
     */
    fun getSelfDialogData(): Triple<String?, String?, Boolean> {
        val self = allSeats().firstOrNull { it.isSelf }
        val info = UserSession.getSimpleUserInfo()
        return Triple(self?.headphoto ?: info.headPhoto, self?.name ?: info.nickName, self?.isMute() ?: false)
    }

    /** The manager panel opens on its request page while applications wait, else on invitations. */
    fun getSeatData(): Int = if (applyCount > 0) 1 else 2

    /**
     * Works for seated and unseated users: userid falls back to uid, interaction_id to 0 and
     * master_anchor_id to the room's anchor.
     */
    fun buildUserBundle(isMaster: Boolean, uid: Int): Bundle {
        val user = allSeats().firstOrNull { it.anchorId == uid }
        return Bundle().apply {
            putInt("userid", user?.userId ?: uid)
            putInt("anchor_id", uid)
            putInt("interaction_id", interactionId ?: 0)
            putInt("master_anchor_id", masterAnchor?.anchorId ?: listener.anchorId)
            putBoolean("is_master", isMaster)
            putBoolean("is_mute", user?.isMute() ?: false)
        }
    }

    // ---- room info and sync ----

    fun applyRoomInfo(info: ELMultiUserLiveRoomInfo?) {
        // The channel is read before the null check; the safe call makes it null when info is
        // null.
        val agora = info?.agoraConfig
        // Any of a null info, no channel, or an interaction id of 0 or less clears all state and
        // skips the ready calls.
        if (info == null || agora == null || (info.interactionId ?: 0) <= 0) {
            clearState()
            return
        }
        roomInfo = info
        interactionId = info.interactionId
        channelInfo = agora
        masterAnchor = info.masterAnchor
        // Guests are replaced wholesale, so a guest missing from the new info drops out of the
        // seats.
        guests.clear()
        info.guestAnchors?.let { guests.addAll(it) }
        if (listener.isMasterMode) {
            // Whether this side is master comes from the master seat when known, else from the
            // room's anchor being the user.
            listener.anchorReadyForMultiMode(agora, masterAnchor?.isSelf ?: (info.anchorId == selfId))
        } else {
            listener.viewerReadyForMultiMode(agora)
        }
        // Runs after the ready call so the layout and mute state follow the new seats at once.
        refreshRoom()
    }

    /** Re-posts the seats to the layout and the mute state to the engine. */
    fun refreshRoom() {
        val seats = allSeats()
        // The master flag in the layout event is true only for a master whose multi mode is
        // active, with interaction and channel both set.
        RxBus.getInstance().post(ELMultiUserLiveUpdateMultiLayoutEvent(seats, isSelfMaster() && isMultiModeActive(), listener.anchorId, "dataManager"))
        // Own seat and seats without an anchor id are left out; the filter removes null ids, so
        // the !! that follows does not throw.
        listener.updateGuestStatus(guests.filter { !it.isSelf && it.anchorId != null }.map { Pair(it.anchorId!!, it.isMute()) })
        // Only a master sends the seat JSON, and only once onJoinChannelSuccess has set rtcJoined.
        if (isSelfMaster() && rtcJoined) {
            listener.formatMultiData(JsonUtil.toJson(seats))
        }
    }

    /**
     * Clearing first means a second call replaces the subscriptions instead of doubling them.
     */
    fun startDataSync() {
        syncDisposables.clear()
        val bus = RxBus.getInstance()
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveRequestMainDataEvent::class.java).subscribe({ requestMainData(it) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveRequestReadyDataEvent::class.java).subscribe({ requestReadyData() }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveRequestSettingDataEvent::class.java).subscribe({ requestSettings() }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLivePostSettingDataEvent::class.java).subscribe({ postSettings(it) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveSettingClearEvent::class.java).subscribe({ clearScore() }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveReadyOpenMultiEvent::class.java).subscribe({ enableMultiMode() }, ErrorIgnoringConsumer))
        // A direct invite and an invite from the ready page both end in the same invite call.
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveInviteEvent::class.java).subscribe({ invite(it.targetUid) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveReadyInviteEvent::class.java).subscribe({ invite(it.targetUid) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveApplyEvent::class.java).subscribe({ apply(it.type) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveReadyApplyEvent::class.java).subscribe({ applyToOtherMulti(it) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveCancelApplyEvent::class.java).subscribe({ cancelRequest() }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveAgreeRequestEvent::class.java).subscribe({ agreeRequest(it.targetUid) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveRefuseRequestEvent::class.java).subscribe({ refuseRequest(it.userId) }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveAcceptInviteEvent::class.java).subscribe({
            RequestAcceptInviteAction(this, it.targetInteractionId, it.targetUid, it.liveType).invoke()
        }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveRefuseInviteEvent::class.java).subscribe({ refuseInvite(it.inviterId, it.inviteeId) }, ErrorIgnoringConsumer))
        // Going offline and the main close both leave through stop, which does nothing without an
        // interaction.
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveOfflineEvent::class.java).subscribe({ stop() }, ErrorIgnoringConsumer))
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveMainCloseMultiEvent::class.java).subscribe({ stop() }, ErrorIgnoringConsumer))
        // Passing selfId sends the event down handleSeatMuted's own-seat branch.
        syncDisposables.add(bus.observeEvents(ELMultiUserLiveMuteSelfEvent::class.java).subscribe({ handleSeatMuted(selfId, it.isMute) }, ErrorIgnoringConsumer))
    }

    fun stopDataSync() {
        syncDisposables.clear()
    }

    // ---- requests ----

    private fun <T> request(call: Observable<NewResponse<T>>, observer: ResponseObserver<T>) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    private fun requestMainData(event: ELMultiUserLiveRequestMainDataEvent) {
        // Page 1 is the application list; every other page number fetches the invite list and
        // hands the page to ResponseListMapper2.
        if (event.page == 1) {
            request(api.getApplyList(listener.anchorId), OperateListCallback() as ResponseObserver<ELMultiUserLiveOperateListInfo>)
            return
        }
        requests.add(api.getInviteList(listener.anchorId)
                .subscribeOn(Schedulers.io())
                .map(ResponseListMapper2(event.page))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainDataConsumer<List<ELMultiMLUserInfo>>(event), ErrorIgnoringConsumer))
    }

    private fun requestReadyData() {
        // A master asks by its anchor id; a viewer asks by the current interaction id, which is
        // null when there is none.
        val call = if (listener.isMasterMode) api.getHaveApplyList(listener.anchorId) else api.getAppliedList(interactionId)
        requests.add(call.subscribeOn(Schedulers.io())
                .map { ResponseListMapper.instance.extractList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ReadyDataConsumer.instance.accept(it) }, ErrorIgnoringConsumer))
    }

    private fun requestSettings() {
        request(api.getSettings(listener.anchorId), object : ResponseObserver<ELMultiUserLiveSettingInfo>() {
            override fun onSuccess(t: ELMultiUserLiveSettingInfo?) {
                RxBus.getInstance().post(ELMultiUserLiveUpdateSettingDataEvent(t, "dataManager"))
            }
        })
    }

    private fun postSettings(event: ELMultiUserLivePostSettingDataEvent) {
        // True becomes 1 and false 0; a null setting stays null and is sent as such.
        val invited = event.inviteEnable?.let { if (it) 1 else 0 }
        val requested = event.requestEable?.let { if (it) 1 else 0 }
        request(api.setSettings(listener.anchorId, invited, requested), NoOpObjectCallback())
    }

    private fun clearScore() {
        request(api.clearScore(listener.anchorId, interactionId), NoOpResponseCallback())
    }

    /** The anchor opens multi mode: the ready reply carries the interaction and its channel. */
    private fun enableMultiMode() {
        request(api.setReady(listener.anchorId, listener.getSessionId(), version), object : ResponseObserver<ELMultiUserLiveReadyInfo>() {
            override fun onSuccess(t: ELMultiUserLiveReadyInfo?) {
                val agora = t?.agoraConfig
                // Without a channel in the reply the state stays untouched and the failure path
                // runs instead.
                if (agora == null) {
                    RequestEnableMultiModeFailure()
                    return
                }
                // The interaction and channel are stored before the ready call and refresh, so
                // refreshRoom already sees multi mode as active.
                interactionId = t.interactionId
                channelInfo = agora
                listener.anchorReadyForMultiMode(agora, true)
                refreshRoom()
            }

            override fun handleBusinessError(throwable: Throwable): Boolean {
                RequestEnableMultiModeFailure()
                return super.handleBusinessError(throwable)
            }
        })
    }

    private fun invite(targetUid: Int) {
        // Invites into the current interaction; the toast is shown only on success.
        request(api.inviteGuest(interactionId, targetUid, listener.getSessionId()), object : ResponseObserver<Any>() {
            override fun onSuccess(t: Any?) {
                ToastUtils.showShortMessage("邀请已发送")
            }

            override fun handleBusinessError(throwable: Throwable): Boolean {
                // A failure posts a request-failed event for that user so the panel can put its
                // row back.
                RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(targetUid, "requestInvite"))
                return super.handleBusinessError(throwable)
            }
        })
    }

    /** A viewer applies for a seat in this room; the apply dialog posts the chosen type. */
    private fun apply(type: Int) {
        // Stored first so applyToOtherMulti and onApplyResult later use the type chosen here.
        pendingApplyType = type
        // With no interaction the call goes out with id 0.
        joinMultiLive(interactionId ?: 0, listener.anchorId, type, false)
    }

    private fun applyToOtherMulti(event: ELMultiUserLiveReadyApplyEvent) {
        // The live type is the one stored by the last apply, or 1 if none was made.
        request(api.applyForInteraction(event.targetInteractionId, selfId, event.targetUid, pendingApplyType, version), object : ResponseObserver<ELMultiUserLiveReadyInfo>() {
            override fun onSuccess(t: ELMultiUserLiveReadyInfo?) {
                // Pending turns true only after the server accepts.
                pending = true
            }

            override fun handleBusinessError(throwable: Throwable): Boolean {
                RequestApplyToOtherMultiFailure(event.targetUid).invoke()
                return super.handleBusinessError(throwable)
            }
        })
    }

    fun cancelRequest() {
        // Nothing is sent unless an application is pending.
        if (!pending) {
            return
        }
        request(api.cancelApply(interactionId, selfId), NoOpDataCallback())
        // Pending is cleared at once, without waiting for the server's reply.
        resetPending()
    }

    private fun agreeRequest(targetUid: Int) {
        request(api.agreeApply(interactionId, targetUid, listener.anchorId), object : ResponseObserver<Any>() {
            override fun onSuccess(t: Any?) {
                // The waiting count drops only on success and never below zero.
                if (applyCount > 0) applyCount--
            }

            override fun handleBusinessError(throwable: Throwable): Boolean {
                RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(targetUid, "requestAgreeRequest"))
                return super.handleBusinessError(throwable)
            }
        })
    }

    private fun refuseRequest(userId: Int) {
        // Unlike agreeing, refusing lowers the count before the request and whatever its outcome;
        // with one application waiting, getSeatData then opens on invitations.
        if (applyCount > 0) applyCount--
        request(api.rejectApply(interactionId, userId, listener.anchorId), RequestRefusedCallback(userId))
    }

    private fun refuseInvite(targetInteractionId: Int, masterUid: Int) {
        request(api.denyInvite(targetInteractionId, selfId, masterUid), NoOpDataCallback())
    }

    /** Before an anchor joins another room's multi mode its PK matching is cancelled. */
    fun checkAnchorStatus(onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Viewers have no PK matching, so they go ahead at once.
        if (!listener.isMasterMode) {
            onSuccess()
            return
        }
        request(ApiFactory.getInstance().getLiveRoomService().cancelPkMatch(selfId), object : ResponseObserver<Any>() {
            override fun onSuccess(t: Any?) {
                onSuccess()
            }

            override fun handleBusinessError(throwable: Throwable): Boolean {
                onFailure()
                return super.handleBusinessError(throwable)
            }
        })
    }

    /**
     * Accepts an invitation (accept true) or applies (accept false) to interaction targetInteractionId of
     * anchor targetUid; a viewer is asked for camera and microphone first.
     */
    fun joinMultiLive(targetInteractionId: Int, targetUid: Int, liveType: Int, accept: Boolean) {
        // The join is built first so it can run now or later from the permission callback.
        val join = {
            val call = if (accept) api.acceptInvite(targetInteractionId, selfId, targetUid, liveType, version)
            else api.applyForInteraction(targetInteractionId, selfId, targetUid, liveType, version)
            view.showLoading()
            request(call, object : ResponseObserver<ELMultiUserLiveReadyInfo>() {
                override fun onSuccess(t: ELMultiUserLiveReadyInfo?) {
                    view.dismissLoading()
                    pendingApplyType = liveType
                    // An application only marks pending; the channel comes later in onApplyResult.
                    if (!accept) {
                        pending = true
                        return
                    }
                    // The reply's channel and interaction win; otherwise the current channel and
                    // the target's interaction id are used.
                    val agora = t?.agoraConfig ?: channelInfo
                    interactionId = t?.interactionId ?: targetInteractionId
                    if (agora == null) {
                        // With no channel at all the error is logged and connect is skipped,
                        // though interactionId has already changed.
                        reportError("joinMultiLive,no agora config")
                        return
                    }
                    channelInfo = agora
                    connect(agora, liveType)
                }

                override fun handleBusinessError(throwable: Throwable): Boolean {
                    view.dismissLoading()
                    reportError("joinMultiLive,accept=$accept,${throwable.message}")
                    // Only a failed application posts the request-failed event; a failed accept is
                    // only logged.
                    if (!accept) RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(targetUid, "requestApply"))
                    return super.handleBusinessError(throwable)
                }
            })
        }
        // Masters and viewers with permission join at once; other viewers join only after the
        // permission request answers through ViewerPermissionCallback.
        if (listener.isMasterMode || listener.isPermissionGranted) {
            join()
        } else {
            PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                    PERMISSION_REQUEST_CODE, ViewerPermissionCallback(this) { join() })
        }
    }

    /** Shows the viewer's apply dialog with the room anchor's photo and name. */
    fun showPending() {
        // The dialog shows the pending flag of this moment, read when the callback runs.
        PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                PERMISSION_REQUEST_CODE, ViewerPermissionCallback(this) { info ->
            listener.showPendingView(Triple(info.headPhoto ?: "", info.nickName ?: "", pending))
        })
    }

    private fun connect(agora: ChannelInfo, liveType: Int) {
        // The application is answered, so pending is cleared before the engine is set up.
        resetPending()
        listener.applyPublishConfig(liveType)
        if (listener.isMasterMode) {
            // An anchor joining another room is set up as a non-master, hence false.
            listener.anchorReadyForMultiMode(agora, false)
        } else {
            listener.readyForConnect(liveType, selfId)
        }
    }

    /** Leaves multi mode: the master closes the interaction, a guest goes offline. */
    fun stop() {
        // Without an interaction there is nothing to leave and no request is made.
        val id = interactionId ?: return
        if (isSelfMaster()) {
            request(api.closeInteraction(id, listener.anchorId, listener.getSessionId()), object : ResponseObserver<ELMultiUserLiveCloseInfo>() {
                override fun onSuccess(t: ELMultiUserLiveCloseInfo?) {
                    // A missing reply body becomes an empty close info so onClose still exits and
                    // clears.
                    onClose(t ?: ELMultiUserLiveCloseInfo())
                }
            })
        } else {
            // A guest goes offline from the master it knows, else from the room's anchor.
            request(api.offlineInteraction(id, selfId, masterAnchor?.anchorId ?: listener.anchorId), object : ResponseObserver<ELMultiUserLiveCloseInfo>() {
                override fun onSuccess(t: ELMultiUserLiveCloseInfo?) {
                    // The user's own seat is dropped locally; an anchor guest then exits through
                    // onClose and a viewer ends its live.
                    guests.removeAll { it.isSelf }
                    if (listener.isMasterMode) onClose(t ?: ELMultiUserLiveCloseInfo()) else listener.endMultiLive()
                    refreshRoom()
                }
            })
        }
    }

    /**
     * Returns true only for the user's own seat; for example a master muting guest 42 sends the
     * request and still returns false.
     */
    fun handleSeatMuted(uid: Int, toMuted: Boolean): Boolean {
        if (uid == selfId) {
            // The local engine is muted first, then the seat flag, then the server, so audio stops
            // before the reply.
            listener.muteLocalAudio(toMuted)
            allSeats().firstOrNull { it.isSelf }?.setMute(toMuted)
            request(api.muteGuest(interactionId, listener.anchorId, uid, if (toMuted) "1" else "0"), NoOpDataCallback())
            return true
        }
        // A non-master may only mute itself; other uids do nothing.
        if (isSelfMaster()) {
            request(api.muteGuest(interactionId, listener.anchorId, uid, if (toMuted) "1" else "0"), MuteToastCallback(toMuted))
        }
        return false
    }

    fun updateGuestMicState(guestId: Int, toMute: Boolean) {
        guests.firstOrNull { it.anchorId == guestId }?.setMute(toMute)
        // Unlike refreshRoom, the master flag here does not also require multi mode to be active.
        RxBus.getInstance().post(ELMultiUserLiveUpdateMultiLayoutEvent(allSeats(), isSelfMaster(), listener.anchorId, "dataManager"))
    }

    fun resetPending() {
        pending = false
    }

    /** A viewer entering the room drops an application left from before. */
    fun dismissPending() {
        // Does nothing when no application is pending.
        cancelRequest()
    }

    fun onCameraReady() {
        cameraReady = true
    }

    fun onRtcReset() {
        // Clearing rtcJoined stops the seat JSON until the engine joins again.
        rtcJoined = false
        cameraReady = false
    }

    fun releaseMultiModeData() {
        // State is cleared before the refresh, so the layout event carries empty seats.
        clearState()
        refreshRoom()
    }

    fun release() {
        // Bus subscriptions go first so no new request starts, then list fetches, then pending
        // engine posts, then state.
        stopDataSync()
        requests.clear()
        mainHandler.removeCallbacksAndMessages(null)
        clearState()
    }

    fun reportError(message: String) {
        MultiUserLiveLogger.getInstance().log("dataManager error: $message")
    }

    // ---- socket messages ----

    override fun onInvite(msg: ELMultiUserLiveInviteMsg) {
        val master = msg.masterAnchor
        // Guests without a photo are skipped, while the count passed along is the size of the
        // whole guest list, or 0 when it is absent.
        val photos = msg.guests?.mapNotNull { it.headphoto } ?: emptyList()
        listener.showGuestList(msg.interactionId, master?.anchorId, master?.headphoto, photos, msg.guests?.size ?: 0, msg.inviteText, msg.countdown)
    }

    override fun onJoinAck(msg: ELMultiUserLiveJoinMsg) {
        // An ack changes state exactly as a join does.
        onJoin(msg)
    }

    override fun onJoin(msg: ELMultiUserLiveJoinMsg) {
        // Each field is overwritten only when the message carries it.
        msg.masterAnchor?.let { masterAnchor = it }
        msg.interactionId?.let { interactionId = it }
        msg.agora?.let { channelInfo = it }
        // Without a guest nothing is added or refreshed, although master, interaction and channel
        // may already have changed.
        val guest = msg.guestAnchor ?: return
        // A guest already seated is replaced rather than added twice.
        guests.removeAll { it.anchorId == guest.anchorId }
        guests.add(guest)
        refreshRoom()
    }

    override fun onApply(msg: ELMultiUserLiveApplyMsg) {
        // Only a master counts applications and shows the request dialog.
        if (!isSelfMaster()) return
        applyCount++
        val guest = msg.guestAnchorInfo
        listener.showAnchorRequestDialog(guest?.anchorId, guest?.headphoto, msg.applyText, msg.countdown)
    }

    override fun onApplyResult(msg: ELMultiUserLiveAgreeApplyMsg) {
        // Messages about other guests are ignored; a null guest does not match false, so it is
        // handled as the user's own.
        if (msg.guestAnchor?.isSelf == false) return
        val agora = msg.agora
        // No channel means the application was refused, so pending is reset through the listener.
        if (agora == null) {
            ToastUtils.showShortMessage("主播拒绝了你的连线申请")
            listener.resetPending()
            return
        }
        interactionId = msg.interactionId ?: interactionId
        msg.masterAnchor?.let { masterAnchor = it }
        channelInfo = agora
        // The live type comes from the message, else from the stored application type.
        connect(agora, msg.guestAnchor?.liveType ?: pendingApplyType)
    }

    override fun onAgreeApply(msg: ELMultiUserLiveAgreeApplyMsg) {
        // The user's own approval connects; another guest's approval only lowers the master's
        // waiting count.
        if (msg.guestAnchor?.isSelf == true) {
            onApplyResult(msg)
        } else if (applyCount > 0) {
            applyCount--
        }
    }

    override fun onUpdate(msg: ELMultiUserLiveUpdateMsg) {
        msg.interactionId?.let { interactionId = it }
        msg.masterAnchor?.let { masterAnchor = it }
        // Taken before the list is replaced, so the check can tell whether this user lost its
        // seat.
        val wasGuest = guests.any { it.isSelf }
        guests.clear()
        msg.guestAnchors?.let { guests.addAll(it) }
        // A former guest whose seat is gone ends its live: for example a seated viewer missing
        // from a new guest list hides its preview.
        if (wasGuest && !isSelfMaster() && guests.none { it.isSelf }) {
            listener.hideLocalPreview()
            listener.endMultiLive()
        }
        refreshRoom()
    }

    override fun onClose(info: ELMultiUserLiveCloseInfo) {
        // The listener exits with the close info's RTMP before the state is wiped.
        listener.exitMultiMode(info.rtmp)
        clearState()
    }

    // ---- RTC engine events, called on the engine's thread ----

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // Marks the join on the main thread, then refresh can send the seat JSON.
        mainHandler.post {
            rtcJoined = true
            listener.onRoleStop()
            refreshRoom()
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        mainHandler.post { listener.showGuestVideo(uid) }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        mainHandler.post {
            listener.highLightUser(uid)
            // With no master known the comparison is against -1; only a non-master resets its role
            // when the master drops.
            if (uid == (masterAnchor?.anchorId ?: -1) && !isSelfMaster()) {
                listener.resetRole()
            }
        }
    }

    override fun onError(err: Int) {
        mainHandler.post {
            reportError("rtc onError $err")
            listener.resetSession()
        }
    }

    override fun onLocalVideoStateChanged(source: io.agora.rtc2.Constants.VideoSourceType?, localVideoState: Int, error: Int) {
        // Only state 1 calls isCameraReady; other states and the error code are not read here.
        if (localVideoState == 1) {
            mainHandler.post { listener.isCameraReady() }
        }
    }

    override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        // Silent speakers are filtered out before posting; a null array is passed on as null.
        mainHandler.post(AudioSpeakersRunnable(speakers?.filter { it.volume > 0 }?.toTypedArray()))
    }

    // ---- helpers ----

    private fun allSeats(): List<ELMultiMLUserInfo> = listOfNotNull(masterAnchor) + guests

    /**
     * Needs master mode and either a master seat that is the user or, with no master known, the
     * room being the user's own.
     */
    private fun isSelfMaster(): Boolean = listener.isMasterMode && (masterAnchor?.isSelf ?: (listener.anchorId == selfId))

    /**
     * pendingApplyType and already posted engine callbacks survive this reset.
     */
    private fun clearState() {
        roomInfo = null
        interactionId = null
        channelInfo = null
        masterAnchor = null
        guests.clear()
        guestUid = null
        pending = false
        applyCount = 0
        rtcJoined = false
        cameraReady = false
    }

    companion object {
        /**
         * One request code serves both permission requests, the join and the apply dialog.
         */
        private const val PERMISSION_REQUEST_CODE = 1201

        /**
         * JvmStatic lets Java callers call this on the class; it only forwards to reportError.
         */
        @JvmStatic
        fun trackFailure(manager: ELMultiUserLiveDataManager, message: String) {
            manager.reportError(message)
        }
    }
}

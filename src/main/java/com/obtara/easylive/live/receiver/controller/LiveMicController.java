/*
 * A process-wide singleton that coordinates a viewer's side of a mic-queue live room. It caches
 * the session, the mic list, the audience list and the id of the user currently on the mic, and
 * holds the activity and whichever of the two fragments is active. Socket messages enter through
 * dispatch, which updates the cached state for a few message types and then forwards every message
 * to the registered fragment. Mic actions call the live mic API with the session id and anchor id
 * from the session info, plus the mic id of the current user's own entry in the mic list. The
 * publishing flag, switched by showPublishView and showLiveView, decides whether chat, resume and
 * stop go to the publishing view or to the playback fragment.
 */
package com.obtara.easylive.live.receiver.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.global.EventJson;
import com.obtara.easylive.global.InfoCollector;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.dispatch.MessageHandler;
import com.obtara.easylive.live.control.AudioEffectController;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.control.LivePublishViewImpl;
import com.obtara.easylive.live.publisher.fragment.DialogPermissionFragment;
import com.obtara.easylive.live.publisher.fragment.LiveMicAnchorFragment;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.fragment.LiveMicFragment;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.song.control.PayPickSongQueue;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.MicInfo;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.WaitForMicInfo;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.PhoneAuthDialogHelper;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements MessageHandler so the socket layer can hand its typed messages to dispatch, which
 * then forwards them to whichever fragment last registered through setLiveMicFragment or
 * setAnchorFragment.
 */
public class LiveMicController implements MessageHandler {
    private static final String logTag = "q";

    /**
     * Set by setSessionInfo, including after a successful room re-entry; getCurrentSession falls
     * back to the activity's copy while this is null.
     */
    private SessionInfo sessionInfo;
    private MicInfo curMicInfo;
    /**
     * Last message of type 42; while non-null it overrides the cached rtmp in getRtmp.
     */
    private ChangeMicMsg changeMicMsg;
    /**
     * Replaced by each message of type 48, or its list is replaced by setMicQueue; findOwnMicInfo
     * searches it to find the current user's mic id.
     */
    private MicInfoListModel micInfoList;
    /**
     * Replaced by each message of type 29 and only read back through getAudienceList.
     */
    private AudienceListModel audienceList;

    private int micCount;

    /**
     * Cached publish address, filled lazily by getRtmp or directly by setRtmp.
     */
    private Rtmp rtmp;
    /**
     * Built from the activity in setActivity and released in clearData; chat and resume go here
     * while publishing is true.
     */
    private AudioEffectController publishView;
    /**
     * Zero means no one holds the mic; isLiveAnchorEmpty tests exactly this, and it is also the
     * key for forbidTalkTimes.
     */
    private int curLiveAnchorId;
    private SimpleUserInfo simpleUserInfo;
    private LiveMicFragment liveMicFragment;
    private LiveMicAnchorFragment anchorFragment;
    /**
     * Dispatch target, pointing at the same object as liveMicFragment or anchorFragment, whichever
     * setter ran last; dispatch does nothing until one of them has run.
     */
    private BaseWebSocketFragment webSocketFragment;
    private LiveMicActivity liveMicActivity;

    /**
     * True between showPublishView and showLiveView; enterRoom skips the re-entry request while it
     * is set.
     */
    private boolean publishing = false;
    /**
     * Makes the first enterRoom call a no-op apart from clearing this flag.
     */
    private boolean firstEnter = true;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Long> forbidTalkTimes = new HashMap<>();
    private final List<LiveMessage> messages = new ArrayList<>();

    private int micState;

    /**
     * Notified with the new anchor id on every setCurLiveAnchorId call.
     */
    private final List<ItemSelectListener> listeners = new ArrayList<>();

    /**
     * Reset to null by clearData, so the next getInstance call builds a fresh controller.
     */
    private static LiveMicController instance;


    private LiveMicController() {

    }

    /**
     * Synchronized so two threads asking at once cannot build two controllers; creation is lazy on
     * first call.
     */
    public static synchronized LiveMicController getInstance() {
        if (instance == null) {
            instance = new LiveMicController();
        }
        return instance;
    }

    /**
     * Ignored when no activity is attached, since the dialog needs it as its host.
     */
    private void showPermissionDialog() {
        if (liveMicActivity == null) {
            return;
        }
        DialogPermissionFragment.showPermissionDialog(liveMicActivity);
    }

    /**
     * Asks the server to add the current user to the mic queue for the current session; the
     * success handler leaves the result unused, and errors are only logged, plus the toast enabled
     * by setShowToast.
     */
    private void requestWaitForMic() {
        KTVLog.d(logTag, "doWaitForMic.");
        ApiManager.getInstance()
                .getLiveMicApi()
                .getWaitForMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleWaitForMicInfo((WaitForMicInfo) data);
                    }

                    @Override
                    public void onErrorReceived(Throwable exception) {
                        if (exception != null) {
                            KTVLog.d(logTag, "doWaitForMic error : " + exception.getMessage());
                        }
                    }

                    public void handleWaitForMicInfo(WaitForMicInfo data) {

                    }
                }.setShowToast(true));
    }

    /**
     * Linear scan of the mic list comparing each entry's user id with the current user's; returns
     * null when the model or its list is null or empty, or when no entry matches. Example: entries
     * with user ids 7 and 12 and current user 12 return the second entry.
     */
    private ContributionUserInfo findOwnMicInfo() {
        if (!EmptyUtils.isNull(micInfoList) && !EmptyUtils.isListEmpty(micInfoList.micList)) {
            for (ContributionUserInfo info : micInfoList.micList) {
                if (info != null && info.getUserId() == CurrentUser.getUserInfo().getUserId()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Needs both an own mic entry and a session; otherwise it logs and returns without a request,
     * so it does nothing before the first mic list message arrives.
     */
    public void giveUpMic() {
        ContributionUserInfo info = findOwnMicInfo();
        if (info == null || sessionInfo == null) {
            KTVLog.v(logTag, " giveUpMic info == null ");
            return;
        }
        KTVLog.d(logTag, "giveUpMic.");
        ApiManager.getInstance()
                .getLiveMicApi()
                .giveUpMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), info.getMicid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleGiveUpResult((String) result);
                    }

                    @Override
                    public void onErrorReceived(Throwable exception) {
                        KTVLog.e(logTag, "giveUpMic error : " + exception.getMessage());
                        ToastUtils.showLong(exception.getMessage());
                    }

                    public void handleGiveUpResult(String result) {
                        // The server answers the string "1" on success; any other value is logged
                        // as a failure.
                        KTVLog.v(logTag, "1".equals(result) ? "弃麦成功" : "弃麦失败");
                    }
                }.setShowToast(true));
    }

    /**
     * Delegates to the active fragment's exitPage, and does nothing when no fragment has
     * registered.
     */
    public void refreshWebSocketFragment() {
        if (webSocketFragment != null) {
            webSocketFragment.exitPage();
        }
    }

    public void onVideoError(VideoException e) {
        if (liveMicFragment != null) {
            liveMicFragment.onVideoError(e);
        }
    }

    /**
     * Must run before anything that needs the activity or publishView; each call builds a new
     * publishing view for the given activity.
     */
    public void setActivity(LiveMicActivity activity) {
        this.liveMicActivity = activity;
        this.publishView = new LivePublishViewImpl(activity);
    }

    public boolean isMicSession() {
        if (sessionInfo != null && sessionInfo.isMicSessionType()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the current user's id equals the cached anchor id, so it is false while the
     * id is 0 unless the current user id is also 0.
     */
    public boolean isAnchorValid() {
        return CurrentUser.isCurrentUserId(curLiveAnchorId);
    }

    @Override
    public <T> boolean dispatch(int msgType, T data) {
        if (webSocketFragment == null) {
            return false;
        }

        // Type 49 clears the anchor id, which notifies listeners, drops the current mic info and
        // blanks the session's subscribe URL before the fragment sees the message.
        if (msgType == 49) {
            setCurLiveAnchorId(0);
            setCurMicInfo(null);
            if (getCurrentSession() != null && getCurrentSession().getRtmp() != null) {
                getCurrentSession().getRtmp().setSubscribeUrl("");
            }
            return webSocketFragment.dispatch(msgType, data);
        }

        if (msgType == 48) {
            // The mic list is stored before the activity is told, so hasOwnMic already reflects
            // the new list; the activity receives true when the current user is not in it.
            micInfoList = (MicInfoListModel) data;
            liveMicActivity.onMicStateChanged(!hasOwnMic());
            return webSocketFragment.dispatch(msgType, data);
        }

        if (msgType == 20) {
            ChangePublishAddrModel publishAddrModel = (ChangePublishAddrModel) data;
            // Goes through the setter so listeners learn the new anchor id before the fragment
            // handles the message.
            setCurLiveAnchorId(publishAddrModel.userid);
            return webSocketFragment.dispatch(msgType, data);
        }

        if (msgType == 29) {
            audienceList = (AudienceListModel) data;
            return webSocketFragment.dispatch(msgType, data);
        }

        if (msgType == 42) {
            // Stored first so getRtmp can use its rtmp_url; the fragment sees the message before
            // the activity may be restarted.
            changeMicMsg = (ChangeMicMsg) data;
            KTVLog.d(logTag, "onReceiveChangeMic userid : " + changeMicMsg.userid);
            webSocketFragment.dispatch(msgType, data);
            // Only the user named in the message opens the mic-control activity, passing 15 and
            // the message's session id.
            if (changeMicMsg.userid == CurrentUser.getUserInfo().getUserId()) {
                LiveMicActivity.startWithMicControl(liveMicActivity, 15, changeMicMsg.sessionid);
            }
            return true;
        }
        // Every other type is forwarded unchanged.
        return webSocketFragment.dispatch(msgType, data);
    }

    public boolean hasOwnMic() {
        ContributionUserInfo info = findOwnMicInfo();
        return info != null;
    }


    public boolean isLiveAnchorEmpty() {
        return curLiveAnchorId == 0;
    }

    /**
     * Re-verifies the room only when not publishing, not on the first call, and with both an
     * activity and a session; the request is bound to the activity's lifecycle.
     */
    public void enterRoom() {
        if (!publishing && !firstEnter && liveMicActivity != null && getCurrentSession() != null) {
            ApiManager.getInstance()
                    .getChatApi()
                    .verifyRoom(getCurrentSession().getAnchorid(), getCurrentSession().getSessionid(), LiveBaseActivity.primaryParam)
                    .compose(LifecycleTransformers.bindActivity(liveMicActivity))
                    .subscribe(new ResponseObserver() {
                        @Override
                        public void onSuccess(Object data) {
                            handleEnterRoom((SessionInfo) data);
                        }

                        public void handleEnterRoom(SessionInfo data) {
                            // On success it reports an enter_room event, stores the returned
                            // session (which also updates the activity), asks for barrage and
                            // world-text hints to refresh, then rebuilds the mic state from the
                            // session.
                            InfoCollector.report(liveMicActivity, EventJson.createEvent("enter_room",
                                    CurrentUser.getUserInfo().userId, System.currentTimeMillis()));
                            setSessionInfo(data);
                            LiveEventBroadcaster.sendBarrageTextUpdate();
                            LiveEventBroadcaster.sendWorldTextHintUpdate();
                            MicInfo curmicinfo = data.curmicinfo;
                            if (curmicinfo != null && curmicinfo.userinfo != null) {
                                setCurMicInfo(curmicinfo);
                                // The anchor id is set only when the current mic is under control;
                                // with mic info present but not under control, the previous anchor
                                // id stays as it was.
                                if (data.curmicinfo.isControlMic()) {
                                    setCurLiveAnchorId(data.curmicinfo.userinfo.userId);
                                }
                            } else {
                                // No current mic user in the returned session means no anchor, so
                                // listeners are told 0.
                                setCurLiveAnchorId(0);
                            }
                        }
                    });
        }
        // The first call only clears the flag; later calls re-enter the room.
        if (firstEnter) {
            firstEnter = false;
        }
    }


    /**
     * Each fragment is updated only if it has been registered, so either one may be missing.
     */
    public void setFragmentsVisible(boolean visible) {
        if (this.liveMicFragment != null) {
            this.liveMicFragment.setViewsVisible(visible);
        }
        if (anchorFragment != null) {
            anchorFragment.setLayerVisible(visible);
        }
    }

    /**
     * Sends the ready request for the current session; the result handler leaves the returned
     * string unused.
     */
    public void readyMyMic() {
        KTVLog.v(logTag, " readyMyMic");
        if (sessionInfo == null) {
            return;
        }
        ApiManager.getInstance()
                .getLiveMicApi()
                .readyMyMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleReadyResult((String) result);
                    }

                    public void handleReadyResult(String result) {

                    }
                }.setShowToast(true));
    }

    /**
     * Null is ignored; the same listener added twice is kept twice and notified twice.
     */
    public void addListener(ItemSelectListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Pauses the socket connection before the finish request is sent.
     */
    public void finishLive() {
        LiveSocketManager.getInstance().pauseConnection();
        finishMic();
    }

    public AudienceListModel getAudienceList() {
        return audienceList;
    }

    public ChangeMicMsg getChangeMicMsg() {
        return changeMicMsg;
    }

    /**
     * Only stored and read back here.
     */
    public int getMicCount() {
        return micCount;
    }

    public void setMicCount(int micCount) {
        this.micCount = micCount;
    }

    /**
     * Listeners are notified even when the id does not change; a listener that adds or removes
     * listeners during the callback makes the ArrayList iteration throw
     * ConcurrentModificationException.
     */
    public void setCurLiveAnchorId(int curLiveAnchorId) {
        KTVLog.v(logTag, " setCurLiveAnchorId:" + curLiveAnchorId);
        this.curLiveAnchorId = curLiveAnchorId;
        for (ItemSelectListener listener : listeners) {
            listener.onItemSelected(curLiveAnchorId);
        }
    }

    public int getCurLiveAnchorId() {
        return curLiveAnchorId;
    }

    public void setSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
        this.simpleUserInfo = simpleUserInfo;
    }

    public SimpleUserInfo getSimpleUserInfo() {
        return simpleUserInfo;
    }

    /**
     * Stored only; nothing in this class reads it back.
     */
    public void setMicState(int micState) {
        this.micState = micState;
    }

    public MicInfo getCurMicInfo() {
        return curMicInfo;
    }

    public void setCurMicInfo(MicInfo curMicInfo) {
        this.curMicInfo = curMicInfo;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up here.
     */
    public List<LiveMessage> getMessages() {
        return messages;
    }

    /**
     * Ignored while no anchor is set, because 0 is not used as a key.
     */
    public void setForbidTalkTime(long talkTime) {
        KTVLog.v(logTag, " setForbidTalkTime() curLiveAnchorId:" + curLiveAnchorId);
        if (curLiveAnchorId != 0) {
            forbidTalkTimes.put(curLiveAnchorId, talkTime);
        }
    }

    /**
     * Returns -1 when nothing is stored for the current anchor. Example: after
     * setForbidTalkTime(300) with anchor 5, switching to anchor 8 yields -1, and switching back to
     * 5 yields 300.
     */
    public long getForbidTalkTime() {
        KTVLog.v(logTag, " getForbidTalkTime() curLiveAnchorId:" + curLiveAnchorId);
        if (forbidTalkTimes.containsKey(curLiveAnchorId)) {
            return forbidTalkTimes.get(curLiveAnchorId);
        } else {
            return -1;
        }
    }

    /**
     * Switches the playback fragment into or out of viewer mode when that fragment exists.
     */
    public void setLiveMicVisible(boolean status) {
        if (liveMicFragment != null) {
            liveMicFragment.setViewerMode(status);
        }
    }


    public LiveMicFragment getLiveMicFragment() {
        return liveMicFragment;
    }

    /**
     * Also makes the anchor fragment the dispatch target, replacing any playback fragment set
     * before.
     */
    public void setAnchorFragment(LiveMicAnchorFragment micAnchorFragment) {
        this.anchorFragment = micAnchorFragment;
        this.webSocketFragment = micAnchorFragment;
    }

    /**
     * Also makes the playback fragment the dispatch target, replacing any anchor fragment set
     * before.
     */
    public void setLiveMicFragment(LiveMicFragment fragment) {
        this.liveMicFragment = fragment;
        this.webSocketFragment = fragment;
    }

    public MicInfoListModel getMicInfoList() {
        return micInfoList;
    }


    /**
     * A stored change-mic message always wins and overwrites the cache on every call; otherwise
     * the cache is filled from the session only when the session's current mic user is the current
     * user. Once cached, that value is returned until changed by setRtmp or a change-mic message.
     */
    public Rtmp getRtmp() {
        if (changeMicMsg != null) {
            rtmp = changeMicMsg.rtmp_url;
        }
        if (rtmp == null) {
            if (sessionInfo != null && sessionInfo.curmicinfo != null
                    && sessionInfo.curmicinfo.userinfo != null && sessionInfo.curmicinfo.userinfo.getUserId() == CurrentUser.getUserInfo().getUserId()) {
                rtmp = sessionInfo.getRtmp();
            }
        }
        return rtmp;
    }

    public void setRtmp(Rtmp rtmp) {
        this.rtmp = rtmp;
    }

    public AudioEffectController getPublishView() {
        return publishView;
    }

    /**
     * Pushes the new session to the activity as well, so both hold the same object.
     */
    public void setSessionInfo(SessionInfo data) {
        this.sessionInfo = data;
        if (liveMicActivity != null) {
            liveMicActivity.updateSessionInfo(data);
        }
    }

    /**
     * Prefers the controller's own session and falls back to the activity's; null when neither
     * exists.
     */
    public SessionInfo getCurrentSession() {
        if (sessionInfo != null) {
            return sessionInfo;
        } else if (liveMicActivity != null) {
            return liveMicActivity.getSessionInfo();
        }
        return null;
    }

    public void setActivityMicVisible(boolean visible) {
        if (liveMicActivity != null) {
            liveMicActivity.onMicStateChanged(visible);
        }
    }

    /**
     * Copies the elements into the internal list, so the caller's list is not kept.
     */
    public void setMessages(LinkedList<LiveMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
    }

    public void showCompleteFragment() {
        if (liveMicActivity == null) {
            return;
        }
        KTVLog.d(logTag, "showCompleteFragment.");
        LiveFragmentLauncher.showViewerCompleteFragment(liveMicActivity);
    }

    public void showControlMicDialog(int micId, int sessionId) {
        if (liveMicActivity == null) {
            return;
        }
        KTVLog.d(logTag, "showControlMicDialog.");
        LiveMicActivity.startWithMicControl(liveMicActivity, micId, sessionId);
    }

    /**
     * Skipped while the app is in the background; otherwise it clears publishing and swaps the
     * playback fragment in.
     */
    public void showLiveView() {
        if (liveMicActivity == null || !ActivityTracker.isForeground()) {
            return;
        }
        this.publishing = false;
        KTVLog.d(logTag, "showliveview.");
        LiveFragmentLauncher.showMicFragment(liveMicActivity);
    }

    public void showPublishView() {
        // Also requires this activity to be on top, so a publish that finishes behind another
        // screen is ignored and publishing stays false.
        if (liveMicActivity == null || !ActivityTracker.isForeground() || !ActivityTracker.isTopActivity(liveMicActivity)) {
            return;
        }
        this.publishing = true;
        KTVLog.d(logTag, "showPublishView.");
        LiveFragmentLauncher.showMicAnchorFragment(liveMicActivity);
    }


    /**
     * Same preconditions as giveUpMic: an own mic entry and a session.
     */
    public void cancelMic() {
        ContributionUserInfo info = findOwnMicInfo();
        if (info == null || sessionInfo == null) {
            KTVLog.v(logTag, " cancelMic info == null ");
            return;
        }
        KTVLog.d(logTag, "cancelMic.");
        ApiManager.getInstance()
                .getLiveMicApi()
                .cancelMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), info.getMicid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleCancelResult((String) result);
                    }

                    @Override
                    public void onErrorReceived(Throwable exception) {
                        if (exception != null) {
                            KTVLog.d(logTag, "cancelMic error." + exception.getMessage());
                        }
                    }

                    public void handleCancelResult(String result) {
                        if ("1".equals(result)) {
                            // Only the own user's entry is compared; the field is cleared
                            // directly, so listeners are not notified of this change.
                            if (info.getUserId() == curLiveAnchorId) {
                                curLiveAnchorId = 0;
                            }
                            ToastUtils.showShortResId(R.string.el_mic_finish);
                        } else {
                            KTVLog.d(logTag, "cancelMic error.");
                        }
                    }
                }.setShowToast(true));
    }

    /**
     * Only a publishing user asks the socket manager to restart its default connection; viewers do
     * nothing here.
     */
    public void stopLiveStream() {
        if (publishing) {
            LiveSocketManager.getInstance().restartDefault();
        }
    }

    /**
     * Empties the cached state, listeners, messages and talk limits and releases the publishing
     * view; dropping the singleton reference means later getInstance calls start from a new, empty
     * controller.
     */
    public void clearData() {
        KTVLog.v(logTag, " clearData");
        this.sessionInfo = null;
        this.changeMicMsg = null;
        this.micInfoList = null;
        this.curMicInfo = null;
        this.curLiveAnchorId = 0;
        this.liveMicActivity = null;
        listeners.clear();
        instance = null;
        messages.clear();
        forbidTalkTimes.clear();
        if (publishView != null) {
            publishView.release();
        }
    }

    /**
     * Routes the text to the publishing view while on mic and to the playback fragment otherwise.
     */
    public void sendChatMessage(String message) {
        if (publishing) {
            publishView.sendChatMessage(message);
        } else {
            liveMicFragment.sendChatMessage(message);
        }
    }

    /**
     * Requests mic control for the current session using the session's own ids; on the result "1"
     * it switches to the publish view.
     */
    public void controlMic(int micId, int sessionId) {
        KTVLog.d(logTag, "controlMic.");
        ApiManager.getInstance().getLiveMicApi().controlMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleControlResult((String) result);
                    }

                    @Override
                    public void onErrorReceived(Throwable exception) {
                        KTVLog.e(logTag, "controlMic error : " + exception.getMessage());
                        ToastUtils.showLong(exception.getMessage());
                    }

                    public void handleControlResult(String result) {
                        if ("1".equals(result)) {
                            KTVLog.v(logTag, "控麦成功，准备推流");
                            // Goes through getInstance, so the publish view is shown by whatever
                            // controller the singleton currently holds.
                            LiveMicController.getInstance().showPublishView();
                        } else {
                            KTVLog.v(logTag, " 控麦失败");
                        }
                    }
                }.setShowToast(true));
    }


    /**
     * Resumes the side that matches the publishing flag, like sendChatMessage.
     */
    public void resumeLiveStream() {
        if (publishing) {
            publishView.resume();
        } else {
            liveMicFragment.resumePlayback();
        }
    }

    public void resetMicFragment() {
        if (liveMicFragment != null) {
            liveMicFragment.resetViewer();
        }
    }

    /**
     * Finishing happens only when the anchor fragment is attached; a pure viewer is left alone.
     */
    public void finishForNoWebSocket() {
        KTVLog.d(logTag, "finishForNoWebSocket.");
        if (anchorFragment != null && anchorFragment.isAdded()) {
            finishLive();
        }
    }

    public void removeListener(ItemSelectListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Same preconditions as cancelMic; on the result "1" it also clears the paid song queue.
     */
    public void finishMic() {
        ContributionUserInfo info = findOwnMicInfo();
        if (info == null || sessionInfo == null) {
            KTVLog.v(logTag, " finishMic info == null ");
            return;
        }
        KTVLog.d(logTag, "finishMic.");
        ApiManager.getInstance()
                .getLiveMicApi()
                .finishMic(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), info.getMicid())
                .compose(LifecycleTransformers.bindFragment(liveMicFragment))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleFinishResult((String) result);
                    }

                    @Override
                    public void onErrorReceived(Throwable exception) {
                        KTVLog.e(logTag, "finishMic error : " + exception.getMessage());
                        ToastUtils.showLong(exception.getMessage());
                    }

                    public void handleFinishResult(String result) {
                        if ("1".equals(result)) {
                            KTVLog.v(logTag, "下麦成功");
                            ToastUtils.showShortResId(R.string.el_mic_finish);
                            PayPickSongQueue.clearQueue();
                        } else {
                            KTVLog.e(logTag, "下麦失败");
                        }
                    }
                });
    }

    /**
     * Joins the queue only after several checks: microphone and camera permission, then a fresh
     * fetch of the user's profile, then phone and real-name rules from the server config. A
     * missing permission shows the permission dialog and stops before any request.
     */
    public void waitForMic() {
        if (sessionInfo == null || liveMicActivity == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(liveMicActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(liveMicActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
            return;
        }
        DialogPermissionFragment.probeMicrophone();
        KTVLog.d(logTag, "waitForMic.");
        // The loading dialog is hidden only in the success handler, after the user info arrives.
        liveMicActivity.showLoadingDialog("");
        ApiManager.getInstance()
                .getMicApi()
                .getUserInfo(CurrentUser.getUserInfo().getUserId())
                .compose(LifecycleTransformers.bindActivity(liveMicActivity))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUserInfo((SimpleUserInfo) data);
                    }

                    public void handleUserInfo(SimpleUserInfo simpleUserInfo) {
                        // The activity may have been cleared by clearData while the request was in
                        // flight.
                        if (liveMicActivity == null) {
                            return;
                        }
                        liveMicActivity.hideLoadingDialog();
                        if (EmptyUtils.isNotNull(simpleUserInfo)) {
                            // A blank phone value or the literal string "false" counts as no
                            // phone; only when the server config requires a phone does this show
                            // the phone dialog and stop.
                            if (StringUtils.isBlank(simpleUserInfo.getPhone()) || "false".equals(simpleUserInfo.getPhone())) {
                                if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedphone() == 1) {
                                    PhoneAuthDialogHelper.showDialog(liveMicActivity);
                                    return;
                                }
                            }
                            // With the real-name rule off, the request goes straight out; with it
                            // on, the realname value picks the path: 0 or 3 opens the auth
                            // activity with request code 100, 2 joins directly, 1 checks the cert
                            // info first, and any other value joins.
                            if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartlivezmxybind() == 1) {
                                if (simpleUserInfo.getRealname() == 0 || simpleUserInfo.getRealname() == 3) {
                                    UmengAnalytics.onEvent(liveMicActivity, "实名认证_进入机器", "排麦");
                                    ZhimaAuthActivity.startForResult(liveMicActivity, 100);
                                } else if (simpleUserInfo.getRealname() == 2) {
                                    requestWaitForMic();
                                } else if (simpleUserInfo.getRealname() == 1) {
                                    ApiManager.getInstance().getRoomApi().getCertInfo()
                                            .compose(LifecycleTransformers.bindActivity(liveMicActivity))
                                            .subscribe(new ApiSubscriber() {
                                                @Override
                                                public void onSuccess(Object result) {
                                                    handleCertInfo((CertInfo) result);
                                                }

                                                public void handleCertInfo(CertInfo info) {
                                                    // Joins only when iscanlive is 1; otherwise the
                                                    // server's message is shown in a dialog that just
                                                    // dismisses.
                                                    if (info.getIscanlive() == 1) {
                                                        requestWaitForMic();
                                                    } else {
                                                        LiveDialogs.showOkDialog(liveMicActivity, info.getMsg(), "", (dialog, which) -> {
                                                            dialog.dismiss();
                                                        });
                                                    }
                                                }
                                            });
                                } else {
                                    requestWaitForMic();
                                }
                            } else {
                                requestWaitForMic();
                            }
                        }
                    }
                }.setShowErrorToast(true));
    }

    /**
     * This field and the next are only written by their setters and never read within this class.
     */
    private boolean slideLocked;
    private boolean outOfMicList;
    private int lastChatPosition;

    /**
     * Reports the publishing flag, so it is true only between showPublishView and showLiveView.
     */
    public boolean isOnMic() {
        return publishing;
    }

    public void setSlideLocked(boolean locked) {
        this.slideLocked = locked;
    }

    public void setOutOfMicList(boolean outOfMicList) {
        this.outOfMicList = outOfMicList;
    }

    /**
     * Copies the queue into the existing mic list model, which changes what hasOwnMic and the mic
     * actions find; nothing happens before a mic list message has created the model.
     */
    public void setMicQueue(List<ContributionUserInfo> queue) {
        if (micInfoList != null) {
            micInfoList.micList = new ArrayList<>(queue);
        }
    }

    /**
     * Only stored and read back here.
     */
    public void setLastChatPosition(int position) {
        this.lastChatPosition = position;
    }

    public int getLastChatPosition() {
        return lastChatPosition;
    }
}

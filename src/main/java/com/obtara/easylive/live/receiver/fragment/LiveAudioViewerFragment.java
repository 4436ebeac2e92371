/*
 * Runs the viewer side of an audio live room: asking for and leaving a mic seat, keeping the seat
 * grid in step with channel messages, showing the audio PK panel and building the viewer's
 * more-options menu. Socket events enter through dispatchEvent, which offers them to the two
 * listener helpers and then to the superclass; the helpers call back into the onXxx methods here.
 * The mic flow is onMicButtonClick or onSeatClick, then checkMicStatus, then showLianmaiPopup,
 * with requestMultiLive sending the application once the live-auth check passes. The flags
 * isMaiRequesting, isLocalMuted and isRoomPaused are shared across these paths. refreshAnchorInfo
 * must run before the PK callbacks, and initViews must run before any leave or close message.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.network.NetworkMonitor;
import com.obtara.easylive.live.overlay.AudioPKController;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.listener.LiveViewerListener;
import com.obtara.easylive.live.listener.MicConnectListener;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.AudioLiveApplyPopup;
import com.obtara.easylive.live.util.IntermediaryFloatController;
import com.obtara.easylive.live.view.AudioLiveAnchorOperatePopupWindow;
import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.LiveAudioViewerSyncLayerFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * Implements both listener interfaces so the helpers built from this instance can call its
 * callbacks directly.
 */
public class LiveAudioViewerFragment extends LiveAudioViewerSyncLayerFragment implements MicConnectListener, LiveViewerListener{
    private static final String TAG = LiveAudioViewerFragment.class.getSimpleName();
    /**
     * Null until the first refreshAnchorInfo, so getToolbarConfig can return null before then.
     */
    protected AudioPKController pkPresenter;
    /**
     * Milliseconds from System.currentTimeMillis; stays 0 until a join message for the current
     * user arrives.
     */
    private long joinTime;
    /**
     * Created in initViews; handleLeaveChannel, showViewerMenu and onCloseChannel use it without a
     * null check.
     */
    private IntermediaryFloatController viewerMenuHelper;
    /**
     * Mic item of the more-options menu. When UserSession.checkLogin() returns true the click is
     * only tracked; otherwise it runs the full mic button flow, and then it is tracked.
     */
    private ELOptItemListenerWrapper micClickListener = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (UserSession.checkLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onMicButtonClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Both helpers are built with this fragment as listener. dispatchEvent asks them in order, and
     * the first one that returns true stops dispatch.
     */
    private MicConnectListener.MicConnectHelper micConnectHelper = new MicConnectListener.MicConnectHelper(this);
    private LiveViewerListener.ViewerEventHandler viewerEventHandler = new LiveViewerListener.ViewerEventHandler(this);

    /**
     * Chooses the status for the mic-link popup. With no pending request the popup opens at status
     * 0. With a pending request it fetches the room's mic list and uses the current user's status
     * from it; for example, an entry with status 3 opens the popup at 3 and starts its timer.
     * Without a session nothing is shown.
     */
    private void checkMicStatus() {
        SessionInfo sInfo = getSessionInfo();
        if(ValidateUtils.isNull(sInfo)) {
            return;
        }
        if (isMaiRequesting){
            Observable requestAction = ApiFactory.getInstance().getMainApi().fetchMultiLiveList(sInfo.getSessionid(), sInfo.getAnchorid()).compose(ApiTransformers.bindLifecycle(this));
            ResultObserver<MCUserListResult> subscriber = new ResultObserver<MCUserListResult>() {
                @Override
                public void onSuccess(MCUserListResult result) {
                    if (ValidateUtils.isNull(result)) {
                        return;
                    }
                    // state stays 0 when the user is not listed, and showLianmaiPopup treats 0 as
                    // not linked.
                    boolean isFind = false;
                    int state = 0;
                    if (!ValidateUtils.isEmptyList(result.list)) {
                        for (MCUser user : result.list) {
                            if (user.userid == UserSession.getCurrentUserInfo().getUserId()) {
                                isFind = true;
                                state = user.status;
                                break;
                            }
                        }
                    }
                    // A listed user keeps the pending flag; it is cleared only when the server no
                    // longer lists them.
                    if(!isFind){
                        isMaiRequesting = false;
                    }
                    showLianmaiPopup(state);
                }
            };
            subscriber.setShowErrorToast(true);
            requestAction.subscribe(subscriber);
        }else {
            showLianmaiPopup(0);
        }
    }

    private void openLianmaiPanel() {
        // The live-auth check hands a passed user on to onLiveAuthPassed, which sends the application.
        checkLiveAuth(null, 0);
    }

    /**
     * Brings an open mic-link menu to the given status.
     */
    private void managePopup(int status) {
        if (panelPopup != null) {
            panelPopup.setStatus(status);
        }
    }

    /**
     * Records on the session whether this room currently takes mic links.
     */
    private void setSupportMix(boolean support) {
        if (getSessionInfo() != null) {
            getSessionInfo().setSupportMix(support);
        }
    }

    private void dismissPopup() {
        if(panelPopup != null) panelPopup.dismiss();
    }

    /**
     * Shared cleanup for a user leaving the voice channel, used for server messages and for
     * locally built ones. For the current user it resets the request, mute and paused flags, stops
     * the channel with reconnect allowed, rebuilds the menu and closes the popup. For every user
     * it clears the seat and tells the menu helper.
     */
    private void handleLeaveChannel(MLLeaveChannelMessage message) {
        logMessage("handleMultiAudioLeaveChannel:" + message.userid);
        if (message == null) {
            return;
        }
        if (message.userid == UserSession.getCurrentUserInfo().getUserId()) {
            isMaiRequesting = false;
            stopMultiLive(true);
            // isRoomPaused picks the mic item icon, so it must be reset before buildMoreOptions
            // runs.
            isRoomPaused = false;
            buildMoreOptions();
            dismissPopup();
            isLocalMuted = false;
        }
        seatManager.removeUser(message.userid);
        viewerMenuHelper.onLeaveChannel(message);
    }


    /**
     * Loads the audio PK details for a running PK. On success it shows the panel and moves the
     * gift manager to that PK id. A null response changes nothing.
     */
    private void fetchPkInfo(int pkId,int anchorId){
        Observable requestAction = ApiFactory.getInstance().getLiveRoomService().fetchPkAudioInfo(pkId,anchorId).compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELAudioPKInfo> subscriber = new ResponseObserver<ELAudioPKInfo>() {
            @Override
            public void onSuccess(ELAudioPKInfo info) {
                if (info == null) {
                    return;
                }
                pkPresenter.showPkPanel(info);
                updatePkId(info.getPkId());
            }
        };
        subscriber.setShowErrorToast(true);
        requestAction.subscribe(subscriber);
    }

    /**
     * Leaves the channel only if it is active; mayReconnect is passed on to onMultiLiveFailed
     * unchanged.
     */
    private void stopMultiLive(boolean mayReconnect){
        if(isAgoraChannelActive()){
            onMultiLiveFailed(mayReconnect);
        }
    }

    /**
     * Does nothing when the channel is not active, so the mute choice is kept only in the caller's
     * flags.
     */
    private void setMicMuted(boolean muted) {
        if(isAgoraChannelActive()){
            agoraChannel.muteLocalAudio(muted);
        }
    }

    /**
     * Opens the current user's own operation menu. Any user action opens that user's profile,
     * whatever actionType is. The mute toggle always flips isLocalMuted and shows the matching
     * toast, but it reaches the audio only when the channel is active and the anchor has not muted
     * the user.
     */
    private void showViewerMenu(MCUser user) {
        viewerMenuHelper.showUserSelectPopup(false, getSessionInfo(), new AudioLiveAnchorOperatePopupWindow.OperateListener() {
            @Override
            public void onUserAction(MCUser info, int actionType) {
                openUserProfile(info.userid);
            }

            @Override
            public void onMuteToggled(MCUser info) {
                // Example: false becomes true; with an active channel and muteStatus 0 this calls
                // muteLocalAudio(true), and the toast uses the close-mic string.
                isLocalMuted = !isLocalMuted;
                if (isAgoraChannelActive()) {
                    if (UserSession.getCurrentUserInfo().muteStatus != 1) {
                        setMicMuted(isLocalMuted);
                    } else {
                        // muteStatus 1 means the anchor muted the user, so the audio stays muted;
                        // only the local flag changed.
                        logMessage("has been muted by anchor");
                    }
                }
                ToastUtils.showShortMessage(AppResources.getString(isLocalMuted ? R.string.el_mute_tip_close_mic : R.string.el_mute_tip_open_mic));
            }

            @Override
            public void onKickUser(MCUser info) {

            }
        });
        viewerMenuHelper.showUserPopup(user, getRootView(), false, isLocalMuted);
    }

    /**
     * Shows the mic-link popup at a given status. Status 0 with an active channel means the server
     * no longer lists this user, so the local channel is left first. The popup is built once and
     * reused. eventId 0 applies, 1 cancels the request and 3 opens the user's own menu.
     */
    private void showLianmaiPopup(int status) {
        if (status == 0 && isAgoraChannelActive()) {
            MLLeaveChannelMessage message = new MLLeaveChannelMessage();
            message.userid = UserSession.getUserInfo().userId;
            handleLeaveChannel(message);
        }
        if (panelPopup == null) {
            // Built lazily here, so managePopup and dismissPopup do nothing until the popup has
            // been shown once.
            panelPopup = new AudioLiveApplyPopup(getContext());
            panelPopup.setApplyListener(new AudioLiveApplyPopup.ApplyListener() {
                @Override
                public void onApply(int eventId, int linkType) {
                    switch (eventId) {
                        case 0: {
                            //申请连麦
                            reportMicUpClick();
                            AnalyticsHelper.onEvent(LiveAudioViewerFragment.this.getContext(), "lianmai_application", "申请连麦");
                            openLianmaiPanel();
                            break;
                        }
                        case 1: {
                            cancelMultiLiveRequest();
                            break;
                        }
                        case 3:{
                            MCUser user = new MCUser();
                            user.userid = UserSession.getCurrentUserInfo().userId;
                            user.headphoto = UserSession.getCurrentUserInfo().headPhoto;
                            showViewerMenu(user);
                        }
                    }
                    // Runs after every event, including ids with no case, so the popup always
                    // closes once the user chooses.
                    dismissPopup();
                }
            });
        }
        // joinTime holds the time the current user's join-channel message was received.
        if(status == 3){
            // Before any join message joinTime is still 0, so the timer starts from 0.
            panelPopup.startTimer(joinTime);
        }
        panelPopup.setStatus(status);
        panelPopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The gift manager's position follows the PK id; 0 means no PK is running.
     */
    private void updatePkId(int id) {
        if (giftManager != null) {
            giftManager.setPosition(id);
        }
    }

    @Override
    public void reInitView4NextRoom() {
            super.reInitView4NextRoom();
            // pkPresenter only has its views torn down and stays non-null, so the next
            // refreshAnchorInfo reuses it.
            seatManager.resetFloatLayer();
            // INVISIBLE hides the mini player but keeps its layout space.
            if(miniPlayerLayout!=null){
               miniPlayerLayout.setVisibility(View.INVISIBLE);
            }
            if (pkPresenter != null) {
                KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveAudioViewerFragment中reInitView4NextRoom()");
                pkPresenter.onDestroyView();
            }
    }

    /**
     * Only the first gift in the list is checked, and the seats react only when it carries a
     * beckoning list.
     */
    @Override
    public void onLuckyEgg(LuckyEggGift luckyGift) {
        super.onLuckyEgg(luckyGift);
        if(luckyGift.getGiftlist().get(0).beckoninglist!=null) {
            seatManager.onGiftBeckoning(luckyGift.getGiftlist().get(0));
        }
    }

    @Override
    protected void initViews(View root, Bundle bundle) {
        super.initViews(root, bundle);
        // Must exist before any leave or close message, because those paths call it without a null
        // check.
        viewerMenuHelper = new IntermediaryFloatController(this);
        // Status 2 matches what onQueueCleared sets; it affects only a popup that already exists.
        managePopup(2);
        initDebugInfoList(DebugConfig.getEnv());
    }

    /**
     * Re-syncs the room after a new session arrives: seats, channel state, guest view, PK panel,
     * mix flag and anchor card, in that order.
     */
    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        if(getSessionInfo() == null){
            return;
        }
        // Skipped only when the seats are empty and the server mix list is empty. An empty list
        // therefore still reaches occupied seats, so they can be cleared.
        if(!seatManager.isSeatsEmpty() || !ValidateUtils.isEmptyList(getSessionInfo().getMixinfo())) {
            seatManager.updateUsers(getSessionInfo().getMixinfo());
        }
        // Covers a reconnect after a network drop. An active channel in a session that is no
        // longer a mix-mic session is left locally through the same path as a server leave
        // message.
        if (isAgoraChannelActive() && !getSessionInfo().isMixMic()) {
            logMessage("断网重连check...");
            MLLeaveChannelMessage msg = new MLLeaveChannelMessage();
            msg.userid = UserSession.getCurrentUserInfo().userId;
            handleLeaveChannel(msg);
        }
        if (isSupportMixed()) {
            initAudioGuestView();
        }
        // Created once and reused across session refreshes. onPkScoreFlush, onPkEnd, onChannelReady and
        // onQueueCleared call it without a null check, so they rely on this having run first.
        if(pkPresenter==null) {
            pkPresenter = new AudioPKController(this, this);
            pkPresenter.bindPkViews(null, audioPkPanelView);
        }
        pkPresenter.setSessionInfo(getSessionInfo());
        // A non-zero PK id means a PK is running. Its details are fetched and the panel is shown;
        // otherwise the gift manager position is reset to 0.
        if(getSessionInfo().getPkid()!=0){
            fetchPkInfo(getSessionInfo().getPkid(),getSessionInfo().getAnchorid());
            setPkVisible(true);
        }else{
            updatePkId(0);
        }
        setSupportMix(isSupportMixed());
        anchorInfoPresenter.setExpanded(false);
        anchorInfoPresenter.loadAnchorInfo(getSessionInfo().getAnchorid(), getSessionInfo().isMicSessionType());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Rebuilds the extra menu items from scratch on each call, so it is safe to call again after
     * any flag change. The items are share, the mic item (only when mixing is supported), screen
     * record, admin, sound preset, report, relationship and the lyrics switch.
     */
    @Override
    protected void buildMoreOptions() {
        super.buildMoreOptions();
        moreOptItemsExtra.clear();
        moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_room_more_opt_share).setTextResourceId(R.string.el_share).setListenerWrapper(shareClickListener).build());
        if(isSupportMixed()){
            // isRoomPaused, set in onMicUpDone, selects the on-mic icon; handleLeaveChannel clears
            // it again.
            moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(isRoomPaused ? R.drawable.el_viewer_room_more_opt_micing : R.drawable.el_viewer_room_more_opt_not_micing).setTextResourceId(R.string.el_opt_mic_connect).setListenerWrapper(micClickListener).build());
        }
        if(isScreenRecordSupported()){
            moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_record).setTextResourceId(R.string.el_live_room_opt_screen_record).setListenerWrapper(recordClickListener).build());
        }
        if(isRoomAdmin(UserSession.getCurrentUserInfo().userId)){
            moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_live_room_opt_admin).setTextResourceId(R.string.el_live_room_opt_admin).setListenerWrapper(manageClickListener).build());
        }
        addSoundPresetOption();
        moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_report).setTextResourceId(R.string.el_report_opt).setListenerWrapper(rankClickListener).build());
        moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_relationship).setTextResourceId(R.string.el_live_room_opt_relationship).setListenerWrapper(anchorClickListener).build());
        // The lyrics preference key ends with the user id, so each account keeps its own switch,
        // which defaults to open.
        moreOptItemsExtra.add(new ELRoomMoreOptItem.Builder().setImgResourceId(PreferenceHelper.getInstance().getBoolean("viewer_song_lrc_switch_open" + UserSession.getUserInfo().userId, true) ? R.drawable.el_viewer_song_lrc_open : R.drawable.el_viewer_song_lrc_close).setTextResourceId(R.string.el_live_room_opt_lrc_switch).setListenerWrapper(lrcClickListener).build());

    }

    /**
     * Builds a leave message for the current user so that a local leave runs the same cleanup as a
     * server one.
     */
    protected void leaveChannelSelf() {
        MLLeaveChannelMessage msg = new MLLeaveChannelMessage();
        msg.userid = UserSession.getCurrentUserInfo().userId;
        handleLeaveChannel(msg);
    }

    @Override
    public void onChangePublishAddr(ChangePublishAddrModel message) {
        logMessage("onReceiveChangePubAddr:" + message.subscribe_url);
    }

    @Override
    public void onPkInvitationUpdate(ELAudioPKInvitationUpdateMsg message) {

    }

    @Override
    public void onPkScoreFlush(PKFlushScoreMsg pkFlushScoreMsg) {
        pkPresenter.updatePkScore(pkFlushScoreMsg);
    }

    /**
     * view and position are ignored; a passed check sends the mic application and closes the more
     * panel.
     */
    @Override
    public void onLiveAuthPassed(View view,int position) {
        requestMultiLive();
        dismissMorePanel();
    }

    @Override
    public void onBeckoningCleanUp(BeckoningCleanUpMessage message) {
        chatMessageHandler.onBeckoningCleanUp(message);
        // The chat always gets the message; seat heartbeats are reset only when it belongs to the
        // current session.
        if(message.sessionid == getSessionInfo().getSessionid()){
            seatManager.resetHeartbeats();
        }
    }

    @Override
    protected PKStateCallback getToolbarConfig() {
        return pkPresenter;
    }

    /**
     * GONE also frees the panel's layout space.
     */
    public void setPkVisible(boolean b){
        pkRootLayout.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * The first argument is matched against the PK opponent's user id, and a second argument of 1
     * counts as followed.
     */
    @Override
    protected void reportFollowChange(int seatId,int userId) {
        super.reportFollowChange(seatId,userId);
        if(pkPresenter!=null && pkPresenter.getOpponentUserId() == seatId){
            pkPresenter.updateFollowState(userId == 1);
        }
    }

    /**
     * Checks run in order: login, network, an attached activity, then the record-audio permission.
     * A user who already holds a seat gets their own menu; everyone else goes through
     * checkMicStatus.
     */
    protected void onMicButtonClick() {
        if (!UserSession.isLogin()) {
            showLogin();
        } else if (!NetworkMonitor.isConnected()) {
            ToastUtils.showLongResource(R.string.el_net_error);
        } else {
            if (getActivity() == null) return;
            dismissMorePanel();
            // Without the permission, the permission request is the only action taken on this
            // click.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestUserPermission(false);
            } else {
                MCUser ownUser = seatManager.findUser(UserSession.getCurrentUserInfo().getUserId());
                if(ValidateUtils.isNull(ownUser)){
                    checkMicStatus();
                }else{
                    showViewerMenu(ownUser);
                }
            }
        }
    }

    /**
     * Sends the mic-link application. isVideoMode is cleared once the session and anchor info
     * exist, even if the ids then fail the positive check and nothing is sent.
     */
    protected void requestMultiLive(){
        SessionInfo sInfo = getSessionInfo();
        if(sInfo == null) {
            return;
        }
        if(sInfo.getAnchorinfo() == null){
            return;
        }
        isVideoMode = false;
        if (sInfo.getSessionid() > 0 && sInfo.getAnchorid() > 0) {
            Observable requestAction = ApiFactory.getInstance().getMainApi().requestForMultiLive(getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), 1).compose(ApiTransformers.bindLifecycle(this));
            ResultObserver<MCBaseResult> subscriber = new ResultObserver<MCBaseResult>() {
                @Override
                public void onSuccess(MCBaseResult result) {
                    if (result != null) {
                        // Code 0 marks a request as pending; any other code clears the flag. Any
                        // server message is shown as a toast.
                        isMaiRequesting = result.code == 0;
                        if (!TextUtils.isEmpty(result.msg)) {
                            ToastUtils.showLong(result.msg);
                        }
                    }
                }
            };
            subscriber.setShowErrorToast(true);
            requestAction.subscribe(subscriber);
        }
    }

    @Override
    public void onPkStart(ELPKStartModel message){
        if(ValidateUtils.isNull(message)){
            return;
        }
        if(pkPresenter!=null){
            // A result view still showing from the previous PK gets its animation played before
            // the new start view is shown.
            if(audioPkResultView.getVisibility()== View.VISIBLE){
                pkPresenter.playResultAnimation(audioPkResultView);
            }
            pkPresenter.showPkStart(audioPkStartView,message);
            updatePkId(message.getAudioPkInfo().getPkId());
        }
        // The panel is made visible even while pkPresenter is null.
        setPkVisible(true);
        setSupportMix(isSupportMixed());
    }

    @Override
    public void onJoinChannel(MLJoinChannelMessage msg) {
        super.onJoinChannel(msg);
        KTVLog.d(TAG, "onReceiveMLJoinChannel");
        logMessage("onReceiveMLJoinChannel:" + msg.userid);
        if (msg == null) {
            return;
        }
        KTVLog.d(TAG, "userid:" + msg.userid);
        // The seat entry carries the message's position and heartbeat value, so updateUser places
        // the user in the seat the server chose.
        MCUser user = new MCUser(msg.userid, msg.nickname, msg.headphoto, msg.position);
        user.heartbeatvalue = msg.heartbeatvalue;
        seatManager.updateUser(user);

        // Set only for the current user's join message, after the seat update.
        if (msg.userid == UserSession.getCurrentUserInfo().getUserId()) {
            joinTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onRejectConnect(MLRejectConnectMessage message) {
        logMessage("onReceiveMLRejectChannel:" + message.targetid);
    }

    /**
     * The subtype picks the ending: 0 shows the result, 1 shows no opponent found and leaves the
     * panel visible, and 2 or 3 hide the panel. Any other value only resets the PK id and hides
     * the panel root.
     */
    @Override
    public void onPkEnd(ELPKEndModel model) {
        if (model == null) {
            return;
        }
        updatePkId(0);
        if(model.getSubtype() == 0){
            pkPresenter.showPkResult(audioPkResultView,model);
        }else if(model.getSubtype() ==  1){
            pkPresenter.setPking(false);
            pkPresenter.showNoUserMatch(model);
        }else if(model.getSubtype() == 2){
            pkPresenter.hidePkPanel();
        }else if(model.getSubtype() == 3){
            pkPresenter.hidePkPanel();
        }
        // Example: subtype 1 keeps the PK root visible; 0, 2, 3 and any other value hide it.
        if(model.getSubtype() !=  1){
            setPkVisible(false);
        }
        setSupportMix(isSupportMixed());
    }


    /**
     * A closed channel removes the current user locally, closes the menu popups and clears every
     * seat.
     */
    @Override
    public void onCloseChannel(MLCloseChannelMessage message) {
        logMessage("onReceiveMLCloseChannel:" + message.userid);
        leaveChannelSelf();
        viewerMenuHelper.dismissPopups();
        if(seatManager!=null){
            seatManager.resetSeats();
        }
    }

    /**
     * Enables mixing on the presenter; onQueueCleared turns it off again.
     */
    @Override
    public void onChannelReady() {
        super.onChannelReady();
        initAudioGuestView();
        hideMiniPlayer();
        pkPresenter.setSupportMix(true);
    }

    /**
     * Seats always show the new mute state. Only a message for the current user changes the audio.
     * It stores the anchor's status, then mutes if the anchor muted (status 1) or the user muted
     * locally. For example, status 0 with isLocalMuted true stays muted.
     */
    @Override
    public void onMuteMessage(MLMuteMessage message) {
        if(message!=null){
            seatManager.onMuteMessage(message);
            if(!UserSession.isCurrentUserId(message.targetid)){
                logMessage("has been muted by anchor");
                return;
            }
            UserSession.getUserInfo().muteStatus = message.status;
            setMicMuted(UserSession.getUserInfo().muteStatus == 1 || isLocalMuted);
        }
    }

    @Override
    public <T> boolean dispatchEvent(int type, T msg) {
        // The superclass sees the event only when neither helper handled it.
        return micConnectHelper.handleEvent(type, msg) || viewerEventHandler.handleEvent(type, msg) || super.dispatchEvent(type, msg);
    }

    /**
     * Handles a tap on a seat. An occupied seat opens the user's own menu or the gift popup for
     * another user. An empty seat starts a mic request, unless the current user already holds a
     * seat.
     */
    @Override
    public void onSeatClick(View view, MCUser user, List<MCUser> users) {
        if(user == null){
            return;
        }
        boolean isOnMic = false;
        for (int i = 0; i<users.size();i++){
            // A userid of 0 marks an empty seat, so it is skipped in the on-mic scan.
            if(users.get(i).userid == 0){
                continue;
            }
            if(UserSession.getUserInfo().getUserId() == users.get(i).userid) {
                isOnMic = true;
                break;
            }
        }
        // A positive userid marks an occupied seat; 0 or less is treated as empty.
        if (user.userid > 0) {
            if (user.userid == UserSession.getUserInfo().getUserId()) {
                showViewerMenu(user);
            } else {
                giftManager.showPopWindow(user);
            }
        } else {
            if(isOnMic){
                return;
            }
            AnalyticsHelper.onEvent(getContext(), "电台_连麦_申请连麦");
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestUserPermission(false);
            }else {
                checkMicStatus();
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPlayPaused() {
        super.onPlayPaused();
        // Pausing playback closes the mic-link popup.
        dismissPopup();
    }

    @Override
    public void onLeaveChannel(MLLeaveChannelMessage message) {
        // The superclass runs first, then the same cleanup as other leave messages.
        super.onLeaveChannel(message);
        KTVLog.d(TAG, "onReceiveMLLeaveChannel");
        logMessage("onReceiveMLLeaveChannel:" + message.userid);
        handleLeaveChannel(message);
    }

    @Override
    public void onQueueCleared() {
        super.onQueueCleared();
        dismissPopup();
        seatManager.resetFloatLayer();
        setSupportMix(false);
        managePopup(2);
        // Mix support is turned off on both the fragment and the presenter, which onChannelReady
        // re-enables.
        pkPresenter.setSupportMix(false);
    }

    @Override
    public void onBeckoning(BeckoningMessage beckoning) {
        chatMessageHandler.onBeckoningMessage(beckoning);
        // The chat always gets the beckoning; seats react only to the current session's messages.
        if(beckoning.sessionid == getSessionInfo().getSessionid()){
            seatManager.onBeckoning(beckoning);
        }
    }

    /**
     * Called once the user is on mic; the menu is rebuilt so the mic item shows the on-mic icon.
     */
    @Override
    protected void onMicUpDone() {
        isRoomPaused = true;
        buildMoreOptions();
    }

    @Override
    protected boolean isAudioLive() {
        return true;
    }
}

/*
 * Runs the anchor side of an audio-only live room: a chosen background image, mic seats for
 * co-hosts, an audio PK against another room, and a mini song player whose lyric lines are sent
 * out. It extends LiveAnchorFragment and fills in its hooks, while websocket messages (channel
 * join, leave, mute, reject and close, PK start, end and score, background change) arrive through
 * the listener methods. dispatchEvent offers each event to the mic-connect helper first, then to
 * the viewer helper, then to the superclass. Seat state lives in the inherited seatManager, and PK
 * state lives in pkPresenter, which this class creates in refreshAnchorInfo; most PK and mic
 * handlers call it without a null check, so they rely on that method having run. Background
 * choices come from the arguments in onCreate, are drawn in initData, and the picked item is kept
 * in sessionController and written to instance state.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.listener.UserReadyListener;
import com.obtara.easylive.live.fragment.ELAudioBgDialogFragment;
import com.obtara.easylive.live.listener.LiveViewerListener;
import com.obtara.easylive.live.listener.MicConnectListener;
import com.obtara.easylive.live.overlay.AudioPKController;
import com.obtara.easylive.live.overlay.CoHostPanel;
import com.obtara.easylive.live.overlay.PlaceholderSeatManager;
import com.obtara.easylive.live.overlay.SoundPlayer;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ELRoomBottomPKButton;
import com.obtara.easylive.live.util.IntermediaryFloatController;
import com.obtara.easylive.live.view.AudioLiveAnchorOperatePopupWindow;
import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioAnchorFragment extends LiveAnchorFragment implements UserReadyListener, CoHostPanel.OnCloseListener,
        MicConnectListener, LiveViewerListener, ELVerbatimLrcView.LineChangeListener, MiniPlayerLayout.AudioRoomLyricEndListener {
    /**
     * Selectable backgrounds. The list is refilled in place from the arguments in onCreate and
     * handed to a new background dialog on each click.
     */
    private final ArrayList<AudioBgItem> bgItems = new ArrayList<>();

    /**
     * Tag used for both KTVLog and Log output.
     */
    private static final String audioLogTag = LiveAudioAnchorFragment.class.getSimpleName();

    /**
     * 背景
     */
    private ImageView bgImageView;
    /**
     * Overlay image drawn over the background; initData makes it visible together with
     * bgImageView.
     */
    private ImageView bgForegroundView;
    private PlaceholderSeatManager audioRoomHelper;
    protected AudioPKController pkPresenter;
    /**
     * The most recently opened background dialog, kept so that onActivityResult can pass results
     * on to it.
     */
    ELAudioBgDialogFragment bgDialogFragment;
    /**
     * Created in initViews; it shows the seat user popup and receives leave-channel notices
     * through dispatchLeaveChannel.
     */
    private IntermediaryFloatController viewerMenuHelper;
    /**
     * "More" menu entry for the background. Each click builds a fresh dialog over bgItems. A
     * selection draws the image, stores the item in sessionController (which onSaveInstanceState
     * writes out) and stores its image key in preferences.
     */
    private final ELOptItemListenerWrapper bgClickListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View v) {
            //背景更换
            bgDialogFragment = ELAudioBgDialogFragment.newInstance(bgItems);
            bgDialogFragment.setSelectListener(new ELAudioBgDialogFragment.BgSelectListener() {
                @Override
                public void onBgSelected(AudioBgItem audioBgItem) {
                    audioBgItem.renderBigImage(getActivity(), bgImageView);
                    sessionController.setAudioBgItem(audioBgItem);
                    // The key is kept in preferences so the choice outlives this fragment's saved
                    // state.
                    PreferenceHelper.getInstance().putString("audio_bg_res", audioBgItem.getImageKey());
                }
            });
            bgDialogFragment.show(getChildFragmentManager(), "ELAudioBgDialogFragment");
            onOptionClicked();

        }
    };

    /**
     * Looks up the two background views, links the PK button countdown to pkPresenter and creates
     * the viewer menu helper. The countdown callbacks use pkPresenter only when they fire, so
     * refreshAnchorInfo must have created it by then.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        bgImageView = (ImageView) rootView.findViewById(R.id.el_live_room_audio_anchor_bg_iv);
        bgForegroundView = (ImageView) rootView.findViewById(R.id.iv_live_room_audio_live_bg_foregrond);

        pkButton.setOnPKButtonProgressStateListener(new ELRoomBottomPKButton.PKButtonProgressStateListener() {
            @Override
            public void onPKCountdownStart() {
                pkPresenter.setPking(true);
            }

            @Override
            public void onPKCountdownEnd() {
                pkPresenter.setPking(false);
            }
        });
        viewerMenuHelper = new IntermediaryFloatController(this);

        // The same call is made in onReceiveMLDisable when co-hosting is turned off.
        notifyAudienceChanged(2);
        initDebugInfoList(DebugConfig.isDebugEnabled());
    }

    /**
     * The co-host panel is created once on the first click and then reused. This fragment is its
     * close and user-ready listener, so the panel's results come back through onCloseConfirmed and
     * onUserReady.
     */
    @Override
    protected void onConnectClick() {
        super.onConnectClick();
        if (multiLiveCallback == null) {
            multiLiveCallback = new CoHostPanel(liveActivity);
            multiLiveCallback.setCloseListener(this);
            multiLiveCallback.setUserReadyListener(this);
        }
        multiLiveCallback.showSheet(getSessionInfo());
    }

    /**
     * Up to three background sources are applied in turn, and each later one overwrites the image
     * set by the earlier ones: the item restored from saved state, then the session's bgimage from
     * the server, then currentAudioBg from the arguments. For example, with saved item A, server
     * image B and argument item C, the last request issued is for C. Only the restored item is
     * written back to sessionController.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            sessionController.setAudioBgItem((AudioBgItem) savedInstanceState.getSerializable("audioBg"));
        }
        if (null != sessionController.getAudioBgItem()) {
            sessionController.getAudioBgItem().renderBigImage(liveActivity, bgImageView);
        }
        if (getSessionInfo() != null && getSessionInfo().getBgimage() != null) {
            ELImageManager.loadJpgImage(getActivity(), bgImageView, getSessionInfo().getBgimage());
        }
        if (ValidateUtils.isNotNull(currentAudioBg)) {
            currentAudioBg.renderBigImage(getActivity(), bgImageView);
        }
        bgImageView.setVisibility(View.VISIBLE);
        bgForegroundView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
    }

    @Override
    public void onPkScoreFlush(PKFlushScoreMsg pkScoreMsg) {
        pkPresenter.updatePkScore(pkScoreMsg);
    }

    /**
     * A null user or userid 0 marks an empty seat, and no popup opens for it.
     */
    @Override
    public void onSeatClick(View view, MCUser user, List<MCUser> userList) {
        if (user == null) {
            return;
        }

        if (user.userid == 0L) {
            return;
        }


        // The popup actions go back through this fragment. The user action opens the profile
        // whatever actionType is, and the mute toggle goes through muteLiveUser.
        viewerMenuHelper.showUserSelectPopup(true, getSessionInfo(), new AudioLiveAnchorOperatePopupWindow.OperateListener() {
            @Override
            public void onUserAction(MCUser targetUser, int actionType) {
                openUserProfile(targetUser.userid);
            }

            @Override
            public void onMuteToggled(MCUser targetUser) {
                // Toggles the mute state: muteStatus 1 requests 0 (unmute), and 0 or any other
                // value requests 1 (mute).
                muteLiveUser(targetUser, targetUser.muteStatus == 1 ? 0 : 1);
            }

            @Override
            public void onKickUser(MCUser targetUser) {

            }
        });
        viewerMenuHelper.showUserPopup(user, view, true, false);
    }

    /**
     * The chat handler always gets the message. Seat heartbeats are reset only when the message's
     * sessionid equals this room's sessionid.
     */
    @Override
    public void onBeckoningCleanUp(BeckoningCleanUpMessage cleanUpMsg) {

        chatMessageHandler.onBeckoningCleanUp(cleanUpMsg);

        if (cleanUpMsg.sessionid == getSessionInfo().getSessionid()) {
            seatManager.resetHeartbeats();
        }
    }

    /**
     * Same pattern as the cleanup handler: the chat always sees the message, and the seats update
     * only for a matching sessionid.
     */
    @Override
    public void onBeckoning(BeckoningMessage message) {
        chatMessageHandler.onBeckoningMessage(message);
        if (message.sessionid == getSessionInfo().getSessionid()) {
            seatManager.onBeckoning(message);
        }
    }

    /**
     * Exposes the PK controller as the toolbar's PK callback. It is null until refreshAnchorInfo
     * runs.
     */
    @Override
    protected PKStateCallback getToolbarConfig() {
        return pkPresenter;
    }

    /**
     * Second handler in the dispatchEvent chain.
     */
    private final LiveViewerListener.ViewerEventHandler pkInvitationHandler = new LiveViewerListener.ViewerEventHandler(this);

    /**
     * The checks short-circuit: once one handler returns true, the ones after it never see the
     * event. The superclass gets the event only when neither helper handled it.
     */
    @Override
    public <T> boolean dispatchEvent(int event, T data) {
        return channelHandler.dispatchEvent(event, data) || pkInvitationHandler.dispatchEvent(event, data)
                || super.dispatchEvent(event, data);
    }

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static LiveAudioAnchorFragment newInstance(ELPrepareConfigPKRemindTimeInfo pkRemindTimeInfo, ArrayList<AudioBgItem> bgItems, AudioBgItem currentAudioBg) {
        LiveAudioAnchorFragment fragment = new LiveAudioAnchorFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_pk_remind_time", pkRemindTimeInfo);
        args.putParcelableArrayList("args_audio_bg_item_list", bgItems);
        args.putSerializable("args_audio_selected_bg", currentAudioBg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After the base handling, the follow state is copied to the PK panel only when the target is
     * the current PK opponent. A status of 1 means followed and any other value means not
     * followed. For example, opponent 42 with status 1 gives updateFollowState(true).
     */
    @Override
    protected void reportFollowChange(int targetUserId, int targetStatus) {
        super.reportFollowChange(targetUserId, targetStatus);
        if (pkPresenter == null) {
            return;
        }

        if (pkPresenter.getOpponentUserId() == targetUserId) {
            boolean isFollowed = targetStatus == 1;
            pkPresenter.updateFollowState(isFollowed);
        }
    }

    /**
     * Unmutes every seated user, undoing stopLiveOnBackground. It does this whatever each user's
     * muteStatus is.
     */
    @Override
    protected void onForegroundRestore() {
        setAllUsersMuted(false);
    }

    @Override
    public void onLiveReported() {
        super.onLiveReported();
        // Volume sampling starts only after the base class has handled the live report.
        startVolumeSampling();
    }

    @Override
    public void onJoinChannelSuccess() {
        super.onJoinChannelSuccess();
        // The channel carries the room's stream once a guest is seated. The audio PK does not go
        // through it, so the layout is the co-host one.
        liveStreamer.configPublish(channelInfo, getSessionInfo().getAnchorid(), false);
    }

    /**
     * Adds items after the base class's own. The secondary list gets audio effect, background,
     * sound preset, paster and intro. The tertiary list gets rank switch, screen record (when
     * allowed), share and lottery.
     */
    @Override
    protected void buildMoreOptions() {
        super.buildMoreOptions();
        ELRoomMoreOptItem.Builder audioEffectBuilder = new ELRoomMoreOptItem.Builder();
        audioEffectBuilder.setImgResourceId(R.drawable.el_live_room_opt_audio_effect);
        audioEffectBuilder.setTextResourceId(R.string.el_live_room_opt_audio_effect);
        audioEffectBuilder.setListenerWrapper(voiceFilterClickListener);
        moreOptionsListSecondary.add(audioEffectBuilder.build());
        ELRoomMoreOptItem.Builder backgroundBuilder = new ELRoomMoreOptItem.Builder();
        backgroundBuilder.setImgResourceId(R.drawable.el_live_room_opt_backgroud);
        backgroundBuilder.setTextResourceId(R.string.el_live_room_opt_background);
        backgroundBuilder.setListenerWrapper(bgClickListener);
        moreOptionsListSecondary.add(backgroundBuilder.build());

        addSoundPresetOpt(moreOptionsListSecondary);
        addPasterOpt(moreOptionsListSecondary);
        addIntroOption(moreOptionsListSecondary);

        // Only bit 0 of rankHideType counts. For example, 3 (binary 11) gives the "off" icon and 2
        // (binary 10) gives the "on" icon.
        boolean rankSwitchOff = (getSessionInfo().getRankHideType() & 1) == 1;
        ELRoomMoreOptItem.Builder rankBuilder = new ELRoomMoreOptItem.Builder();
        rankBuilder.setImgResourceId(rankSwitchOff ? R.drawable.el_live_room_opt_anchor_rank_switch_off :
                R.drawable.el_live_room_opt_anchor_rank_switch_on);
        rankBuilder.setTextResourceId(R.string.el_live_room_opt_rank_switch);
        rankBuilder.setListenerWrapper(rankClickListener);
        moreOptionsListTertiary.add(rankBuilder.build());
        // Screen recording is offered only when supported and while no co-host connection is in
        // progress. The check runs when the list is built, not when the item is tapped.
        if (isScreenRecordSupported() && !isLiveConnecting) {
            ELRoomMoreOptItem.Builder recordBuilder = new ELRoomMoreOptItem.Builder();
            recordBuilder.setImgResourceId(R.drawable.el_live_room_opt_record);
            recordBuilder.setTextResourceId(R.string.el_live_room_opt_screen_record);
            recordBuilder.setListenerWrapper(recordClickListener);
            moreOptionsListTertiary.add(recordBuilder.build());
        }
        ELRoomMoreOptItem.Builder shareBuilder = new ELRoomMoreOptItem.Builder();
        shareBuilder.setImgResourceId(R.drawable.el_live_room_opt_share);
        shareBuilder.setTextResourceId(R.string.el_live_room_opt_share);
        shareBuilder.setListenerWrapper(shareClickListener);
        moreOptionsListTertiary.add(shareBuilder.build());

        addLotteryOpt(moreOptionsListTertiary);
    }

    /**
     * A null message is ignored, and the image changes only for this room's session.
     * sessionController is not updated, so saved state keeps the anchor's last pick.
     */
    @Override
    public void onBgChange(ELBgChangeMessage message) {
        if (message == null) {
            return;
        }
        if (getSessionInfo() != null && getSessionInfo().getSessionid() == message.sessionId) {
            ELImageManager.loadJpgImage(getActivity(), bgImageView, message.imageInfo);
        }
    }

    /**
     * Passes the member count straight to the streamer's remote video display.
     */
    public void updateMemberCount(int count) {

        liveStreamer.showRemoteVideo(count);
    }

    /**
     * First handler in the dispatchEvent chain.
     */
    private final MicConnectListener.MicConnectHelper channelHandler = new MicConnectListener.MicConnectHelper(this);

    /**
     * Does nothing when no mini player exists yet.
     */
    private void applyMicState(final boolean enabled) {
        if (miniPlayerController != null) {
            miniPlayerController.setState(enabled);
        }
    }

    /**
     * Three outcomes. When a co-host is present, the mini player is enabled. When none is present
     * but seatManager still reports occupied seats, it is disabled. When the seats are empty, any
     * running accompaniment is stopped and song playback ends. onReceiveMLDisable calls this with
     * false right after seatManager.resetSeats().
     */
    private void handleMicStatusChange(boolean hasOccupant) {
        if (hasOccupant) {
            applyMicState(true);
        } else if (!seatManager.isSeatsEmpty()) {
            applyMicState(false);
        } else {
            if (sessionController.isAccompanyActive()) {
                sessionController.stopAccompanyTask();
            }
            stopSongPlayback();
        }
    }


    @Override
    public void onPlayStart() {
        super.onPlayStart();
        showMiniPlayerView();
    }

    /**
     * Registers this fragment with the newly started player; onDestroy unbinds it.
     */
    @Override
    protected void startMiniPlayer(PayPickSongModel pickSongModel, PayPickSongModel cachePickSongModel, boolean isSingNow) {
        super.startMiniPlayer(pickSongModel, cachePickSongModel, isSingNow);
        if (miniPlayerController != null) {
            miniPlayerController.bindHost(this);
        }
    }

    /**
     * Each new lyric line is sent out as the lyric state.
     */
    @Override
    public void onLineChanged(String lineText) {
        sendLyricsState(lineText);
    }

    /**
     * Sends the "el_end" marker once the lyrics finish, but only when sessionController exists.
     */
    @Override
    public void onLyricEnd() {
        if (sessionController != null) {
            sendLyricsState("el_end");
        }
    }


    /**
     * The PK panel is set up only when the controller exists. The button countdown and the PK
     * layout change still happen either way. setPkState(true) hides the mic layout and also clears
     * the controller's pking flag.
     */
    @Override
    public void onPkStart(ELPKStartModel pkStartModel) {
        if (pkPresenter != null) {
            pkPresenter.showPkStart(audioPkStartView, pkStartModel);
            pkPresenter.setRightRoomAvatar(pkStartModel.getAudioPkInfo().getOpponent().getUserInfo().getHeadPhoto());
            updatePkPanelMargin(getSessionInfo().isSupportMix());
        }
        pkButton.startCountdown();
        setPkState(true);
        setKeyboardMode(layoutExpanded);
    }

    /**
     * Turning co-hosting on enables the mini player, builds the guest seat view and tells the PK
     * controller that mixing is supported.
     */
    @Override
    public void onReceiveMLEnable() {
        super.onReceiveMLEnable();
        handleMicStatusChange(true);
        initAudioGuestView();
        pkPresenter.setSupportMix(true);
    }

    /**
     * Empty seats (userid 0) are skipped. syncUserMute acts only while a channel connection is in
     * progress, so at other times this changes nothing. It never changes a user's muteStatus.
     */
    private void setAllUsersMuted(boolean isMuted) {
        if (seatManager.getSeatUsers() != null) {
            for (MCUser user : seatManager.getSeatUsers()) {
                if (user.userid != 0) {
                    syncUserMute(user, isMuted);
                }
            }
        }
    }

    @Override
    protected void stopLiveOnBackground() {
        setAllUsersMuted(true);
    }

    /**
     * Turning co-hosting off clears the seats before handleMicStatusChange runs, so that method
     * sees them in their reset state.
     */
    @Override
    public void onReceiveMLDisable() {
        super.onReceiveMLDisable();
        seatManager.resetSeats();
        setKeyboardMode(false);
        notifyAudienceChanged(2);
        handleMicStatusChange(false);
        pkPresenter.setSupportMix(false);
    }

    /**
     * While a PK is running this returns true and asks the controller to stop the PK on exit.
     * isFastClick keeps quick repeated calls from sending the stop again, but they still return
     * true. With no PK running it returns false.
     */
    @Override
    protected boolean isLiveFinishing() {
        if (pkPresenter.isPkOngoing()) {
            if (!AppUtil.isFastClick()) {
                pkPresenter.exitRoomStopPk();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onUserJoined(int uid) {
        super.onUserJoined(uid);
        if (liveStreamer != null) {
            // Each remote user who joins is added to the stream's transcoding.
            liveStreamer.addTranscodingUser(uid, false);
        }
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] volumes, int speakerCount) {
        super.onAudioVolumeIndication(volumes, speakerCount);
        // Also passes the volumes to the single-argument overload, after the base handling.
        onAudioVolumeIndication(volumes);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in initData after recreation.
        outState.putSerializable("audioBg", sessionController.getAudioBgItem());
    }

    /**
     * Fetches the PK details for pkid and anchorId, bound to this fragment's lifecycle. A null
     * result is ignored, and errors show a toast. On success the panel and the opponent avatar are
     * filled in.
     */
    private void loadAudioPkInfo(int pkid, int anchorId) {
        ResponseObserver<ELAudioPKInfo> pkInfoObserver = new ResponseObserver<ELAudioPKInfo>() {
            @Override
            public void onSuccess(ELAudioPKInfo audioPKInfo) {
                if (audioPKInfo == null) {
                    return;
                }

                pkPresenter.showPkPanel(audioPKInfo);
                pkPresenter.setRightRoomAvatar(audioPKInfo.getOpponent().getUserInfo().getHeadPhoto());
            }
        };
        pkInfoObserver.setShowErrorToast(true);
        ApiFactory.getInstance().getLiveRoomService().fetchPkAudioInfo(pkid, anchorId).compose(ApiTransformers.bindLifecycle(this))
                .subscribe(pkInfoObserver);
    }

    /**
     * The guest view is built only when mixing is supported. The PK controller is created and
     * bound to its views once, but gets the latest session info on every call. A nonzero pkid is
     * treated as a PK in progress: its details are loaded and the PK layout is applied.
     */
    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();

        if (getSessionInfo() != null && getSessionInfo().isSupportMix()) {
            initAudioGuestView();
        }

        if (pkPresenter == null) {
            pkPresenter = new AudioPKController(this, this);
            pkPresenter.bindPkViews(pkButton, audioPkPanelView);
        }

        pkPresenter.setSessionInfo(getSessionInfo());

        if (getSessionInfo().getPkid() != 0) {
            loadAudioPkInfo(getSessionInfo().getPkid(), getSessionInfo().getAnchorid());
            setPkState(true);
        }

    }


    /**
     * When a channel connection is in progress, the multi-live session is ended. Otherwise the
     * panel's requestLianMai is called.
     */
    @Override
    public void onCloseConfirmed() {
        if (isConnectingChannel()) {
            finishMultiLive(true);
        } else if (multiLiveCallback != null) {
            multiLiveCallback.requestLianMai();
        }
    }

    /**
     * The third acceptConnect argument is false only for livetype 1. For example, livetype 2
     * passes true.
     */
    @Override
    public void onUserReady(MCUser selectedUser) {
        if (multiLiveCallback != null) {
            multiLiveCallback.dismissSheet();
        }
        acceptConnect(selectedUser, null, getSessionInfo().getLivetype() != 1);
    }

    /**
     * Builds the seat user from the message's id, nickname, photo, position and heartbeat value,
     * then places it in seatManager.
     */
    @Override
    public void onJoinChannel(MLJoinChannelMessage message) {
        appendDebugInfo("onReceiveMLJoinChannel:" + message.userid);
        super.onReceiveMLJoinChannel(message);
        MCUser mcUser = new MCUser(message.userid, message.nickname, message.headphoto, message.position);
        mcUser.heartbeatvalue = message.heartbeatvalue;
        seatManager.updateUser(mcUser);
    }

    @Override
    public void onMuteMessage(MLMuteMessage message) {
        appendDebugInfo("onReceiveMuteLiver:" + message.targetid);
        if (message != null) {
            seatManager.onMuteMessage(message);
        }
    }

    /**
     * Empty seats (userid 0) are ignored. The server is asked to set muteStatus, and only on
     * success is the status stored on the user and applied locally. For example, status 0 leads to
     * muteStatus 0 and the remote audio being unmuted. On error the user is left unchanged.
     */
    public void muteLiveUser(final MCUser mcUser, final int muteStatus) {
        if (mcUser.userid == 0) {
            return;
        }
        ApiFactory.getInstance().getExtraApi().muteMultiLive(mcUser.userid, muteStatus,
                getSessionInfo().getSessionid(), getSessionInfo().getAnchorid()).compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResultObserver<MCBaseResult>() {
                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                    }

                    @Override
                    public void onSuccess(MCBaseResult mcBaseResult) {
                        KTVLog.d(audioLogTag, "muteMultiLive:" + mcBaseResult.code + "," + mcBaseResult.msg);
                        mcUser.muteStatus = muteStatus;

                        syncUserMute(mcUser, mcUser.muteStatus == 1);
                    }
                });
    }

    /**
     * Acts on remote audio only while isAnchorSessionActive, which is the channel-connecting
     * state.
     */
    protected void syncUserMute(MCUser mutedUser, boolean isMuted) {
        if (isAnchorSessionActive()) {
            liveStreamer.muteRemoteAudio(mutedUser.userid, isMuted);
        }
    }



    /**
     * If any seat is occupied, the multi-live session is ended before the base class handles the
     * rejection.
     */
    @Override
    public void onRejectConnect(MLRejectConnectMessage message) {
        if (!seatManager.isSeatsEmpty()) {
            finishMultiLive(false);
        }
        super.onReceiveMLRejectChannel(message);
    }

    @Override
    public void onLeaveChannel(MLLeaveChannelMessage message) {
        // The user is removed from the mic list before occupancy is checked, so the multi-live
        // session finishes only when no mic is occupied after the removal.
        super.onReceiveMLLeaveChannel(message);
        appendDebugInfo("onReceiveMLLeaveChannel:" + message.userid);
        dispatchLeaveChannel(message);
        seatManager.removeUser(message.userid);
        if (seatManager.isSeatsEmpty()) {
            finishMultiLive(false);
        }
    }

    /**
     * Lets the viewer menu helper react to the user who left.
     */
    private void dispatchLeaveChannel(MLLeaveChannelMessage message) {
        viewerMenuHelper.onLeaveChannel(message);
    }

    /**
     * The base class handles the close first, then every seat is reset.
     */
    @Override
    public void onCloseChannel(MLCloseChannelMessage message) {
        Log.d(audioLogTag, "onReceiveMLCloseChannel");
        appendDebugInfo("onReceiveMLCloseChannel:" + message.userid);
        super.onReceiveMLCloseChannel(message);
        seatManager.resetSeats();
    }

    private boolean isAnchorSessionActive() {
        return isConnectingChannel();
    }

    /**
     * After the base release, the anchor gets a "ready" toast and a sound.
     */
    @Override
    protected void onExtraRelease() {
        super.onExtraRelease();
        ToastUtils.showShortMessage(AppResources.getString(R.string.el_live_ready_toast));
        SoundPlayer.playSound(getContext(), "el_live_ready.wav");
    }

    /**
     * The mic layout is hidden during a PK and shown otherwise. Entering a PK clears the pking
     * flag, which the countdown start sets, while leaving a PK keeps it.
     */
    protected void setPkState(boolean isPking) {
        micLayout.setVisibility(isPking ? View.GONE : View.VISIBLE);
        pkPresenter.setPkOngoing(isPking);
        if (isPking) {
            pkPresenter.setPking(false);
        }
    }

    /**
     * Subtype 0 shows the result view. Subtype 1 means no opponent was matched: pking is cleared,
     * a notice is shown and the PK layout is kept. Subtypes 2 and 3 hide the panel. Any subtype
     * other than 1, including unknown ones, then leaves the PK layout.
     */
    @Override
    public void onPkEnd(ELPKEndModel pkEndModel) {
        if (pkEndModel == null) {
            return;
        }

        if (pkEndModel.getSubtype() == 0) {
            pkPresenter.showPkResult(audioPkResultView, pkEndModel);
        } else if (pkEndModel.getSubtype() == 1) {
            pkPresenter.setPking(false);
            pkPresenter.showNoUserMatch(pkEndModel);
        } else if (pkEndModel.getSubtype() == 2) {
            pkPresenter.hidePkPanel();
        } else if (pkEndModel.getSubtype() == 3) {
            pkPresenter.hidePkPanel();
        }

        if (pkEndModel.getSubtype() != 1) {
            setPkState(false);
        }

        // The keyboard layout is reapplied for every non-null end message.
        setKeyboardMode(layoutExpanded);
    }

    /**
     * Subtype 1 resets the button countdown (if the controller allows an invitation), clears
     * pking, updates the pending invite and closes the PK dialog. Subtype 2 only shows a toast.
     * Other subtypes are ignored.
     */
    @Override
    public void onPkInvitationUpdate(ELAudioPKInvitationUpdateMsg audioPKInvitationUpdateMsg) {
        if (audioPKInvitationUpdateMsg == null) {
            return;
        }

        if (audioPKInvitationUpdateMsg.getSubtype() == 1) {
            if (pkPresenter.canShowInvitation()) {
                pkButton.resetCountdown();
            }
            pkPresenter.setPking(false);
            pkPresenter.updateInvitePending();
            pkPresenter.dismissPkDialog();
        } else if (audioPKInvitationUpdateMsg.getSubtype() == 2) {
            ToastUtils.showShort(getResources().getText(R.string.el_audio_pk_end_restart_toast));
        }
    }

    /**
     * The list is cleared before it is refilled, so a repeated onCreate does not duplicate the
     * backgrounds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pkRemindTimeInfo = (ELPrepareConfigPKRemindTimeInfo) getArguments().getSerializable("args_pk_remind_time");
            bgItems.clear();
            bgItems.addAll(getArguments().getParcelableArrayList("args_audio_bg_item_list"));
            currentAudioBg = (AudioBgItem) getArguments().getParcelable("args_audio_selected_bg");
        }
    }

    /**
     * Passes results on to the background dialog, which was shown through the child fragment
     * manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bgDialogFragment != null) {
            bgDialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the host registered in startMiniPlayer.
        if (miniPlayerController != null) {
            miniPlayerController.unbindHost(this);
        }
        if (audioRoomHelper != null) {
            audioRoomHelper.onUnsupported();
            throw null;
        }
        // Stops the PK button countdown so its callbacks no longer fire.
        if (pkButton != null) {
            pkButton.cancelCountdown();
        }
        if (pkPresenter != null) {
            pkPresenter.onDestroyView();
        }
    }

    /**
     * Handles the chat entry, the quick chat button and the send button. The chat entry stops when
     * UserSession.checkLogin() returns true, and shows the login screen when the user is not
     * logged in. Otherwise it reports the click and opens an empty chat input.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.el_live_anchor_opt_chat_tv) {
            if (UserSession.checkLogin()) {
                return;
            }
            if (!UserSession.isLogin()) {
                showLogin();
                return;
            }
            ELActionNodeReport.reportClick("直播房间页", "输入框", MapUtils.singletonMap("source", "主播"));
            AnalyticsHelper.onEvent(getActivity(), "live_chat");
            showChatInput("");
        } else if (viewId == R.id.el_live_anchor_opt_chat_quick_iv) {
            if (UserSession.checkLogin()) {
                return;
            }
            showQuickChatPanel();
        } else if (viewId == R.id.send_btn) {
            if (!UserSession.isLogin()) {
                showLogin();
                return;
            }
            sendChatMessage();
        }
    }

    /**
     * In this room the video effect and quick chat buttons are hidden and the chat entry is shown.
     * Both of the latter get this fragment as click listener. A show event is reported on each
     * call, even without a bottom layout.
     */
    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        if (bottomLayout != null) {
            bottomLayout.findViewById(R.id.el_live_anchor_opt_video_effect_iv).setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.el_live_anchor_opt_chat_tv).setVisibility(View.VISIBLE);
            bottomLayout.findViewById(R.id.el_live_anchor_opt_chat_tv).setOnClickListener(this);
            bottomLayout.findViewById(R.id.el_live_anchor_opt_chat_quick_iv).setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.el_live_anchor_opt_chat_quick_iv).setOnClickListener(this);
        }
        ELActionNodeReport.reportShow("输入框", "界面展示", MapUtils.singletonMap("source", "主播"));
    }

    /**
     * Starting a PK from the button also hides its badge and reports the click.
     */
    @Override
    protected void onPkClick() {
        pkPresenter.onPkStart();
        pkButton.hideBadge();
        ELActionNodeReport.reportClick("直播播放页", "pk图标");
    }

    @Override
    public void onLiveEnd() {
    }
}

/*
 * Runs the anchor side of a video live room: camera facing and mirroring, the beauty popup, the
 * prop and gift panel, the more-options menu and the PK flow. PK messages reach the PkListener
 * methods through presenterHelper in dispatchEvent, and each handler updates pkController, the
 * streaming session in sessionController and the co-host state in connectUser and channelInfo.
 * onPkPrepare reconfigures transcoding, waits for a preview callback, then publishes and joins the
 * channel. Give-up, a forced end, a cancelled restart, PKErrorEvent codes 5 and 3, and a PK peer
 * going offline all return to solo publishing through restartStream.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.live.dispatch.PkListener;
import com.obtara.easylive.live.listener.ResultCallback;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.overlay.GiftController;
import com.obtara.easylive.live.overlay.PkController;
import com.obtara.easylive.live.overlay.SoundPlayer;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.view.AnchorLianmaiApplicantsDialog;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.PKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PkCancelRestartMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkGiveUpMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.live.websocket.model.PkUseCompetePropMsg;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.live.websocket.model.UsePKPunishPropMsg;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.ELVideoPKMuteEvent;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.PKErrorEvent;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.mc.ChannelInfoResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.LivePublishStudio;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.publisher.view.BeautifyPopupWindow;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveVideoAnchorFragment extends LiveAnchorFragment implements BeautifyPopupWindow.BeautifyListener, ELVerbatimLrcView.LineChangeListener, MiniPlayerLayout.AudioRoomLyricEndListener, PkListener {
    /**
     * Whether the mirror option may be toggled. toggleMirrorEnabled flips it on each camera switch
     * that reaches the session, and the mirror menu item is dimmed to alpha 0.2 while it is false.
     */
    protected boolean mirrorEnabled = true;
    // 当前摄像头：0 为前置，1 为后置
    protected int cameraFacing = 0;
    /**
     * The mirror choice. initData loads it from the ANCHOR_MIRROR preference and onDestroyView
     * writes it back. refreshMirrorState pushes it to the session whenever the output mirror
     * differs.
     */
    protected boolean mirrorOn;
    protected ImageView effectView;
    /**
     * Target for the next solo publish. restartStream sets it, and the delayed task in that
     * method's preview callback reads it about a second later.
     */
    private Rtmp rtmp;
    /**
     * Set only in the back-press callback from isLiveFinishing. While it is true, restartStream
     * still tears the stream down but installs no preview callback, so publishing never restarts.
     */
    private boolean finishing;
    private BeautifyPopupWindow effectPopup;
    /**
     * One-shot first-use PK guide timer from startPkTimer. onPkPrepare and onDestroyView dispose
     * it and set it to null.
     */
    private Disposable pkFirstTimer;
    /**
     * Repeating guide check from startPkInterval. showPkGuide disposes it once the guide appears.
     */
    private Disposable pkFirstInterval;
    private PkController pkController;
    private Dialog pkGuideDialog;
    /**
     * Counts startPkTimer calls. The first expiry with the PK button hidden re-arms the timer once
     * more; after that the interval check takes over.
     */
    private int pkCheckCount;
    /**
     * Period in seconds of the fallback guide check that starts after the second timed check.
     */
    private int pkFirstDelaySec = 3;
    /**
     * Opponent's nickname, set in onPkPrepare and onPkStart and used in the give-up chat text.
     */
    private String pkTargetName;
    private Dialog muteDialog;
    /**
     * Whether PK audio is muted. isPkMuted returns it, and only setPkMute changes it.
     */
    private boolean muteOn;
    private AnchorLianmaiApplicantsDialog anchorListDialog;

    /**
     * 礼物打赏&送礼提醒面板
     */
    private GiftController propPanel;

    /**
     * Switches the camera, then calls onOptionClicked. Unlike mirrorListener, it does not call the
     * wrapper's own onClick.
     */
    protected ELOptItemListenerWrapper switchCameraListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            switchCamera();
            onOptionClicked();
        }
    };

    protected ELOptItemListenerWrapper mirrorListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            toggleMirror();
        }
    };

    protected ELOptItemListenerWrapper propListener = new ELOptItemListenerWrapper() {
        @Override
        public void onClick(View view) {
            // Show type 1 with no gift. The gift-driven paths in onGiftReceived and
            // onUsePKPunishProp use type 2 with a gift.
            showPropPanel(1, null);
            onOptionClicked();
        }
    };

    /**
     * Tracks whether the mini song player is on screen. startMiniPlayer attaches this listener
     * each time the controller exists.
     */
    private MiniPlayerLayout.PlayerShowStateListener miniPlayerListener = new MiniPlayerLayout.PlayerShowStateListener() {
        @Override
        public void onShow() {
            miniPlayerShowing = true;
        }

        @Override
        public void onHide() {
            miniPlayerShowing = false;
        }
    };
    private boolean miniPlayerShowing;
    private boolean pendingPause;
    /**
     * Receives the PK events offered in dispatchEvent and calls this fragment's matching
     * PkListener methods.
     */
    private final PkListener.PkDispatcher presenterHelper = new PkListener.PkDispatcher(this);

    /**
     * The reminder timing travels as a serializable argument under args_pk_remind_time. onCreate
     * reads it back into pkRemindTimeInfo, and initData uses that to arm the guide timer.
     */
    public static LiveVideoAnchorFragment newInstance(ELPrepareConfigPKRemindTimeInfo pkRemindTimeInfo) {
        LiveVideoAnchorFragment fragment = new LiveVideoAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_pk_remind_time", pkRemindTimeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilding the menu makes the mirror item's label and alpha follow the new value.
     */
    private void toggleMirrorEnabled() {
        mirrorEnabled = !mirrorEnabled;
        buildMoreOptions();
    }

    @SuppressLint("CheckResult")
    private void switchCamera() {
        // A click within one second of the previous one is refused with a toast, so the camera is
        // not switched twice mid-transition.
        if (AppUtil.isFastClickWithin(1000)) {
            ToastUtils.showShortResId(R.string.el_mirror_click_toofast);
            return;
        }

        // The emitted value is not used. The chain only moves the switch onto the main thread.
        Observable.just(cameraFacing).observeOn(IoSchedulers.mainThread()).subscribe(new ConsumerCallback<Integer>() {
            @Override
            public void onValue(Integer currentFacing) {
                // Alternates between 0 and 1: 0 (front) becomes 1 (back), and 1 wraps back to 0.
                // The analytics label is chosen from the new value.
                cameraFacing = (LiveVideoAnchorFragment.this.cameraFacing + 1) % 2;
                //切换摄像头行为保存
                AnalyticsHelper.onEvent(getActivity(), "直播_更多_切换摄像头", cameraFacing == 1 ? "后置摄像头" : "前置摄像头");
                if (null != sessionController) {
                    //切换摄像头
                    sessionController.switchCamera();
                    toggleMirrorEnabled();
                }
            }
        });
    }

    /**
     * toggleFrontCameraMirror flips the output rather than setting it, so it is called only when
     * the session's mirror differs from mirrorOn. An unconditional call would invert a state that
     * already matches.
     */
    private void refreshMirrorState() {
        if (null != sessionController && mirrorOn != sessionController.isOutputMirror()) {
            sessionController.toggleFrontCameraMirror();
        }
    }

    /**
     * Returns to solo publishing. It clears the transcoding overrides that onPkPrepare set, drops
     * the co-host, leaves the channel, restores the non-PK layout, stops the mini player, and
     * resets recording and audio retry. The new rtmp is stored first so the delayed publish below
     * can read it.
     */
    private void restartStream(final Rtmp rtmp) {
        // Width and height 0 and rate values 1 replace the PK transcoding values from onPkPrepare.
        // The bit rate is included here even though onPkPrepare does not set it.
        sessionController.customWidth = 0;
        sessionController.customHeight = 0;
        sessionController.customFrameRate = 1;
        sessionController.customBitRate = 1;
        connectUser = null;
        this.rtmp = rtmp;
        stopLiveChannel();
        setPkLayout(false);
        stopMiniPlayer();
        sessionController.stopRecordingAndResetState();
        sessionController.resetAudioRetry();
        // While finishing, no callback is set, so nothing republishes after the teardown above.
        if (!finishing) {
            sessionController.setCallback(new LivePublishStudio.PreviewCallback() {
                @Override
                public void onFilterChanged() {
                    // Publishing restarts only once the filter-change callback fires. The
                    // channel-publishing flag and the texture upload callback are cleared first,
                    // and the first-frame report is re-armed for the new stream.
                    sessionController.setAgoraPublishing(false);
                    sessionController.setTextureUploadCallback(null);
                    sessionController.setFirstFrameReportPending(true);
                    // 加延迟
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io()).compose(ApiTransformers.<Long>bindToLifecycle(LiveVideoAnchorFragment.this)).subscribe(new ConsumerCallback<Long>() {
                        @Override
                        public void onValue(Long integer) {
                            pkController.attachSelfView(sessionController.getPreviewContainer());
                            sessionController.setRtmp(LiveVideoAnchorFragment.this.rtmp);
                            sessionController.startPublish();
                            sessionController.setCallback(null);
                        }
                    });
                }

                @Override
                public void onBeautyChanged() {

                }
            });
        }
    }

    /**
     * Builds the two-entry userinfo list on the start message, opponent first and self second. It
     * copies the message's userid onto pkuserinfo when that is present, and a null user is still
     * added as a null entry.
     */
    private void fillPkUserList(PkStartMsg starMsg) {
        List<MCUser> userInfo = new ArrayList<>();
        MCUser pkUSerInfo = starMsg.pkuserinfo;
        if (pkUSerInfo != null) {
            pkUSerInfo.userid = starMsg.userid;
        }

        userInfo.add(starMsg.targetuserinfo);
        userInfo.add(starMsg.pkuserinfo);
        starMsg.userinfo = userInfo;
    }

    private void showPkGuide(Disposable timer) {
        // The per-user PK_FIRST flag is set to 1 before anything else. startPkTimer and
        // startPkInterval only arm while it reads 0, so the guide is never scheduled again.
        PrefsUtils.putString2("PK_FIRST" + UserSession.getUserInfo().getUserId(), "1");
        // Disposing the timer that triggered the guide stops an interval from repeating.
        if (timer != null) {
            timer.dispose();
        }
        // The dialog is built once and reused. Confirming dismisses it, reports the click and runs
        // onPkClick; the wait button only dismisses it.
        if (pkGuideDialog == null) {
            pkGuideDialog = DialogHelper.showConfirmDialogWithButtons(liveActivity, AppResources.getString(R.string.el_live_pk_toast), "",
                    AppResources.getString(R.string.el_live_pk_forward), AppResources.getString(R.string.el_live_pk_wait),
                    (dialog, which) -> {
                        dialog.dismiss();
                        ELActionNodeReport.reportClick("pk引导弹窗", "点击去pk");
                        onPkClick();
                    }, (dialog, which) -> dialog.dismiss());
        }
        // Checking isShowing avoids a second show call while the dialog is already visible.
        if (!pkGuideDialog.isShowing()) {
            pkGuideDialog.show();
        }
        ELActionNodeReport.reportShow("直播房间页","pk引导弹窗");

    }

    //接麦的观众断开连接
    private void handleMultiVideoLeave(MLLeaveChannelMessage msg) {
        // Clears connectUser only when the leaving user is the current co-host. It then shrinks
        // the right-bottom area and, through notifyPkResult, destroys the room callback and clears
        // the remote video container.
        KTVLog.d(logTag, "handleMultiVideoLeaveChannel" + msg);
        //判断离开的是不是当前连麦用户
        if (connectUser != null && msg.userid == connectUser.userid) {
            //重置连麦状态将connectUser改为空
            connectUser = null;
        }
        fitRightBottomArea(false);
        notifyPkResult();
    }

    private void showPropPanel(int showType, EasyLiveMessageGift gift) {
        // Created lazily on first use, with the current session and stream controller, and kept
        // until onDestroyView sets it to null. The show type picks between the full panel and a
        // single gift reminder.
        if (propPanel == null) {
            propPanel = new GiftController(liveActivity, getSessionInfo(), sessionController);
        }
        //如果是送道具
        if (propPanel.isMainType(showType)) {
            propPanel.showPanel();
        } else {
            //是否是提醒送道具礼物
            propPanel.showGift(gift);
        }
    }

    /**
     * The first mute by this user, tracked by a preference keyed on the user id, asks for
     * confirmation. The flag is cleared before the dialog shows, so even after a cancel later
     * mutes apply directly. Unmuting always applies directly.
     */
    private void handlePkMuteEvent(ELVideoPKMuteEvent event) {
        if (PreferenceHelper.getInstance().getBoolean("el_video_pk_anchor_first_use_mute_function" + UserSession.getUserInfo().userId, true)
                && event.isMute()) {
            PreferenceHelper.getInstance().putBoolean("el_video_pk_anchor_first_use_mute_function" + UserSession.getUserInfo().userId, false);
            if (muteDialog == null) {
                // Built once, so its confirm action keeps the event passed the first time. The
                // preference above lets the dialog show only once per user anyway.
                muteDialog = DialogHelper.showConfirmDialogWithButtons(liveActivity,
                        getString(R.string.el_video_pk_mute_tip_confirm, event.getTargetUserName()), "",
                        "关闭", getString(R.string.app_cancel),
                        (dialog, which) -> onMuteConfirm(event, dialog, which),
                        (dialog, which) -> onMuteDismiss(dialog, which));
            }
            muteDialog.show();
        } else {
            applyPkMute(event);
        }
    }

    /**
     * Applies a mute change in three places: the local muteOn state, the streamer's remote audio
     * for the target user, and the PK controller, which sends the request.
     */
    private void applyPkMute(ELVideoPKMuteEvent event) {
        setPkMute(event.isMute());
        if (null != liveStreamer) {
            liveStreamer.setRemoteAudioMuted(event.getTargetUserId(), event.isMute());
        }
        if (null != pkController) {
            //发送 PK Mute 请求
            pkController.onMuteEvent(event);
        }
    }

    @SensorsDataInstrumented
    private void onMuteConfirm(ELVideoPKMuteEvent event, DialogInterface dialog, int which) {
        // Acts on the choice first, then forwards the click to dialog tracking.
        applyPkMute(event);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onMuteDismiss(DialogInterface dialog, int which) {
        muteDialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * With mirroring disabled, the toggle changes nothing except telling a connected stream to
     * stay unmirrored. Otherwise mirrorOn flips, the menu and a toast reflect it, and the new
     * state goes to the streamer when connected and to the local preview.
     */
    private void toggleMirror() {
        //镜像开关没有被禁用
        if (mirrorEnabled) {
            //取反
            mirrorOn = !mirrorOn;
            //刷新更多面板选项
            buildMoreOptions();
            //上报镜像开关事件
            AnalyticsHelper.onEvent(getActivity(), "开播镜像", new HashMap<String, String>() {{
                put("type", mirrorOn ? "开" : "关");
            }});
            //镜像打开关闭提示
            ToastUtils.showShortResId(mirrorOn ? R.string.el_video_mirroring_on_toast : R.string.el_video_mirroring_off_toast);
        } else {
            // Disabled mirroring forces the connected stream to an unmirrored picture, then
            // returns before mirrorOn or the preview is touched.
            if (isConnectingChannel()) {
                liveStreamer.setMirrorState(false, mirrorEnabled);
            }
            return;
        }
        //是否正在连麦
        if (isConnectingChannel()) {
            liveStreamer.setMirrorState(mirrorOn, mirrorEnabled);
        }
        // This flips the preview mirror rather than setting it. refreshMirrorState later brings it
        // back in line with mirrorOn if the two drifted apart.
        if (null != sessionController) {
            //前置镜像切换
            sessionController.toggleFrontCameraMirror();
        }
    }

    /**
     * The PK button shows only when a pkconfig exists and its enabled value is 1. A missing config
     * also hides it.
     */
    private void updatePkVisibility() {
        //PK服务是否开启
        if (ServerConfigManager.getInstance().getServerConfig().getPkconfig() == null
                || ServerConfigManager.getInstance().getServerConfig().getPkconfig().enabled != 1) {
            //不显示pk icon
            pkButton.setVisibility(View.GONE);
        } else {
            //显示pk icon
            pkButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits remainTime seconds while PK_FIRST is 0, then shows the guide if the PK button is
     * visible. Otherwise the first expiry re-arms for the gap between the second and first
     * reminder times, and later expiries start the interval check. Example: first 60 and second
     * 180 wait 60 s, then 120 s more, then check every pkFirstDelaySec seconds.
     */
    private void startPkTimer(final int remainTime) {
        //提醒检查次数 ++
        pkCheckCount++;
        if ("0".equals(PrefsUtils.getString("PK_FIRST" + UserSession.getUserInfo().getUserId(), "0"))) {
            // bindToActivity ties the wait to the host activity. The disposable is kept so
            // onPkPrepare and onDestroyView can cancel it.
            pkFirstTimer = Observable.timer(remainTime, TimeUnit.SECONDS)
                    .compose(ApiTransformers.<Long>bindToActivity(liveActivity))
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (pkButton.getVisibility() == View.VISIBLE) {
                                showPkGuide(pkFirstTimer);
                            } else if (pkCheckCount < 2) {
                                startPkTimer(pkRemindTimeInfo.getSecondTime() - pkRemindTimeInfo.getFirstTime());
                            } else {
                                startPkInterval(pkFirstDelaySec);
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Rechecks the PK button every intervalTime seconds, under the same flag guard. It shows the
     * guide once the button is visible, and showPkGuide then disposes this interval.
     */
    private void startPkInterval(final int intervalTime) {
        if ("0".equals(PrefsUtils.getString("PK_FIRST" + UserSession.getUserInfo().getUserId(), "0"))) {
            //循环task
            pkFirstInterval = Observable.interval(intervalTime, TimeUnit.SECONDS)
                    .compose(ApiTransformers.<Long>bindToActivity(liveActivity))
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (pkButton.getVisibility() == View.VISIBLE) {
                                showPkGuide(pkFirstInterval);
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * After each mute change, the current lyrics are resent through sendLyricsState.
     */
    private void setPkMute(boolean mute) {
        this.muteOn = mute;
        sendLyricsState(lyricsData);
    }

    @CallSuper
    @Override
    public void onReceiveRequestListUpdate(MLRequestListUpdateMessage msg) {
        super.onReceiveRequestListUpdate(msg);

        // While PK interaction is active, the co-host request badge stays hidden even after the
        // base class has updated it.
        if (connectBadgeView != null && pkController != null && pkController.isInteractionEnabled()) {
            connectBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBeautifyDismissed(String liveText) {
        // Reports the beauty statistics when the beauty popup closes, provided a session
        // controller exists.
        if (null != sessionController) {
            sessionController.reportBeautyStatistics(liveText);
        }
    }

    @Override
    public void onPkVideoMute(ELVideoPKMuteMsg muteMsg) {
        //如果是我自己
        if (UserSession.isLoggedInUserId(ParseUtils.parseInt(muteMsg.getTargetuserid())) && muteMsg.IsMute()) {
            ToastUtils.showShortMessage(getString(R.string.el_video_pk_mute_closed_for_target));
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // The audience count starts at 0 once the base views are built.
        notifyAudienceChanged(0);
    }

    @Override
    protected void onChannelInfoResult(ChannelInfoResult channelInfo, boolean chatParty) {
        super.onChannelInfoResult(channelInfo, chatParty);
        // New channel info resets the room callback and operation helper and hides the PK badge
        // and button. updatePkVisibility shows the button again later, when the bottom layout is
        // built or a co-host leaves or is rejected.
        if (null != roomCallbackRef) {
            roomCallbackRef.resetState();
        }
        resetOperationHelper();
        pkBadgeView.setVisibility(View.GONE);
        pkButton.setVisibility(View.GONE);
    }

    @Override
    public void onPkGiveUp(PkGiveUpMsg givUpMsg) {
        // Any give-up unmutes, returns to solo publishing at the message's rtmp, then posts a chat
        // line. At stage 3 the line only says who left; at other stages it also names the other
        // side as winner. The leaver is found by comparing giveupuserid with the room's anchor id,
        // and the opponent's name falls back to the default word.
        setPkMute(false);
        restartStream(givUpMsg.rtmp);
        String remindText = "对方";
        if (givUpMsg.stage == 3) {
            if (getSessionInfo().getAnchorid() == givUpMsg.giveupuserid) {
                remindText = getSessionInfo().getAnchorinfo().nickName + "离开了本场PK";
            } else {
                remindText = (pkTargetName != null ? pkTargetName : remindText) + "离开了本场PK";
            }
        } else {
            if (getSessionInfo().getAnchorid() == givUpMsg.giveupuserid) {
                remindText = getSessionInfo().getAnchorinfo().nickName + "离开了PK，" + (pkTargetName != null ? pkTargetName : remindText) + "获得本场胜利";
            } else {
                remindText = (pkTargetName != null ? pkTargetName : remindText) + "离开了PK，" + getSessionInfo().getAnchorinfo().nickName + "获得本场胜利";
            }
        }
        dispatchTextMessage(remindText);
    }

    @Override
    public void onUsePKPunishProp(UsePKPunishPropMsg usePKPunishPropMsg) {
        super.onUsePKPunishProp(usePKPunishPropMsg);
        // Only the loser, and only when that is the logged-in user, gets the punishment reminder.
        // A gift built from the message's showtype opens the panel with type 2.
        if (ValidateUtils.isNotNull(usePKPunishPropMsg) && UserSession.isLoggedInUserId(usePKPunishPropMsg.loserid)) {
            EasyLiveMessageGift easyLiveMessageGift = new EasyLiveMessageGift();
            easyLiveMessageGift.setShowtype(usePKPunishPropMsg.showtype);
            showPropPanel(2, easyLiveMessageGift);
        }

    }

    @Override
    public void onUseCompeteProp(PkUseCompetePropMsg msg) {
        // Prop effects are skipped until a PK controller exists.
        if (pkController != null) {
            pkController.showPropEffect(msg.propinfo);
        }
    }

    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
    }

    protected void showApplicantsDialog() {

        // Lists co-host applicants. Inviting one closes the list and accepts the connection as a
        // non-PK link, while the remove action does nothing.
        anchorListDialog = new AnchorLianmaiApplicantsDialog(liveActivity, getSessionInfo(), new UserRequestListener() {
            @Override
            public void inviteUser(MCUser requestUser, ResultCallback callback) {
                if (anchorListDialog != null) {
                    anchorListDialog.dismiss();
                }
                //上麦
                acceptConnect(requestUser, callback, false);
            }

            @Override
            public void removeUser(MCUser requestUser, ResultCallback callback) {

            }

        });
        anchorListDialog.show();
    }

    @Override
    public void onAsyncPassTime(PKAsyncPassTimeMsg pkAsyncPassTimeMsg) {
        // Forwards the elapsed-time sync to the PK controller when one exists.
        if (pkController != null) {
            pkController.onAsyncPassTime(pkAsyncPassTimeMsg);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If the preference is missing, the value is false, so mirroring starts off.
        mirrorOn = PrefsUtils.getBoolean("ANCHOR_MIRROR", false);

        // Each RxBus subscription is bound to the fragment lifecycle, so the subscriptions end
        // when the fragment does.
        RxBus.getInstance().observeEvents(ContributionGiftEvent.class).compose(ApiTransformers.bindToLifecycle(this)).subscribe(new BaseRxObserver<ContributionGiftEvent>() {
            @Override
            public void onRxBusEvent(ContributionGiftEvent event) {
                ToastUtils.showLongResource(R.string.el_pk_contribution_send_gift_error_anchor);
            }
        });
        RxBus.getInstance().observeEvents(PKErrorEvent.class).compose(ApiTransformers.bindToLifecycle(this)).subscribe(new BaseRxObserver<PKErrorEvent>() {
            @Override
            public void onRxBusEvent(PKErrorEvent baseEvent) {
                if (baseEvent != null) {
                    // Error codes 5 and 3 restart solo publishing at the room's own rtmp. Other
                    // codes and null events are ignored.
                    if (baseEvent.code == 5 || baseEvent.code == 3) {
                        LiveVideoAnchorFragment.this.restartStream(getSessionInfo().getRtmp());
                    }
                }
            }
        });
        RxBus.getInstance().observeEvents(ELVideoPKMuteEvent.class).compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new BaseRxObserver<ELVideoPKMuteEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELVideoPKMuteEvent event) {
                        handlePkMuteEvent(event);
                    }
                });
        // The guide timer is armed only when reminder timing arrived in the arguments.
        if (ValidateUtils.isNotNull(pkRemindTimeInfo)) {
            startPkTimer(pkRemindTimeInfo.getFirstTime());
        }
    }

    /**
     * Destroys the room callback, only when session info exists, and clears the remote video
     * container. It runs when a co-host leaves or is rejected, when a user goes offline outside
     * PK, and when the live ends.
     */
    protected void notifyPkResult() {
        if (getSessionInfo() != null) {
            if (null != roomCallbackRef) {
                roomCallbackRef.destroy();
            }
        }
        if (null != liveStreamer) {
            liveStreamer.clearRemoteContainer();
        }
    }

    @Override
    protected void onMoreOptionsShown() {
        super.onMoreOptionsShown();
        // Skipped on the first resume. Otherwise the mirror state is resynced half a second after
        // the menu opens.
        if (!isFirstResume) {
            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMirrorState();
                }
            }, 500);
        }
    }

    @Override
    public void onPkPrepare(PkPrepareMsg pkPrepareMsg) {
        // A PK that is prepared before the guide fires cancels the guide and marks it as seen, so
        // it never appears later.
        if (pkFirstTimer != null) {
            pkFirstTimer.dispose();
            pkFirstTimer = null;
            PrefsUtils.putString2("PK_FIRST" + UserSession.getUserInfo().getUserId(), "1");
        }
        // A running screen recording is stopped and its dialog dropped before the PK layout takes
        // over.
        if (screenRecordDialog != null && screenRecordDialog.isRecording()) {
            screenRecordDialog.stopRecording(false, false);
            screenRecordDialog = null;
        }
        setLiveConnecting(true);
        if (pkController == null) {
            pkController = new PkController(this, getSessionInfo());
        }
        // Pattern 0 shows the match-success text and any other pattern the accept-success text.
        // The tip is removed after one second.
        pkController.showPunishTip(pkRootLayout, pkPrepareMsg.config.pattern == 0 ? AppResources.getString(R.string.el_pk_match_success_toast) : AppResources.getString(R.string.el_pk_accept_success_toast));
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io())
                .compose(ApiTransformers.<Long>bindToActivity(liveActivity))
                .subscribe(new ConsumerCallback<Long>() {
                    @Override
                    public void onValue(Long aLong) {
                        pkController.removePunishTip();
                    }
                });
        // The pkid is stored on the session and on channelInfo, and onJoinChannelSuccess later
        // uses it for the PK request.
        liveActivity.getSessionInfo().setPkid(pkPrepareMsg.pkid);
        setPkLayout(true);

        connectUser = pkPrepareMsg.targetuserinfo;
        pkTargetName = pkPrepareMsg.targetuserinfo.nickname_blob;
        channelInfo = pkPrepareMsg.config;
        channelInfo.pkid = pkPrepareMsg.pkid;
        // Transcoding size and frame rate come from the PK config. restartStream resets them when
        // the PK ends.
        sessionController.customWidth = channelInfo.transcodingwidth;
        sessionController.customHeight = channelInfo.transcodingheight;
        sessionController.customFrameRate = channelInfo.transcodingfps;
        pkController.attachPkView(pkRootLayout, connectUser);
        sessionController.prepareStudio();
        stopMiniPlayer();
        sessionController.resetAudioRetry();
        // This waits for the beauty-change callback rather than the filter change. The callback
        // attaches the self preview and hands the prepare message to the controller at once. A
        // second later it publishes, enables PK interaction and joins the channel with
        // channelInfo, then clears the callback so it runs only once.
        sessionController.setCallback(new LivePublishStudio.PreviewCallback() {
            @Override
            public void onFilterChanged() {

            }

            @Override
            public void onBeautyChanged() {
                pkController.attachSelfView(sessionController.getPreviewContainer());
                Observable.timer(1, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io())
                        .compose(ApiTransformers.<Long>bindToLifecycle(LiveVideoAnchorFragment.this))
                        .subscribe(new ConsumerCallback<Long>() {
                            @Override
                            public void onValue(Long aLong) {
                                sessionController.startPublish();
                                // Interaction is enabled before joining, so onJoinChannelSuccess
                                // and onUserJoined take their PK branch.
                                pkController.setInteractionEnabled(true);
                                startLiveChannel(channelInfo, false);
                                sessionController.setCallback(null);
                            }
                        });
                pkController.onPkPrepare(pkPrepareMsg);
            }
        });
    }

    /**
     * Switches the UI between PK and normal. The connect icon and sticker view hide during PK, and
     * the connect badge shows only outside PK when mixing is supported and requests are pending.
     * Leaving PK restores the room background, releases the PK controller and sets the session
     * pkid to 0.
     */
    protected void setPkLayout(boolean onPk) {
        connectIcon.setVisibility(onPk ? View.INVISIBLE : View.VISIBLE);
        //连麦 红点显示
        connectBadgeView.setVisibility((getSessionInfo().isSupportMix() && !onPk && connectBadgeView.getBadgeCount() > 0) ? View.VISIBLE : View.GONE);
        newStickerGlobalView.setVisibility(onPk ? View.GONE : View.VISIBLE);
        if (!onPk) {
            if (liveActivity.getRoomBackground() != null) {
                liveActivity.getRoomBackground().setBackgroundResource(R.color.el_live_room_bg);
            }
            if (pkController != null) {
                KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoAnchorFragment中handlePK()");
                pkController.release();
            }
            liveActivity.getSessionInfo().setPkid(0);
        } else if (liveActivity.getRoomBackground() != null) {
            liveActivity.getRoomBackground().setBackgroundResource(R.drawable.el_pk_bg);
        }
    }

    @Override
    public void onFirstBlood(PKFirstBloodMsg pkFirstBloodMsg) {
        if (pkController != null) {
            // The last argument tells the controller whether first blood went to this anchor
            // rather than the opponent.
            pkController.showPkResultText(pkFirstBloodMsg.userinfo.headphoto,
                    String.valueOf(pkFirstBloodMsg.addition),
                    pkFirstBloodMsg.anchorid == getSessionInfo().getAnchorid());
        }
        if (chatMessageHandler != null) {
            chatMessageHandler.onPkFirstBloodMessage(pkFirstBloodMsg);
        }
        //播放pk声音
        SoundPlayer.playSound(getContext(), "pk/el_first_blood.mp3");

    }

    @Override
    public void onPkStart(PkStartMsg startMsg) {
        if (ValidateUtils.isNotNull(startMsg)) {
            // Clears the prepare tip and any previous PK state before filling the two-user list
            // and starting the PK view. The message's mute flag is applied both locally and to the
            // opponent's remote audio.
            pkController.removePunishTip();
            pkController.stopPk();
            //pk 双方存入userinfo列表
            fillPkUserList(startMsg);
            pkController.onPkStart(startMsg);
            pkTargetName = startMsg.targetuserinfo.nickname_blob;
            pkController.scheduleNicknameTips(pkRootLayout, "与" + startMsg.targetuserinfo.nickname_blob + "的PK开始了");
            setPkMute(startMsg.isMute());
            if (liveStreamer != null) {
                liveStreamer.setRemoteAudioMuted(startMsg.targetuserinfo.userid, startMsg.isMute());
            }
        }
    }

    @Override
    protected PKStateCallback getToolbarConfig() {
        // The PK controller also serves as the toolbar's PK state callback. It is null until
        // initPublishStudio or onPkPrepare creates it.
        return pkController;
    }

    @Override
    public void onLiveEnd() {
        notifyPkResult();
    }

    @Override
    public void onPkUpdateScore(PkUpdateScoreMsg pkUpdateScoreMsg) {
        //更新pk 分数
        pkController.onScoreUpdated(pkUpdateScoreMsg);
    }

    @Override
    public void onPkEnd(PkEndMsg endMsg) {
        // A bforce of 0 is a normal end, and the controller shows the result. Any other value
        // unmutes and returns straight to solo publishing.
        if (endMsg.bforce == 0) {
            //正常pk结束
            pkController.onPkEnd(pkRootLayout, endMsg);
        } else {
            setPkMute(false);
            restartStream(endMsg.rtmp);
        }
    }

    @Override
    protected void onForegroundRestore() {
        // Unmutes the co-host audio that stopLiveOnBackground muted.
        if (connectUser != null) {
            liveStreamer.muteRemoteAudio(connectUser.userid, false);
        }
    }

    @Override
    public void onPkInvitationUpdate(PKInvitationUpdateMsg msg) {
        pkController.showPkPendingIcon(pkBadgeView);
    }

    @Override
    public void onRemoteVideoStopped(int uid) {
        super.onRemoteVideoStopped(uid);
        if (pkController != null && pkController.isInteractionEnabled()) {
            pkController.setInteractionEnabled(false);
        }
    }

    @Override
    public void onMicVideoChanged(int uid) {
        super.onMicVideoChanged(uid);
        // Outside an active PK, the mic user's video goes into the multi-live container. During PK
        // the remote view is set through the controller's setPkView in onUserJoined.
        if (pkController == null || !pkController.isInteractionEnabled()) {
            liveStreamer.setRemoteVideoView(uid, liveActivity.getMultiLiveContainer());
        }
    }

    /**
     * In PK this sends the PK request for the current pkid, configures publishing and restarts
     * volume sampling. Otherwise the co-host link is reported ready and published.
     */
    @Override
    public void onJoinChannelSuccess() {
        super.onJoinChannelSuccess();
        // Without session info, neither the PK nor the co-host branch runs.
        if (getSessionInfo() == null) {
            return;
        }
        if (pkController != null && pkController.isInteractionEnabled()) {
            pkController.sendPkRequest(channelInfo.pkid, null);
            liveStreamer.configPublish(channelInfo, getSessionInfo().getAnchorid(), true);
            startVolumeSampling();
        } else {
            disconnectAnchorMic();
        }
    }

    @Override
    protected void onSingClick() {
        // Singing is refused during a plain co-host link but allowed during an active PK.
        if (isConnectingChannel() && (pkController == null || !pkController.isInteractionEnabled())) {
            ToastUtils.showShortResource(R.string.el_anchor_sing_song_mai_error);
            return;
        }
        super.onSingClick();
    }

    @Override
    public void onLineChanged(String lrc) {
        sendLyricsState(lrc);
    }

    @Override
    public void onReceiveRemoteVideo() {
        super.onReceiveRemoteVideo();
        // Receiving remote video during PK keeps interaction enabled; outside PK it releases the
        // operation helper.
        if (pkController != null && pkController.isInteractionEnabled()) {
            pkController.setInteractionEnabled(true);
        } else {
            releaseOperationHelper();
        }
    }

    @Override
    public void onUserOffline(int uid) {
        super.onUserOffline(uid);

        // During PK, the peer going offline disables interaction and, when a co-host and session
        // exist, returns to solo publishing. Outside PK the room callback is destroyed and the
        // remote view cleared.
        if (pkController != null && pkController.isInteractionEnabled()) {
            pkController.setInteractionEnabled(false);
            if (connectUser != null && getSessionInfo() != null) {
                restartStream(getSessionInfo().getRtmp());
            }
        } else {
            notifyPkResult();
        }
    }

    @Override
    protected void startMiniPlayer(PayPickSongModel runningModel, PayPickSongModel preModel, boolean isSocket) {
        super.startMiniPlayer(runningModel, preModel, isSocket);
        // Listeners are attached after the base class starts the player, so show state, lyric end
        // and line changes all come back to this fragment.
        if (miniPlayerController != null) {
            miniPlayerController.setPlayerShowStateListener(miniPlayerListener);
            miniPlayerController.setLyricEndListener(this);
            miniPlayerController.setLineChangeListener(this);
        }
    }

    @Override
    public void onReceiveMLJoinChannel(MLJoinChannelMessage msg) {
        super.onReceiveMLJoinChannel(msg);
        // A join with livetype 1 shows the co-host as a mic user. The co-host's userid is
        // overwritten with the id in the message whenever the two differ.
        if (connectUser != null) {
            if (msg.livetype == 1) {
                showMicUser(connectUser, true);
            }
            if (connectUser.userid != msg.userid) {
                KTVLog.d(logTag, "mToConnectUserId update " + msg.userid);
                connectUser.userid = msg.userid;
            }
        }
        fitRightBottomArea(true);
    }

    @Override
    public void onUserJoined(int uid) {
        super.onUserJoined(uid);
        // During PK the joiner is added to transcoding with true and given the PK view; otherwise
        // it is added with false.
        if (pkController != null && pkController.isInteractionEnabled()) {
            if (liveStreamer != null) {
                liveStreamer.addTranscodingUser(uid, true);
            }
            pkController.setPkView(uid, liveStreamer);
        } else {
            if (liveStreamer != null) {
                liveStreamer.addTranscodingUser(uid, false);
            }
        }
    }

    @Override
    public void onTreasureBox(TreasureBoxMessage treasureBoxMessage) {
        super.onTreasureBox(treasureBoxMessage);
    }

    @Override
    public void onReceiveMLRejectChannel(MLRejectConnectMessage msg) {
        // A rejection restores the PK button and hides the co-host badge, then clears the room
        // callback and remote view. The base handler runs last.
        updatePkVisibility();
        hideConnectBadge();
        notifyPkResult();
        super.onReceiveMLRejectChannel(msg);
    }

    @Override
    protected void stopLiveOnBackground() {
        // While the app is in the background the co-host's audio is muted, and onForegroundRestore
        // unmutes it.
        if (connectUser != null) {
            liveStreamer.muteRemoteAudio(connectUser.userid, true);
        }
    }

    @Override
    public void disableSwitchButton() {
        super.disableSwitchButton();
        // The PK button follows the other switch buttons when they are disabled.
        pkButton.setEnabled(false);
    }

    @Override
    public void onLyricEnd() {
        // Sends the marker el_end through the same path as line changes to signal that the lyrics
        // have finished.
        sendLyricsState("el_end");
    }

    @Override
    public void onGiftReceived(EasyLiveMessageGift gift, boolean increase) {
        super.onGiftReceived(gift, increase);

        // Only prop gifts open the reminder panel, with type 2.
        if (gift != null && gift.isPropGift()) {
            showPropPanel(2, gift);
        }
    }

    @Override
    protected void onExtraRelease() {
        super.onExtraRelease();
        // The mirror state is resynced only while the live is active.
        if (liveActivity.isLiveActive()) {
            refreshMirrorState();
        }
    }

    @Override
    public void enableSwitchButton() {
        super.enableSwitchButton();
        // The PK button is re-enabled together with the other switch buttons.
        pkButton.setEnabled(true);
    }

    @Override
    public <T> boolean dispatchEvent(int eventId, T payload) {
        // PK events go to presenterHelper first. The base dispatcher sees an event only when the
        // helper returns false.
        return presenterHelper.dispatch(eventId, payload) || super.dispatchEvent(eventId, payload);
    }

    @Override
    public void onCompetePropAdded(PkCompetePropInfo compeProp) {
        if (pkController != null) {
            // Forwards a newly added compete prop to the PK controller when one exists.
            pkController.onCompetePropUpdate(compeProp);
        }
    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        effectView = bottomLayout.findViewById(R.id.el_live_anchor_opt_video_effect_iv);
        // This fragment handles the beauty button click in onClick. The PK button's visibility is
        // set from the server config once the bottom layout exists.
        effectView.setOnClickListener(this);
        updatePkVisibility();
    }

    @Override
    public void onCompetePropRemoved(PkCompetePropInfo compeProp) {
        if (pkController != null) {
            // Removing a prop replaces the controller's state map with the score carried in the
            // prop info.
            pkController.setPkStateMap(compeProp.pkCompetePropScore);
        }
    }

    @Override
    public void onPkEndPunish(PkEndPunishMsg pkEndPunishMsg) {
        // When the punishment ends, the PK is unmuted, the controller handles the punishment
        // message and a fixed chat line is posted.
        setPkMute(false);
        pkController.onPunishMsg(pkEndPunishMsg);
        dispatchTextMessage("惩罚时间到 本场PK结束");
    }

    @Override
    protected void onPkClick() {
        //主播等级需不低于pk最低等级
        if (getSessionInfo().getAnchorinfo().getAnchorLevel() >= ServerConfigManager.getInstance().getServerConfig().getPkconfig().levellimit) {
            pkController.refreshPkStatus();
            pkBadgeView.setVisibility(View.GONE);
        } else {
            ToastUtils.showShort("您的等级不够，暂时不能使用PK功能");
        }
    }

    @Override
    @CallSuper
    public void onClick(View view) {
        super.onClick(view);
        // Does nothing without session info. The beauty popup is created once, receives this
        // fragment as listener on every show, and opens at the bottom of the root view.
        if (view.getId() == R.id.el_live_anchor_opt_video_effect_iv) {
            if (sessionController == null || sessionController.getSessionInfo() == null) {
                return;
            }
            AnalyticsHelper.onEvent(getActivity(), "美颜按钮");
            AnalyticsHelper.onEvent(getActivity(), "直播页_美颜按钮");
            ELActionNodeReport.reportClick("直播间", "美颜");
            onOptionClicked();
            if (effectPopup == null) {
                effectPopup = new BeautifyPopupWindow(getContext(), "直播间");
            }
            //设置效果变化监听，进行美颜切换
            effectPopup.setListener(this);
            //弹窗浮动
            effectPopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the reminder timing passed by newInstance. Without arguments, pkRemindTimeInfo
        // keeps its inherited value.
        if (getArguments() != null) {
            pkRemindTimeInfo = (ELPrepareConfigPKRemindTimeInfo) getArguments().getSerializable("args_pk_remind_time");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (propPanel != null) {
            propPanel.hidePanel();
            propPanel = null;
        }
        // The mirror choice is saved here and read back in initData.
        PrefsUtils.putBoolean2("ANCHOR_MIRROR", mirrorOn);
        if (effectPopup != null) {
            effectPopup.dismiss();
            effectPopup = null;
        }

        if (pkController != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoAnchorFragment中onDestroyView()");
            pkController.release();
        }
        // Only the one-shot guide timer is disposed here. The repeating check is bound to the
        // activity by bindToActivity.
        if (pkFirstTimer != null) {
            pkFirstTimer.dispose();
            pkFirstTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendingPause) {
        }
    }

    @Override
    protected void onResumeHook() {
        // Volume sampling restarts on every resume.
        super.onResumeHook();
        //再次开启声音采样
        startVolumeSampling();
    }

    @Override
    protected void buildMoreOptions() {
        super.buildMoreOptions();

        // The base menu is built first. The secondary row then gets voice filter, prop, sound
        // preset, paster and intro items, in that order.
        moreOptionsListSecondary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(R.drawable.el_live_room_opt_audio_effect)
                .setTextResourceId(R.string.el_live_room_opt_audio_effect)
                .setListenerWrapper(voiceFilterClickListener)
                .build());

        moreOptionsListSecondary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(R.drawable.el_live_room_opt_prop)
                .setTextResourceId(R.string.el_live_room_opt_prop)
                .setListenerWrapper(propListener)
                .build());

        addSoundPresetOpt(moreOptionsListSecondary);
        addPasterOpt(moreOptionsListSecondary);
        addIntroOption(moreOptionsListSecondary);
        // Bit 0 of the rank hide type selects the off icon. For example, 3 has the bit set and 2
        // does not.
        boolean hideRank = (getSessionInfo().getRankHideType() & 0b0001) == 0b0001;

        moreOptionsListTertiary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(hideRank ? R.drawable.el_live_room_opt_anchor_rank_switch_off : R.drawable.el_live_room_opt_anchor_rank_switch_on)
                .setTextResourceId(R.string.el_live_room_opt_rank_switch)
                .setListenerWrapper(rankClickListener)
                .build());
        moreOptionsListTertiary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(R.drawable.el_live_room_opt_switch_camera)
                .setTextResourceId(R.string.el_live_room_opt_camera)
                .setListenerWrapper(switchCameraListener)
                .build());
        // The label reads "on" only when mirroring is both enabled and on. Disabled mirroring dims
        // the item to alpha 0.2.
        moreOptionsListTertiary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(R.drawable.el_live_room_opt_mirror)
                .setTextResourceId(mirrorEnabled && mirrorOn ? R.string.el_live_room_opt_video_mirroring_on : R.string.el_live_room_opt_video_mirroring_off)
                .setItemAlpha(mirrorEnabled ? 1.0f : 0.2f)
                .setListenerWrapper(mirrorListener)
                .build());
        // Screen recording is offered only when it is supported and no live connection is in
        // progress.
        if (isScreenRecordSupported() && !isLiveConnecting) {
            moreOptionsListTertiary.add(new ELRoomMoreOptItem
                    .Builder()
                    .setImgResourceId(R.drawable.el_live_room_opt_record)
                    .setTextResourceId(R.string.el_live_room_opt_screen_record)
                    .setListenerWrapper(recordClickListener)
                    .build());
        }
        moreOptionsListTertiary.add(new ELRoomMoreOptItem
                .Builder()
                .setImgResourceId(R.drawable.el_live_room_opt_share)
                .setTextResourceId(R.string.el_live_room_opt_share)
                .setListenerWrapper(shareClickListener)
                .build());
        addLotteryOpt(moreOptionsListTertiary);
    }

    @Override
    public void onBeautifyChanged() {
        if (sessionController != null) {
            sessionController.switchFilter();
        }
    }

    @Override
    public void onPKLevelup(PKLevelupMsg levelUp) {
        // While enablepkranktime is positive and still in the future, level-up messages are
        // suppressed. For example, a timestamp one hour ahead hides them for that hour; zero or a
        // past time lets them through.
        boolean inRankFilterTime = ServerConfigManager.getInstance().getServerConfig().enablepkranktime > 0
                && new Date(ServerConfigManager.getInstance().getServerConfig().enablepkranktime).after(new Date(System.currentTimeMillis()));
        if (ValidateUtils.isNotNull(levelUp) && !inRankFilterTime) {
            LiveMessage liveMessage = new LiveMessage();
            // The chat line is formatted from the nickname and level title, coloured red and given
            // content type -2.
            liveMessage.setMsgbody(String.format(getString(R.string.el_pk_level_up), levelUp.nickname, levelUp.pklevel.getTitle()));
            liveMessage.setColor("#ff4c4c");
            liveMessage.setContentType(-2);
            chatMessageHandler.onLiveMessage(liveMessage);
            if (liveAnimationPresenter != null) {
                liveAnimationPresenter.showPkLevelup(levelUp);
            }
            if (pkController != null) {
                pkController.onLevelUp(levelUp);
            }
        }
    }

    @Override
    public void onReceiveMLLeaveChannel(MLLeaveChannelMessage msg) {
        super.onReceiveMLLeaveChannel(msg);
        updatePkVisibility();
        hideConnectBadge();
        // The base handling and the PK button and badge refresh run before the co-host is cleared.
        handleMultiVideoLeave(msg);
    }

    //连麦 onChannelReady
    @Override
    public void onReceiveMLEnable() {
        super.onReceiveMLEnable();
        hideConnectBadge();
    }

    @Override
    protected void onConnectClick() {
        //正在演唱付费点歌时不允许连麦
        if (miniPlayerController != null && miniPlayerController.getPlayingModel() != null
                && miniPlayerController.getPlayingModel().getPayId() != 0) {
            ToastUtils.showShortResource(R.string.el_anchor_sing_song_start_mai_error);
            return;
        }
        super.onConnectClick();
        // The applicants dialog opens only after the base click handling.
        showApplicantsDialog();
    }

    @Override
    public void initPublishStudio() {
        super.initPublishStudio();
        // A new PK controller is created on each studio init. onPkPrepare creates one only when
        // none exists.
        pkController = new PkController(this, getSessionInfo());
    }

    @Override
    protected boolean isLiveFinishing() {
        // The PK controller decides whether finishing may proceed. Its back-press callback sets
        // finishing, so restartStream no longer republishes, then finishes the activity.
        return pkController.canJoinPk(new BackPressFragment() {
            @Override
            public void onBackPressed() {
                KTVLog.w("onBackPressed onClickFinishButton to finish activity");
                finishing = true;
                finishActivity();
            }
        });
    }

    @Override
    public void dismissAllPopups() {
        // Hides or dismisses every popup this fragment owns without setting them to null, so each
        // can be shown again.
        super.dismissAllPopups();
        if (propPanel != null) {
            propPanel.hidePanel();
        }
        if (effectPopup != null) {
            effectPopup.dismiss();
        }
        if (pkGuideDialog != null) {
            pkGuideDialog.dismiss();
        }
        if (muteDialog != null) {
            muteDialog.dismiss();
        }
    }

    @Override
    public void onPkCancelRestart(PkCancelRestartMsg pkCancelRestartMsg) {
        // A cancelled restart returns to solo publishing at the given rtmp.
        restartStream(pkCancelRestartMsg.rtmp);
    }

    @Override
    protected boolean isPkMuted() {
        return muteOn;
    }

    @Override
    public void dismissPopupWindow() {
        super.dismissPopupWindow();
        // Besides the base popups, only the beauty popup is closed here.
        if (null != effectPopup) {
            effectPopup.dismiss();
        }
    }
}

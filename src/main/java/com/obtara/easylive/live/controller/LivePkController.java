/*
 * Runs the on-screen side of a two-anchor live PK match. It builds and places the PK view, the
 * video textures and the tip views, and it answers server messages: prepare, start, score, prop,
 * compete-prop, pass-time, level-up, end and punish. After attachPkView builds the view, onPkStart
 * stores the start message, seeds the scores and picks one of three paths by stage: the intro
 * animation, the punish countdown, or a catch-up pass through handlePkStageTick before the stage
 * timer starts. PkStageTimer ticks work out each stage change from the seconds left. For
 * participants, the ticks also send pass-time syncs, and onAsyncPassTime restarts the timer with
 * the pass time the server returns. onPkEnd switches to the punish countdown, and release tears
 * down the views, the dialogs and both timers.
 */
package com.obtara.easylive.live.controller;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.publish.agora.AgoraLivePublisher;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.controller.base.ControllerCallback;
import com.obtara.easylive.live.listener.BackPressListener;
import com.obtara.easylive.live.pk.ELPkFirstWinTipDialog;
import com.obtara.easylive.live.pk.ELVideoPKContributionListDialog;
import com.obtara.easylive.live.pk.PKDimens;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.EasyLivePKView;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkPropInfo;
import com.obtara.easylive.live.websocket.model.PkStageConfig;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ELVideoPKMuteEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.PKMvpUserInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.agora.rtc2.RtcEngine;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * PK 计时器控制器，负责管理PK场景中的定时任务、计分更新以及视频渲染等功能
 */
public class LivePkController extends BaseController implements ControllerCallback {

    private final IntermediaryFloatLayerFragment hostFragment;
    private final LiveBaseActivity activity;

    /**
     * Owns the PK dialogs and the current pk id; matching, interrupt and status dialogs are all
     * delegated to it.
     */
    private final PkDialogController pkHelper;
    private final SessionInfo sessionInfo;
    private EasyLivePKView pkView;
    private TextView propTipView;
    protected TextView punishTipView; // 惩罚效果
    private RelativeLayout.LayoutParams propTipParams;
    private RelativeLayout.LayoutParams punishTipParams;
    private TextureView localTextureView; // 本地视频画面
    private TextureView remoteTextureView;// 远程视频画面
    private PkScoreListener scoreListener; // 竞屏阶段分数回调
    /**
     * Phase values: 0 is set by showVideoView, 1 by onPkPrepare, 2 by onPkStart and 3 by onPkEnd;
     * the value is only passed on to pkHelper dialogs.
     */
    private int pkPhase;

    /**
     * Gates the MC dialog in updateStatusView, the interrupt dialog and the end-compete-prop
     * request; showVideoView resets it to false.
     */
    private boolean overlayVisible;

    private MCUser targetUser;
    /**
     * Both ids are set when attachPkView builds a new view, and they key the score map read by
     * getMyScore and getOpponentScore.
     */
    private int opponentUserId;
    private int myUserId;
    private PkStartMsg pkStartMsg;
    /**
     * Holds the latest scores; onPkStart replaces it with a seeded map and onScoreUpdate
     * overwrites it.
     */
    private PkUpdateScoreMsg scoreMsg;
    /**
     * True only while the compete screen is shown, between showCompetePkScreen and
     * endCompeteScreen; score changes are routed to it only while this is set.
     */
    private boolean pkInProgress;
    /**
     * Reset to 0 by finishPkView, so the next setLayoutMode call with a non-zero mode rebuilds the
     * remote texture.
     */
    private int layoutMode;
    /**
     * Set by showPendingIcon and used once: updateStatusView clears it on every call.
     */
    private boolean pendingAction;

    /**
     * This flag and competePropTriggered make the matching handlePkStageTick branches run once per
     * PK view; attachPkView clears them when it builds a new view.
     */
    private boolean propEffectTriggered;
    /**
     * Set by a pass-time message whose stage is neither prop nor competescreen; once set, the
     * stage timer stops sending the attack sync.
     */
    private boolean attackRequested;
    /**
     * Marks that the running stage timer's next onFinish should be skipped because a server pass
     * time will restart it.
     */
    private boolean attackAcked;

    private ELPkFirstWinTipDialog firstWinTipDialog;
    private boolean competePropTriggered;
    private PkStageTimer attackTimer;
    private PunishCountdownTimer punishTimer;
    /**
     * Holds only the two schedulePunishTips timers; release disposes them.
     */
    private final CompositeDisposable2 disposables = new CompositeDisposable2();
    private boolean propSent;
    private boolean competeScreenSent;

    /**
     * Score sink for users who are not PK participants; participants get score changes directly in
     * the PK view.
     */
    public interface PkScoreListener {
        void onScoreChanged(float myScore, float competitorScore);

        void onScoreReset();
    }

    /**
     * Result of submitPkRequest; either method may be skipped when the caller passes null.
     */
    public interface PkActionCallback {
        void onSuccess();

        void onFailure();
    }

    public LivePkController(IntermediaryFloatLayerFragment hostFragment, SessionInfo sessionInfo) {
        this.hostFragment = hostFragment;
        this.activity = hostFragment.getLiveActivity();
        this.sessionInfo = sessionInfo;
        pkHelper = new PkDialogController(hostFragment, sessionInfo);

        // 收到开始匹配事件时触发随机PK匹配
        if (CurrentUser.isSelfUserId(sessionInfo.getAnchorid())){
            // Registered only for the anchor's own session; the subscription ends with the host
            // fragment's lifecycle.
            RxBus.getInstance().observeEvents(ELMessageEvent.class)
                    .compose(LifecycleTransformers.bindFragment(hostFragment))
                    .subscribe(new SafeObserver<ELMessageEvent>() {
                        @Override
                        public void onRxBusEvent(@NonNull ELMessageEvent event) {
                            // The event name is compared without regard to case.
                            if ("ELWXStartPKMatch".equalsIgnoreCase(event.getEvent())) {
                                LivePkController.this.pkHelper.matchRandomPk();
                            }
                        }
                    });
        }
    }

    /**
     * 向观众端展示首次胜利提示，避免重复打扰
     */
    private void showFirstWinTipForViewer() {
        // Three reasons to skip: first blood already happened, the per-day key is off, or the
        // permanent key is off. Both keys default to true, so a new user sees the tip.
        if (pkStartMsg.stageConfig.isfirstblooded
                || !PreferenceManager2.getInstance().getBoolean("continue_show_tip_for_viewer" + CurrentUser.getUserInfo().getUserId() + DateUtils.today(), true)
                || !PreferenceManager2.getInstance().getBoolean("continue_show_tip_for_viewer" + CurrentUser.getUserInfo().getUserId(), true)) {
            return;
        }

        if (pkStartMsg.stage == 3) {
            return; // 惩罚阶段不显示提示
        }
        // Turning off today's key limits the viewer tip to once per day; the permanent key is
        // never written here.
        PreferenceManager2.getInstance().putBoolean("continue_show_tip_for_viewer" + CurrentUser.getUserInfo().getUserId() + DateUtils.today(), false);
        // Type 2 is the viewer variant; showAnchorFirstWinTip uses type 1.
        firstWinTipDialog = ELPkFirstWinTipDialog.newInstance(2, myUserId, pkStartMsg.pkid);
        firstWinTipDialog.show(hostFragment.getFragmentManager(), "ELPkFirstWinTipDialog");
    }

    /**
     * Detaches the texture so it can be added to another container; Android throws when a view
     * that already has a parent is added again.
     */
    private void removeFromParent(TextureView view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Waits 800 ms after the start handling and then hides the host video cover; the wait stops if
     * the fragment's lifecycle ends first.
     */
    private void scheduleRefreshPkView() {
        Observable.timer(800, TimeUnit.MILLISECONDS)
                .compose(LifecycleTransformers.bindFragment(hostFragment))
                .subscribe(tick -> refreshPkView(tick));
    }

    /**
     * True when the combined score reaches the configured threshold; for example, with a threshold
     * of 1000, scores of 600 and 450 give 1050 and return true. Before any score or start message
     * it returns false.
     */
    private boolean isCompeteScreenReached() {
        if (EmptyUtils.isNull(scoreMsg) || EmptyUtils.isNull(pkStartMsg)) {
            return false;
        }
        int competeScreenThreshold = pkStartMsg.stageConfig.competescreenthreshold;
        return (getMyScore() + getOpponentScore() >= competeScreenThreshold);
    }

    /**
     * Zero is treated as "no user", so an id of 0 never counts as a participant even if a side's
     * id is 0.
     */
    private boolean isPkParticipant(int userId) {
        return userId != 0 && (userId == myUserId || userId == opponentUserId);
    }

    /**
     * Callback of scheduleRefreshPkView; the tick value is unused.
     */
    private void refreshPkView(Long tick) throws Exception {
        if (pkView != null) {
            pkView.hideHostVideoCover();
        }
    }

    /**
     * Fires 2 seconds after onPkEnd to remove the punish toast.
     */
    private void onPunishTipTimeout(Long tick) throws Exception {
        removeFromParentView();
    }

    /**
     * Fires 3 seconds after onPkEnd; showMvp ignores a missing MVP.
     */
    private void showMvpAfterEnd(PkEndMsg msg, Long tick) throws Exception {
        showMvp(msg.pkresult.getMvp());
    }

    /**
     * Fires 5 seconds after onPkEnd and hides the MVP shown at 3 seconds.
     */
    private void finishPkViewTimeout(Long tick) throws Exception {
        removePunishTipView();
    }

    /**
     * Fires 6 seconds after schedulePunishTips. It puts the anchor nickname plus destinationUrl
     * both in the prop tip view and in the chat text, and it does nothing without anchor info.
     */
    private void showNicknameTip(View parentView, String destinationUrl, Long tick) throws Exception {
        if (sessionInfo != null && sessionInfo.getAnchorinfo() != null) {
            showPropTip(parentView, sessionInfo.getAnchorinfo().nickName + destinationUrl);
            hostFragment.dispatchTextMessage(sessionInfo.getAnchorinfo().nickName + destinationUrl);
        }
    }

    /**
     * Fires 16 seconds after schedulePunishTips, so the nickname tip stays up about 10 seconds.
     */
    private void onPropTipTimeout(Long tick) throws Exception {
        removePropTipView();
    }

    private void removePropTipView() {
        if (propTipView != null && propTipView.getParent() != null) {
            ((ViewManager) propTipView.getParent()).removeView(propTipView);
        }
    }

    private void stopPkView() {
        if (pkView != null) {
            pkView.showProgress();
        }
    }

    private void updatePkCountdown(long remainingSeconds) {
        if (pkView != null) {
            pkView.updateProgress(remainingSeconds);
        }
    }

    private void updateCountdownText(String timeText) {
        if (pkView != null) {
            pkView.setProgressText(timeText);
        }
    }

    /**
     * Only PK participants tell the server the compete screen has started; the reply is ignored
     * and only errors show a toast.
     */
    private void sendPkActionRequest() {
        if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
            ApiManager.getInstance().getTopicApi().startCompeteScreen(pkStartMsg.pkid)
                    .compose(LifecycleTransformers.bindFragment(this.hostFragment))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        }
                    }.setShowErrorToast(true));
        }
    }

    private void showMvp(PKMvpUserInfo mvpUser) {
        if (mvpUser != null && pkView != null) {
            pkView.showMvpUser(mvpUser);
        }
    }

    private void showPkEndEffect() {
        if (pkView != null) {
            pkView.resetProgress();
        }
    }

    private void cancelAttackTimer() {
        if (attackTimer != null) {
            attackTimer.cancel();
            attackTimer = null;
        }
    }

    private void cancelPunishTimer() {
        if (punishTimer != null) {
            punishTimer.cancel();
            punishTimer = null;
        }
    }

    /**
     * Marks the compete screen as running before publishing scores. Participants get the scores in
     * the PK view, and others get them through scoreListener when one is set.
     */
    private void showCompetePkScreen() {
        if (pkView == null) {
            return;
        }
        pkInProgress = true;
        pkView.onPkStart();

        if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
            pkView.onScoreChanged(getMyScore(), getOpponentScore());
        } else if (scoreListener != null) {
            scoreListener.onScoreChanged(getMyScore(), getOpponentScore());
        }
    }

    private void dismissDialogs() {
        KTVLog.i("dismissDialog", " clearDialog");
        pkHelper.clearAllDialogs();
    }

    private void dismissFirstWinTip() {
        if (firstWinTipDialog != null && firstWinTipDialog.isVisible()) {
            firstWinTipDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 创建 TextureView
     */
    private void createTextureView(boolean isLocal, int layoutMode, AgoraLivePublisher videoPublisher) {
        TextureView textureView;
        // Both branches create the same kind of view; they differ only in which field keeps it,
        // and the local or remote choice decides what later attach calls use.
        if (isLocal) {
            textureView = RtcEngine.CreateTextureView(activity);
            localTextureView = textureView;
        } else {
            textureView = RtcEngine.CreateTextureView(activity);
            remoteTextureView = textureView;
        }

        // With no publisher the texture is created and stored but not bound to any video stream.
        if (videoPublisher != null) {
            videoPublisher.attachTextureView(textureView, layoutMode);
        }
    }

    /**
     * Called from onPkStart only when joining with a non-zero pass time, to bring the stage UI up
     * to date from the elapsed seconds in one pass.
     */
    private void handlePkStageTick(int passTime) {
        // 攻击阶段倒计时
        PkStageConfig config = pkStartMsg.stageConfig;
        int attackStart = config.attackstarttime;
        // Both bounds are inclusive. For example, with attackstarttime 60 and attackseconds 30,
        // pass times 60..90 show a countdown of 30..0 seconds remaining in the stage.
        if (passTime <= attackStart + config.attackseconds && passTime >= attackStart) {
            pkView.setCountdown(attackStart + config.attackseconds - passTime);
        }

        // 竞屏道具阶段
        if (!competePropTriggered) {
            // The flag is set before the window check, so only the first call looks at the
            // compete-prop window, even if passTime falls outside it.
            competePropTriggered = true;
            int competePropStart = config.competepropstarttime;
            // Within the 7 seconds before the compete-prop start the view is stopped; for example,
            // with start 120, pass times 113 to 120 call onPkStop.
            if (passTime <= competePropStart && passTime >= competePropStart - 7) {
                pkView.onPkStop();
            } else if (passTime > competePropStart && passTime <= competePropStart + config.competepropseconds) {
                // For example, with start 120, 20 compete-prop seconds and pass time 125, this
                // gives 15 seconds left, and the contributor scores from the start message are
                // shown.
                int remainingSeconds = competePropStart + config.competepropseconds - passTime;
                showPropCountdown(remainingSeconds, config.propinfo.propid);
                updateCompeteScores(pkStartMsg.stageConfig.propinfo.pkCompetePropScore);
            }
        }

        // 道具施展
        if (!propEffectTriggered) {
            // One-shot like competePropTriggered; the prop branches run only when the start
            // message names a user for the prop.
            propEffectTriggered = true;
            if (!EmptyUtils.isNull(pkStartMsg.stageConfig.propinfo.userinfo)) {
                PkPropInfo propInfo = pkStartMsg.stageConfig.propinfo;
                // A start time of 0 goes straight to the prop-use state without any timing.
                if (propInfo.starttime == 0) {
                    showPropUse(CurrentUser.isCurrentUserId(propInfo.userinfo.userId),
                            sessionInfo.getAnchorid() == pkStartMsg.stageConfig.propinfo.winneranchorid,
                            pkStartMsg.stageConfig.propinfo.propid,
                            propInfo.userinfo.nickName);
                } else if (passTime >= propInfo.starttime && passTime < propInfo.starttime + propInfo.effectivetime) {
                    // Rewrites effectivetime in the stored start message to the seconds left; for
                    // example, start 50, effective 30 and pass 60 leave 20, and showPropEffect
                    // reads that value.
                    propInfo.effectivetime = propInfo.starttime + propInfo.effectivetime - passTime;
                    showPropEffect(propInfo);
                } else if (passTime >= propInfo.starttime + propInfo.effectivetime) {
                    showPropResult(CurrentUser.isCurrentUserId(propInfo.userinfo.userId),
                            sessionInfo.getAnchorid() == pkStartMsg.stageConfig.propinfo.winneranchorid,
                            pkStartMsg.stageConfig.propinfo.propid,
                            propInfo.userinfo.nickName,
                            0);
                }
            }
        }

        // 竞屏阶段
        PkStageConfig stageConf = pkStartMsg.stageConfig;
        if (stageConf.enableCompeteScreen()) {
            int competeScreenStart = stageConf.competescreenstarttime;
            // The window is half-open: start plus seconds is already outside it, unlike the
            // inclusive attack window above.
            if (passTime >= competeScreenStart && passTime < competeScreenStart + stageConf.competescreenseconds) {
                showCompetePkScreen();
            }
        }

        // Reads the start message's own passtime, which is the value onPkStart passes here; both
        // bounds are inclusive.
        if (pkStartMsg.passtime >= pkStartMsg.stageConfig.firstbloodstarttime
                && pkStartMsg.passtime <= pkStartMsg.stageConfig.firstbloodstarttime + pkStartMsg.stageConfig.firstbloodseconds) {
            checkFirstBlood();
        }
    }

    /**
     * 1 means the current user is this session's anchor and 2 means a viewer; checkFirstBlood
     * picks the tip variant with it.
     */
    private int getPkLayoutType() {
        return CurrentUser.isSelfUserId(sessionInfo.getAnchorid())
                ? 1
                : 2;
    }

    private void startPkCountdown(int duration) {
        // The old timer is cancelled and attackAcked cleared, so a skip flag meant for the old
        // timer cannot suppress the new timer's finish.
        cancelAttackTimer();
        attackAcked = false;
        // Seconds become milliseconds with int arithmetic, and the timer ticks once per second.
        attackTimer = new PkStageTimer(duration * 1000, 1000);
        attackTimer.start();
    }

    /**
     * Unlike the viewer tip, this does not check whether first blood already happened; the same
     * per-day and permanent keys decide, under an anchor prefix.
     */
    private void showAnchorFirstWinTip() {
        if (!PreferenceManager2.getInstance().getBoolean("continue_show_tip_for_anchor" + CurrentUser.getUserInfo().getUserId() + DateUtils.today(), true)
                || !PreferenceManager2.getInstance().getBoolean("continue_show_tip_for_anchor" + CurrentUser.getUserInfo().getUserId(), true)) {
            return;
        }
        if (pkStartMsg.stage == 3) {
            return;
        }
        PreferenceManager2.getInstance().putBoolean("continue_show_tip_for_anchor" + CurrentUser.getUserInfo().getUserId() + DateUtils.today(), false);
        firstWinTipDialog = ELPkFirstWinTipDialog.newInstance(1, myUserId, pkStartMsg.pkid);
        firstWinTipDialog.show(hostFragment.getFragmentManager(), "ELPkFirstWinTipDialog");
    }

    /**
     * Order matters: the compete screen is closed and both timers cancelled before the new punish
     * timer starts, so no stage tick can run during the punish phase.
     */
    private void startPunishCountdown(int duration) {
        endCompeteScreen();
        cancelAttackTimer();
        cancelPunishTimer();
        punishTimer = new PunishCountdownTimer(duration * 1000, 1000);
        punishTimer.start();
        hidePkAnimation();
    }

    public void checkFirstBlood() {
        // The tip is shown only while the app is in the foreground and this activity is visible;
        // otherwise the chance is skipped without retry.
        if (ActivityTracker.isForeground() && ActivityTracker.isActivityVisible(activity)) {
            if (1 == getPkLayoutType()) {
                showAnchorFirstWinTip();
            } else {
                showFirstWinTipForViewer();
            }
        }
    }

    public void updateCompeteScores(Map<Integer, Float> contributorScores) {
        if (pkView != null) {
            pkView.updateContributors(contributorScores);
        }
    }

    @Override
    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void showPropEffect(PkPropInfo propInfo) {
        if (pkView != null) {
            pkView.updateProgressState(
                    CurrentUser.isCurrentUserId(propInfo.userinfo.userId),
                    sessionInfo.getAnchorid() == propInfo.winneranchorid,
                    pkStartMsg.stageConfig.propinfo.propid,
                    propInfo.userinfo.nickName,
                    propInfo.effectivetime,
                    propInfo.usemsg
            );
        }
    }

    /**
     * 根据用户角色与静音状态切换麦克风。
     */
    public void setMuteState(boolean isMuted) {
        if (pkView != null) {
            // Local control is allowed when myUserId is the current user, or when it equals the
            // session's anchor id and the call is muting.
            boolean allowLocal = CurrentUser.isSelfUserId(myUserId) || (sessionInfo.getAnchorid() == myUserId && isMuted);
            pkView.setMute(isMuted, allowLocal);
        }
    }

    /**
     * Needs a PK view. The progress bar and contributor list update on every message, and the
     * compete-screen scores update only while pkInProgress is set.
     */
    public void onScoreUpdate(PkUpdateScoreMsg updateScoreMsg) {
        this.scoreMsg = updateScoreMsg;
        float myScore = getMyScore();
        float rivalScore = getOpponentScore();
        pkView.updateScoresWithProgress(myScore, rivalScore);
        pkView.setupContributorList(updateScoreMsg.contributor);

        if (pkInProgress) {
            if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                pkView.onScoreChanged(myScore, rivalScore);
            } else if (scoreListener != null) {
                scoreListener.onScoreChanged(myScore, rivalScore);
            }
        }
    }

    /**
     * Null-safe wrapper that shows the final prop state; handlePkStageTick passes 0 as the
     * contribution.
     */
    public void showPropResult(boolean initiatedByMe, boolean targetedOpponent, int propId, String displayName, float contribution) {
        if (pkView != null) {
            pkView.updatePkState(initiatedByMe, targetedOpponent, propId, displayName, contribution);
        }
    }

    public boolean isPkInProgress() {
        return pkInProgress;
    }

    public void showPropUse(boolean initiatedByMe, boolean targetedOpponent, int propId, String displayName) {
        if (pkView != null) {
            pkView.setPkStatus(initiatedByMe, targetedOpponent, propId, displayName);
        }
    }

    @Override
    public int getOpponentUserId() {
        return opponentUserId;
    }

    /**
     * Server answer to a syncPassTime request. The stage string marks which sync has been
     * answered; an empty or unknown stage counts as the attack sync.
     */
    public void onAsyncPassTime(PKAsyncPassTimeMsg timeMsg) {
        if ("prop".equals(timeMsg.pkstage)) {
            propSent = true;
        } else if ("competescreen".equals(timeMsg.pkstage)) {
            competeScreenSent = true;
        } else {
            attackRequested = true;
        }

        // Restarts the stage timer from the server's pass time; for example, duration 300 and pass
        // time 100 give 200 seconds. It reads pkStartMsg, so onPkStart must have run.
        if (pkView != null) {
            pkView.setPkRank(timeMsg.passtime);
            startPkCountdown(pkStartMsg.duration - timeMsg.passtime);
        }
    }

    /**
     * Returns whatever pkHelper decides about showing the interrupt dialog, using the current
     * overlay flag and phase.
     */
    public boolean checkPkEventCondition(BackPressListener listener) {
        return pkHelper.showInterruptDialog(overlayVisible, pkPhase, listener);
    }

    /**
     * The branches have a set priority: an open overlay shows the MC dialog, then a pending action
     * opens friend PK, and otherwise the match status is checked.
     */
    public void updateStatusView() {
        if (overlayVisible) {
            pkHelper.showMcDialog(targetUser, pkPhase);
        } else if (pendingAction) {
            pkHelper.openFriendPk();
        } else {
            pkHelper.checkMatchStatus();
        }
        pendingAction = false;
    }

    public void submitPkRequest(int pkId, PkActionCallback callback) {
        // The pk id is handed to pkHelper before the join request, so it is set even if the
        // request fails.
        pkHelper.setPkId(pkId);
        ApiManager.getInstance().getRoomApi().joinPk(pkId, CurrentUser.getUserInfo().userId)
                .compose(LifecycleTransformers.bindFragment(this.hostFragment))
                .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse baseResult) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        super.onErrorReceived(e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }.setShowToast(true));
    }

    /**
     * Passes the punish message to the dialogs and then clears the rank views.
     */
    public void onPunishMsg(PkEndPunishMsg pkEndPunishMsg) {
        if (pkHelper != null) {
            pkHelper.onPkEndPunish(pkEndPunishMsg);
        }
        if (pkView != null) {
            pkView.resetRankViews();
        }
    }

    /**
     * Marks a pending action that the next updateStatusView call uses.
     */
    public void showPendingIcon(ImageView pkIcon) {
        pendingAction = true;
        pkIcon.setVisibility(View.VISIBLE);
    }

    public void onPkPrepare(PkPrepareMsg prepareMsg) {
        // Keeps the target user for the MC dialog, resets pkHelper to the new pk id and enters
        // phase 1.
        targetUser = prepareMsg.targetuserinfo;
        pkHelper.resetPk(prepareMsg.pkid);
        setPkPhase(1);
    }

    public void setLayoutMode(int mode, AgoraLivePublisher videoPublisher) {
        Log.i("clm_gg", " 1111");
        // Calling again with the same mode does nothing; a new mode builds a fresh remote texture,
        // binds it with the publisher and puts it in the PK view.
        if (layoutMode != mode) {
            layoutMode = mode;
            createTextureView(false, mode, videoPublisher);
            attachRemoteView(remoteTextureView);
        }
    }

    /**
     * Safe to call when the toast was never built or is already detached.
     */
    public void removeFromParentView() {
        if (punishTipView != null && punishTipView.getParent() != null) {
            ((ViewManager) punishTipView.getParent()).removeView(punishTipView);
        }
    }

    @Override
    public void release() {
        // The schedulePunishTips timers are disposed first so they cannot re-add a tip after
        // teardown. The onPkEnd timers are not in this set and depend on their lifecycle bindings.
        disposables.dispose();
        removeFromParentView();
        dismissDialogs();
        removePropTipView();
        finishPkView();
    }

    /**
     * The field is updated at once; the view update is posted to the UI thread and skipped when
     * the activity is finishing.
     */
    public void setLocalTextureView(TextureView textureView) {
        localTextureView = textureView;
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pkView != null) {
                        pkView.setHostVideoView(localTextureView);
                    }
                }
            });
        }
    }

    /**
     * The texture is detached from any old parent before the PK view takes it, which lets a view
     * move between containers.
     */
    private void attachRemoteView(TextureView textureView) {
        remoteTextureView = textureView;
        removeFromParent(textureView);
        if (pkView != null) {
            pkView.setAnchorVideoView(textureView);
        }
    }

    private void removePunishTipView() {
        if (pkView != null) {
            pkView.hideMvp();
        }
    }

    /**
     * Cancels both timers so no tick touches the view after release, then detaches both textures
     * and drops the view. The next attachPkView builds a new one and resets all stage flags.
     */
    private void finishPkView() {
        cancelPunishTimer();
        cancelAttackTimer();
        removeFromParent(localTextureView);
        removeFromParent(remoteTextureView);
        removePunishTipView();
        if (pkView != null) {
            pkView.release();
        }
        pkView = null;
        layoutMode = 0;
        dismissFirstWinTip();
    }

    public void showPunishToast(View view, String text) {
        // The toast is built once and reused; later calls only change the text and re-add it.
        if (punishTipView == null) {
            punishTipView = new TextView(activity);
            punishTipView.setBackgroundResource(R.drawable.el_corner_50_black);
            punishTipView.setTextColor(ResourceHelper.getColor2(R.color.el_white));
            punishTipView.setTextSize(14);

            // A 218 by 50 dp pill, centred horizontally 225 dp from the top; the rules assume the
            // target is a RelativeLayout.
            punishTipParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(218), DensityUtils.dpToPx(50));
            punishTipParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            punishTipParams.topMargin = DensityUtils.dpToPx(225);
            punishTipView.setGravity(Gravity.CENTER);
        }

        punishTipView.setText(text);
        // The toast is detached from its previous parent before being added, so repeated calls
        // never add it twice.
        removeFromParentView();
        ((ViewManager) view).addView(punishTipView, punishTipParams);
    }

    public void showVideoView(ViewGroup container) {
        // Phase 0 is set and the overlay flag cleared at once, not inside the UI-thread runnable.
        setPkPhase(0);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

                    // The local texture is added at full size only when it has no parent, so
                    // repeated calls are harmless.
                    if (container != null && localTextureView != null && localTextureView.getParent() == null) {
                        container.addView(localTextureView, params);
                    }
                }
            });
        }
        setOverlayVisible(false);
    }

    public void showPropTip(View view, String text) {
        // Built lazily once, as a single-line purple pill that ellipsizes long text at the end.
        if (propTipView == null) {
            propTipView = new TextView(activity);
            propTipView.setBackgroundResource(R.drawable.el_corner_80_purple);
            propTipView.setTextColor(ResourceHelper.getColor2(R.color.el_white));
            propTipView.setTextSize(14);
            propTipView.setSingleLine();
            propTipView.setEllipsize(TextUtils.TruncateAt.END);

            propTipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(30));
            propTipParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Placed below the rank text view, with a negative top margin that pulls it 6 dp up
            // against that view.
            propTipParams.addRule(RelativeLayout.BELOW, R.id.el_hour_rank_tv);
            propTipParams.topMargin = -DensityUtils.dpToPx(6);
            propTipParams.leftMargin = DensityUtils.dpToPx(10);
            propTipParams.rightMargin = DensityUtils.dpToPx(10);
            propTipView.setPadding(DensityUtils.dpToPx(11), 0, DensityUtils.dpToPx(11), 0);
            propTipView.setGravity(Gravity.CENTER);
        }

        propTipView.setText(text);
        // Any previous placement is removed before adding, as in showPunishToast.
        removePropTipView();
        ((ViewManager) view).addView(propTipView, propTipParams);
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    /**
     * An existing PK view is reused and its state kept; the click and prop listeners are set again
     * on every call.
     */
    public void attachPkView(ViewGroup parentView, MCUser pkTarget) {
        if (parentView == null) {
            return;
        }

        // Half the screen width is the scale base for the height and top margin below.
        int buttonWidth = ScreenUtils.getScreenWidth() >> 1;
        if (pkView == null) {
            // Resetting every one-shot flag here ties them to a single PK view.
            attackRequested = false;
            attackAcked = false;
            competePropTriggered = false;
            propEffectTriggered = false;
            propSent = false;
            competeScreenSent = false;
            pkInProgress = false;
            // Needs anchor info and a non-null target, since both ids are read directly.
            myUserId = sessionInfo.getAnchorinfo().userId;
            opponentUserId = pkTarget.userid;
            pkView = new EasyLivePKView(activity, sessionInfo.getAnchorinfo(), pkTarget);
            pkView.setFocusable(true);
            pkView.setClickable(true);
            // Stays GONE until onPkStart makes it visible.
            pkView.setVisibility(View.GONE);
        }

        // 设置头像点击监听
        pkView.setmHeadListeners(new EasyLivePKView.HeadListener() {
            @Override
            public void onHeadClick(int userId) {
                // Visitor mode blocks opening a profile or the contribution list.
                if (CurrentUser.enterVisitorMode()) {
                    return;
                }
                RxBus.getInstance().post(new ElShowProfileSheetEvent(userId));
            }

            @Override
            public void onRankClick() {
                if (CurrentUser.enterVisitorMode()) {
                    return;
                }
                ELVideoPKContributionListDialog dialog = ELVideoPKContributionListDialog
                        .newInstance(sessionInfo.getSessionid());
                dialog.show(activity.getSupportFragmentManager(), "pkContributionListDialogFragment");
            }
        });

        // 道具释放监听
        pkView.setReleasePropListener(new EasyLivePKView.ReleasePropListener() {
            @Override
            public void onReleaseProp(int propId) {
                // Uses pkStartMsg, so a prop can only be released after onPkStart has run.
                ApiManager.getInstance().getFollowApi()
                        .releaseProp(pkStartMsg.pkid, sessionInfo.getAnchorid(), sessionInfo.getSessionid(), propId)
                        .compose(LifecycleTransformers.bindFragment(hostFragment))
                        .subscribe(new ResponseObserver<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                            }
                        }.setShowErrorToast(true));
            }

        });

        // 竞屏道具结束时通知服务端
        pkView.setCompetePropEndListener(new EasyLivePKView.CompetePropEndListener() {
            @Override
            public void onCompetePropEnd() {
                // Only a participant with the overlay visible reports the end; this check uses the
                // plain user id, while the other participant checks use the cbanchor id.
                if (isOverlayVisible() && isPkParticipant(CurrentUser.getUserInfo().userId)) {
                    ApiManager.getInstance().getTopicApi().endCompeteProp(pkStartMsg.pkid)
                            .compose(LifecycleTransformers.bindFragment(hostFragment))
                            .subscribe(new ResponseObserver<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                }
                            }.setShowErrorToast(true));
                }
            }
        });

        // The view is detached first so a reused view can move to the new parent.
        if (pkView.getParent() != null) {
            ((ViewGroup) pkView.getParent()).removeView(pkView);
        }

        // 添加PkView
        if (parentView instanceof FrameLayout) {
            // Height is 260 design units scaled to half the screen, plus 66 dp. For example, with
            // a design width of 375 and a half width of 540 px, that is 374 px plus 66 dp; parents
            // that are neither layout type get no view.
            int pkViewHeight = (int) (260.0F * 1.0f * buttonWidth / PKDimens.getDesignWidth()) + DensityUtils.dpToPx(46) + DensityUtils.dpToPx(20);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pkViewHeight);
            // The top margin is 115 design units on the same scale plus the status bar height.
            params.topMargin = (int) (buttonWidth * 1.0f * 115.0F / PKDimens.getDesignWidth()) + DeviceInfoUtils.getStatusBarHeight(activity);
            parentView.addView(pkView, params);
        } else if (parentView instanceof RelativeLayout) {
            int pkViewHeight = (int) (260.0F * 1.0f * buttonWidth / PKDimens.getDesignWidth()) + DensityUtils.dpToPx(46) + DensityUtils.dpToPx(20);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pkViewHeight);
            params.topMargin = (int) (buttonWidth * 1.0f * 115.0F / PKDimens.getDesignWidth()) + DeviceInfoUtils.getStatusBarHeight(activity);
            parentView.addView(pkView, params);
        }
    }

    /**
     * 设置分数监听器
     */
    public void setScoreListener(PkScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public void setPkPhase(int pkPhase) {
        this.pkPhase = pkPhase;
    }

    /**
     * 竞屏道具更新
     */
    public void onCompetePropUpdate(PkCompetePropInfo compeletePropInfo) {
        if (pkView != null) {
            // With a named user and a non-zero winner, the prop is credited to that user;
            // otherwise it is shown with no owner and an empty name.
            if (!EmptyUtils.isNull(compeletePropInfo.propinfo.userinfo) && compeletePropInfo.propinfo.winneranchorid != 0) {
                pkView.updateScores(CurrentUser.isCurrentUserId(compeletePropInfo.propinfo.userinfo.userId),
                        sessionInfo.getAnchorid() == compeletePropInfo.propinfo.winneranchorid,
                        pkStartMsg.stageConfig.propinfo.propid,
                        compeletePropInfo.propinfo.userinfo.nickName,
                        compeletePropInfo.pkCompetePropScore);
            } else {
                pkView.updateScores(false, false,
                        pkStartMsg.stageConfig.propinfo.propid,
                        "",
                        compeletePropInfo.pkCompetePropScore);
            }
        }
    }

    /**
     * Stops the progress animation; called when the punish countdown starts.
     */
    public void hidePkAnimation() {
        if (pkView != null) {
            pkView.stopProgress();
        }
    }

    public void showPkMessage(String myPoster, String venuePoster, boolean rankingChanged) {
        if (pkView != null) {
            pkView.showMvpInfo(myPoster, venuePoster, rankingChanged);
        }
    }

    /**
     * Cancels both countdowns and pauses the progress view, but keeps the view and all flags.
     */
    public void stopAllTimers() {
        cancelPunishTimer();
        cancelAttackTimer();
        if (pkView != null) {
            pkView.pauseProgressView();
        }
    }

    public void onLevelUp(PKLevelupMsg levelupMsg) {
        // Needs a PK view; the level-up is shown for this session's anchor.
        pkView.setPKLevelUpMsg(levelupMsg, sessionInfo.getAnchorinfo().userId);
    }

    /**
     * 处理PK结束事件，WS中收到PkEndMsg之后，首先启动惩罚阶段倒计时，随后更新 Winner 信息。
     * 2s: Punish Tip 消失;
     * 3s: MVP 用户展示;
     * 5s: 隐藏 MVP
     */
    @SuppressLint("CheckResult")
    public void onPkEnd(View parentView, PkEndMsg pkEndMsg) {
        //step 1 开启惩罚倒计时
        startPunishCountdown(pkEndMsg.punishduration);
        // Posts the punish notice into the chat before the winner animation starts.
        hostFragment.dispatchTextMessage(ResourceHelper.getString(R.string.el_pk_punish_content));
        setPkPhase(3);
        //step 2 展示Winner信息
        pkView.setPunishDuration(pkEndMsg.punishduration);
        pkView.showWinnerAnimation(pkEndMsg);
        pkView.showPkResult(pkEndMsg);
        showPunishToast(parentView, ResourceHelper.getString(R.string.el_pk_pk_punish_toast));
        // The 2 and 5 second timers end with the activity, and the 3 second one ends with the
        // fragment.
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(tick -> onPunishTipTimeout(tick));

        Observable.timer(3, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(hostFragment))
                .subscribe(tick -> showMvpAfterEnd(pkEndMsg, tick));

        Observable.timer(5, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(tick -> finishPkViewTimeout(tick));
    }

    public void endCompeteScreen() {
        // Cleared even without a view, so later stage ticks see the compete screen as closed.
        pkInProgress = false;
        if (pkView == null) {
            return;
        }
        // Participants restore the PK layout, and others get onScoreReset through the listener if
        // one is set.
        if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
            pkView.resetLayout();
        } else if (scoreListener != null) {
            scoreListener.onScoreReset();
        }
    }

    @SuppressLint("CheckResult")
    public void schedulePunishTips(View parentView, String destinationUrl) {
        // Both timers go into disposables so release can cancel them.
        disposables.add(Observable.timer(6, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(hostFragment))
                .subscribe(tick -> showNicknameTip(parentView, destinationUrl, tick)));

        disposables.add(Observable.timer(16, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(hostFragment))
                .subscribe(tick -> onPropTipTimeout(tick)));

        // Needs a PK view; rank views are cleared right away, before either timer fires.
        pkView.resetRankViews();
    }

    public void setPkVisible(boolean visible) {
        if (pkView != null) {
            // INVISIBLE keeps the view's layout space, unlike the GONE state used at creation.
            pkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            pkView.setProgressVisible(visible);
        }
    }

    public float getMyScore() {
        // Returns 0 when there is no score message, no map or no entry; for example, a map of {7:
        // 120} with myUserId 7 gives 120, and a missing opponent gives 0.
        if (EmptyUtils.isNull(scoreMsg) || EmptyUtils.isNull(scoreMsg.pkscore) || EmptyUtils.isNull(scoreMsg.pkscore.get(myUserId))) {
            return 0f;
        }
        return scoreMsg.pkscore.get(myUserId);
    }

    public void showPropCountdown(long remainingSeconds, int propId) {
        if (pkView != null) {
            pkView.updateTimer(remainingSeconds, propId);
        }
    }

    public float getOpponentScore() {
        if (EmptyUtils.isNull(scoreMsg) || EmptyUtils.isNull(scoreMsg.pkscore) || EmptyUtils.isNull(scoreMsg.pkscore.get(opponentUserId))) {
            return 0f;
        }
        return scoreMsg.pkscore.get(opponentUserId);
    }

    public void onMuteEvent(ELVideoPKMuteEvent muteEvent) {
        // The mute UI is updated before the request is sent, and the toast appears only when
        // muting.
        setMuteState(muteEvent.isMute());
        if (muteEvent.isMute()) {
            ToastUtils.showShortMessage(activity.getString(R.string.el_video_pk_mute_closed_for_mine));
        }

        // Sends 1 to mute and 0 to unmute; the reply is ignored and no error toast is set.
        ApiManager.getInstance().getTopicApi()
                .setPkMute(muteEvent.getTargetUserId(), muteEvent.isMute() ? 1 : 0,
                        CurrentUser.getUserInfo().getCbanchorid())
                .compose(LifecycleTransformers.bindFragment(hostFragment))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    /**
     * 处理 PK 开始消息。
     *
     * @param pkStartMsg PK Start Message。
     */
    public void onPkStart(PkStartMsg pkStartMsg) {
        // Needs a PK view from attachPkView; the message is stored before any helper that reads it
        // runs.
        setPkPhase(2);
        this.pkStartMsg = pkStartMsg;
        pkView.setPkStartMsg(pkStartMsg, sessionInfo.getAnchorinfo().userId);
        pkView.setVisibility(View.VISIBLE);

        // Any earlier score message is replaced with a fresh map.
        Map<Integer, Float> scoreMap = new HashMap<>();
        scoreMsg = new PkUpdateScoreMsg();
        scoreMsg.pkscore = scoreMap;

        // Stages 2 and 3 take scores from the message users; other stages start both sides at 0.
        if (pkStartMsg.stage == 2 || pkStartMsg.stage == 3) {
            for (MCUser mcUser : pkStartMsg.userinfo) {
                scoreMap.put(mcUser.userid, mcUser.score * 1.0f);
            }
        } else {
            scoreMap.put(myUserId, 0F);
            scoreMap.put(opponentUserId, 0F);
        }
        pkView.updateScoresWithProgress(getMyScore(), getOpponentScore());

        pkHelper.setPkId(pkStartMsg.pkid);

        switch (pkStartMsg.stage) {
            // Stage 0 plays the intro animation, and the full-duration countdown starts only when
            // it ends.
            case 0:
                pkView.setPkStartAnimListener(new EasyLivePKView.PkStartAnimListener() {
                    @Override
                    public void onAnimationEnd() {
                        startPkCountdown(pkStartMsg.duration);
                    }
                });
                pkView.startIntroAnimation();
                break;
            case 3:
                // Joining during punishment starts only the punish countdown, from pkduration
                // minus the pass time.
                startPunishCountdown(pkStartMsg.pkduration - pkStartMsg.passtime);
                scheduleRefreshPkView();
                break;
            default:
                // Other stages catch up the stage UI first, then count down what is left; for
                // example, duration 300 and pass time 40 give 260 seconds.
                if (pkStartMsg.passtime != 0) {
                    handlePkStageTick(pkStartMsg.passtime);
                }
                startPkCountdown(pkStartMsg.duration - pkStartMsg.passtime);
                scheduleRefreshPkView();
                break;
        }
    }

    /**
     * PK 阶段倒计时
     */
    class PkStageTimer extends CountDownTimer {
        /**
         * Drives the fight stages: each tick turns a stage start time into a seconds-left value,
         * as duration minus start time. For example, duration 300 and attack start 60 give 240.
         */
        public PkStageTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the skip flag is set, this finish does nothing and clears the flag, so only one
         * finish is skipped.
         */
        @Override
        public void onFinish() {
            // 攻击阶段同步已被服务端确认时，跳过本次结束处理
            if (attackAcked) {
                attackAcked = false;
            } else if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                // Participants ask the server to finish the PK and show the end effect only on
                // success; viewers show it directly.
                ApiManager.getInstance().getRoomApi().finishPk(pkStartMsg.pkid)
                        .compose(LifecycleTransformers.bindFragment(LivePkController.this.hostFragment))
                        .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                            @Override
                            public void onSuccess(BaseCommonResponse baseResult) {
                                showPkEndEffect();
                            }

                            @Override
                            public void onErrorReceived(Throwable e) {
                                super.onErrorReceived(e);
                            }
                        }.setShowToast(true));
            } else {
                showPkEndEffect();
            }
        }

        /**
         * Ceiling rounding makes a first tick of about 29,500 ms read as 30, so the seconds shown
         * start from the full duration.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long secondsLeft = (long) Math.ceil((float) millisUntilFinished / 1000);
            updatePkCountdown(secondsLeft);
            if (secondsLeft == pkStartMsg.duration - pkStartMsg.stageConfig.attackstarttime) {
                pkView.setCountdown(pkStartMsg.stageConfig.attackseconds);
            }
            // Plus 7 fires 7 seconds before the compete-prop start, matching the stop window in
            // handlePkStageTick.
            if (secondsLeft == pkStartMsg.duration - pkStartMsg.stageConfig.competepropstarttime + 7) {
                pkView.onPkStop();
            }
            // The compete screen opens only if both scores together reach the threshold at that
            // exact second; otherwise it is skipped for this PK.
            if (secondsLeft == pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime && isCompeteScreenReached()) {
                showCompetePkScreen();
                sendPkActionRequest();
            }
            // Uses <= so a missed exact second still closes the screen; the pkInProgress check
            // keeps it from closing more than once.
            if (secondsLeft <= pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime - pkStartMsg.stageConfig.competescreenseconds && pkInProgress) {
                endCompeteScreen();
            }
            if (secondsLeft == pkStartMsg.duration - pkStartMsg.stageConfig.firstbloodstarttime) {
                checkFirstBlood();
            }

            // The attack sync is sent 20 seconds before the attack start, and only until a
            // pass-time reply arrives.
            if (!attackRequested && isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                if (pkStartMsg.duration - pkStartMsg.stageConfig.attackstarttime + 20 == secondsLeft) {
                    ApiManager.getInstance().getRoomApi().syncPassTime(pkStartMsg.pkid, "")
                            .compose(LifecycleTransformers.bindFragment(LivePkController.this.hostFragment))
                            .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseResult) {
                                    // On success, the next onFinish of this timer is marked to be
                                    // skipped. onAsyncPassTime will restart the timer with the
                                    // server's pass time, so the old timer must not call finishPk.
                                    // If it already has, the restarted timer is not marked.
                                    if (attackTimer == PkStageTimer.this) {
                                        attackAcked = true;
                                    }
                                }

                                @Override
                                public void onErrorReceived(Throwable e) {
                                    super.onErrorReceived(e);
                                }
                            });
                }
            }

            // The prop sync goes 15 seconds before the compete-prop start, until a reply with the
            // prop stage arrives.
            if (!propSent && isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                if (pkStartMsg.duration - pkStartMsg.stageConfig.competepropstarttime + 15 == secondsLeft) {
                    ApiManager.getInstance().getRoomApi().syncPassTime(pkStartMsg.pkid, "prop")
                            .compose(LifecycleTransformers.bindFragment(LivePkController.this.hostFragment))
                            .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseResult) {

                                }

                                @Override
                                public void onErrorReceived(Throwable e) {
                                    super.onErrorReceived(e);
                                }
                            });
                }
            }

            // The compete-screen sync goes 15 seconds before the compete-screen start, until a
            // reply with that stage arrives.
            if (!competeScreenSent && isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                if (pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime + 15 == secondsLeft) {
                    ApiManager.getInstance().getRoomApi().syncPassTime(pkStartMsg.pkid, "competescreen")
                            .compose(LifecycleTransformers.bindFragment(LivePkController.this.hostFragment))
                            .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseResult) {

                                }

                                @Override
                                public void onErrorReceived(Throwable e) {
                                    super.onErrorReceived(e);
                                }
                            });
                }
            }
        }
    }

    /**
     * 惩罚阶段倒计时
     */
    class PunishCountdownTimer extends CountDownTimer {

        /**
         * Counts the punish phase down once per second; startPunishCountdown creates it after
         * cancelling both timers.
         */
        public PunishCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Participants report the end of punishment and stop the view only on success; viewers
         * stop it directly.
         */
        @Override
        public void onFinish() {
            if (isPkParticipant(CurrentUser.getUserInfo().getCbanchorid())) {
                ApiManager.getInstance().getRoomApi().finishPunish(pkStartMsg.pkid)
                        .compose(LifecycleTransformers.bindFragment(LivePkController.this.hostFragment))
                        .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                            @Override
                            public void onSuccess(BaseCommonResponse baseResult) {
                                stopPkView();
                            }

                            @Override
                            public void onErrorReceived(Throwable e) {
                                super.onErrorReceived(e);
                            }
                        }.setShowToast(true));
            } else {
                stopPkView();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Floor division, unlike the stage timer's ceiling rounding: 2,999 ms shows as 2
            // seconds.
            long secondsLeft = millisUntilFinished / 1000;
            updateCountdownText(StringUtils.formatDuration(secondsLeft));
        }
    }
}

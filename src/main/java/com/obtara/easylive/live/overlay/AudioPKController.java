/*
 * Runs the audio PK overlay of a live room, turning bus events, server status and start and end
 * models into dialogs, the bottom PK button countdown, timed start and result views, and the score
 * panel. The constructor subscribes to ELAudioPKEvent on the RxBus for the fragment's lifecycle.
 * setSessionInfo and bindPkViews must be called before most other methods, since those dereference
 * sessionInfo, pkButton and panelView. Two flags are kept apart: isPking tracks matching, while
 * the inherited inPk tracks a running PK. Start and result views close after timers held in
 * compositeDisposable, which onDestroyView disposes.
 */
package com.obtara.easylive.live.overlay;

import com.obtara.easylive.api.NewResponse;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.fragment.ELAudioPKDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStatusDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStopDialogFragment;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.pk.ELAudioPKContributionListDialog;
import com.obtara.easylive.live.pk.ELAudioPKResultView;
import com.obtara.easylive.live.pk.ELAudioPKStartView;
import com.obtara.easylive.live.pk.audiopk.ELAudioPKRestartDialogFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkNoUserMatchFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ELRoomBottomPKButton;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.ELAudioPKOwnOpponentInfo;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.model.ELAudioAnchorPKStatus;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.live2.LivePkPresenter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * fragment, activity, sessionInfo, panelView, pkInfo and inPk come from LivePkPresenter and are
 * filled in here; bindPkViews registers this object with the panel through
 * setOnFoldingStatusUpdate.
 */
public class AudioPKController extends LivePkPresenter implements PKStateCallback {

    private ELRoomBottomPKButton pkButton;
    /**
     * Matching flag, set by onMatchState and written directly by setPking, including from the
     * server status answer in fetchPkStatus.
     */
    private boolean isPking;
    private DisposableBag compositeDisposable;
    private CountDownTick countDownTimer;
    private ELAudioPKStatusDialogFragment statusDialog;
    /**
     * Snapshotted into each new invitation dialog; cleared when matching starts or the receive tab
     * is chosen, and recomputed by updateInvitePending.
     */
    private boolean invitePending;
    /**
     * Whether the invitation dialog's receive tab is selected; read by canShowInvitation and
     * updateInvitePending.
     */
    private boolean receiveTab;
    private ELAudioPKDialogFragment pkDialog;
    private ELAudioPkNoUserMatchFragment noUserMatchFragment;
    /**
     * True from showing the start view until its dismiss listener runs; onPkStart ignores calls
     * while it is set.
     */
    private boolean startAnimating;
    /**
     * Kept separately so the result view's dismiss listener can remove this one timer from
     * compositeDisposable.
     */
    private Disposable timerDisposable;
    /**
     * Right avatar for the status dialog; stays null until setRightRoomAvatar is called.
     */
    private String rightRoomAvatar;
    private final PKListener listener;

    public AudioPKController(ELBaseFragment fragment, PKListener listener) {
        super();
        // fragment must be assigned before registerPkEvents, because the bus subscription binds to
        // this fragment's lifecycle.
        this.fragment = fragment;
        // The cast requires the host activity to be a LiveBaseActivity; any other activity throws
        // ClassCastException here.
        this.activity = (LiveBaseActivity)fragment.getActivity();
        this.listener = listener;
        compositeDisposable = new DisposableBag();
        registerPkEvents();
    }

    private void showStopDialog(String quitType) {
        ELAudioPKStopDialogFragment.newInstance(sessionInfo, quitType).show(fragment.getChildFragmentManager(), ELAudioPKStopDialogFragment.class.getSimpleName());
    }


    /**
     * One status dialog instance is reused; arguments are replaced and show is called only while
     * it is not added, so a second call while it is on screen does nothing. The left avatar comes
     * from the session's anchor.
     */
    private void showStatusDialog(boolean pking) {
        if (statusDialog == null) {
            statusDialog = ELAudioPKStatusDialogFragment.newInstance();
        }
        if (!statusDialog.isAdded()) {
            Bundle args = new Bundle();
            args.putSerializable("arguments_session_info", sessionInfo);
            args.putBoolean("arguments_is_pking", pking);
            args.putString("arguments_left_room_avatar", sessionInfo.getAnchorinfo().getHeadPhoto());
            args.putString("arguments_right_room_avatar", rightRoomAvatar);
            statusDialog.setArguments(args);
            statusDialog.show(fragment.getChildFragmentManager(), ELAudioPKStatusDialogFragment.class.getSimpleName());
        }
    }

    private void dismissNoUserMatch() {
        if (noUserMatchFragment != null && noUserMatchFragment.isVisible()) {
            noUserMatchFragment.dismiss();
        }
    }

    /**
     * Requests the anchor's audio PK status on the IO scheduler and handles the answer on the main
     * thread; request errors are shown as a toast.
     */
    private void fetchPkStatus() {
        Observable<NewResponse<ELAudioAnchorPKStatus>> fetchStatus = ApiFactory.getInstance().getLiveRoomService()
                .fetchAudioLiveStatus(sessionInfo.getAnchorid()).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<ELAudioAnchorPKStatus> responseObserver = new ResponseObserver<ELAudioAnchorPKStatus>() {
            @Override
            public void onSuccess(ELAudioAnchorPKStatus audioAnchorPKStatus) {
                // A null body leaves both flags and all dialogs untouched.
                if (ValidateUtils.isNull(audioAnchorPKStatus)) {
                    return;
                }
                // Status 0 marks matching (isPking true) but not in PK, and shows the status
                // dialog in its not-pking form.
                if (audioAnchorPKStatus.getStatus() == 0) {
                    inPk = false;//pk未开始
                    setPking(true);
                    showStatusDialog(false);
                } else if (1 == audioAnchorPKStatus.getStatus() ||
                        3 == audioAnchorPKStatus.getStatus()) {
                    // Statuses 1 and 3 clear both flags and open the invitation dialog instead of
                    // the status dialog.
                    inPk = false;
                    setPking(false);
                    showPkDialog();
                } else if (2 == audioAnchorPKStatus.getStatus()) {
                    inPk = true;//pk中
                    setPking(false);
                    showStatusDialog(true);
                }
            }
        };
        responseObserver.setShowErrorToast(true);
        fetchStatus.subscribe(responseObserver);
    }

    private void registerPkEvents() {
        RxBus.getDefault().observeEvents(ELAudioPKEvent.class)
                .compose(ApiTransformers.bindLifecycle(fragment))
                .subscribe(new BaseRxObserver<ELAudioPKEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELAudioPKEvent event) {
                        // Dispatches on the event name string; names not listed here are ignored.
                        if ("matchPk".equals(event.getEvent())) {
                            onMatchState(true);
                            // Starting a match clears invitePending, so the next invitation dialog
                            // is created without it.
                            invitePending = false;
                            if (listener != null) {
                                listener.hidePkEntryTip();
                            }
                        } else if ("cancelMatch".equals(event.getEvent())) {
                            // onMatchState(false) also stops the button countdown and reopens the
                            // invitation dialog.
                            onMatchState(false);
                        } else if ("stopPk".equals(event.getEvent())) {//停止pk
                            showStopDialog("normal");
                        } else if ("switchLaunchTab".equals(event.getEvent())) {//切换pk邀约弹窗中的tab到发起区域
                            setReceiveTab(false);
                        } else if ("switchReceiveTab".equals(event.getEvent())) {//切换PK邀约弹窗中的tab到接受邀约区域
                            setReceiveTab(true);
                            invitePending = false;
                            if (listener != null) {
                                listener.onReceiveTabSwitched();
                            }
                        } else if ("showPkDialog".equals(event.getEvent())) {//手动展示pk邀约弹窗
                            showPkDialog();
                        } else if ("restartPk".equals(event.getEvent())) {
                            //再次邀约：此处不处理
                        } else if ("confirmIntercept".equals(event.getEvent())) {//确认拦截
                            inPk = false;
                            // "exitRoom" is the same quit type string that exitRoomStopPk hands to
                            // the stop dialog; any other arg1 only clears inPk.
                            if ("exitRoom".equals(event.getArg1())) {
                                if (listener != null) {
                                    listener.exitRoom();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Timer callbacks; the tick value is unused, and the throws clause matches RxJava's Consumer
     * so they fit the subscribe lambdas.
     */
    private void onResultTimeout(ELAudioPKResultView resultView, final Long aLong) throws Exception {
        playResultAnimation(resultView);
    }

    private void onStartTimeout(ELAudioPKStartView startView, final Long aLong) throws Exception {
        playStartAnimation(startView);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling after cancel means a later startCountdown always builds a fresh ticker.
            countDownTimer = null;
        }
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Must run before any panel method such as showPkPanel, hidePkPanel or updatePkScore.
     */
    public void bindPkViews(ELRoomBottomPKButton pkButton, ELAudioPkPanelView pkPanelView) {
        this.pkButton = pkButton;
        this.panelView = pkPanelView;
        panelView.setOnFoldingStatusUpdate(this);
    }

    @Override
    public boolean isPkOngoing() {
        return inPk;
    }

    public interface PKListener {

        void onPkPanelDismissed();

        void onMixSupportChanged(boolean support);

        void hidePkEntryTip();

        void onReceiveTabSwitched();

        void exitRoom();
    }

    /**
     * Only the anchor sees this; the status dialog is closed first so the two dialogs do not
     * overlap, and the new fragment replaces the reference used by dismissNoUserMatch.
     */
    public void showNoUserMatch(ELPKEndModel endModel) {
        if (UserSession.isCurrentUserId(sessionInfo.getAnchorid())) {
            if (statusDialog != null && statusDialog.isVisible()) {
                statusDialog.dismiss();
            }
            noUserMatchFragment = ELAudioPkNoUserMatchFragment.newInstance(endModel, sessionInfo);
            //弹没人匹配的弹窗
            noUserMatchFragment.show(fragment.getChildFragmentManager(), ELAudioPkNoUserMatchFragment.class.getSimpleName());
        }
    }

    public void showPkDialog() {
        // A new dialog is built on every call, carrying the current invitePending value.
        pkDialog = ELAudioPKDialogFragment.newInstance(sessionInfo, invitePending);
        pkDialog.show(fragment.getChildFragmentManager(), ELAudioPKDialogFragment.class.getSimpleName());
    }

    public void dismissPkDialog() {
        // Only asks a visible dialog to show its receive badge; the dialog itself stays open.
        if (pkDialog != null && pkDialog.isVisible()) {
            pkDialog.showReceiveBadge();
        }
    }

    @Override
    public int getOpponentUserId() {
        // Returns 0 when no pkInfo has been set yet.
        return ValidateUtils.isNull(pkInfo) ? 0 : pkInfo.getOpponent().getUserInfo().userId;
    }

    /**
     * Shows both avatars on the result view, then a 5-second timer calls resultView.dismiss()
     * through onResultTimeout; the dismiss listener ends the PK locally.
     */
    public void showPkResult(final ELAudioPKResultView resultView, final ELPKEndModel endModel) {
        if (statusDialog != null && statusDialog.isVisible()) {
            statusDialog.dismiss();
        }
        final ELAudioPKOwnOpponentInfo own = endModel.getAudioPkInfo().getOwn();
        final ELAudioPKOwnOpponentInfo opponent = endModel.getAudioPkInfo().getOpponent();
        resultView.showResult(own.getUserInfo().getHeadPhoto(),
                opponent.getUserInfo().getHeadPhoto(), endModel);
        KTVLog.commonLog("wz_test", "pKResultView显示");
        resultView.setOnDismissListener(new ELAudioPKResultView.DismissListener() {
            @Override
            public void onDismiss() {
                // The timer has done its job once the view closes, so it is removed from the bag.
                if (compositeDisposable != null && timerDisposable != null) {
                    compositeDisposable.remove(timerDisposable);
                }
                inPk = false;
                hidePkPanel();
                // Only the logged-in anchor is offered the restart dialog; listener is told
                // afterwards either way.
                if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
                    showRestartDialog(endModel);
                }
                if (listener != null) {
                    listener.onPkPanelDismissed();
                }
            }
        });
        KTVLog.commonLog("wz_test", "dismissPKResultView 5s倒计时开始");
        // Recreated when missing or disposed, for example after onDestroyView, so the new timer is
        // held by a live bag.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new DisposableBag();
        }
        // bindLifecycle also ends the timer with the fragment, so the dismiss can be skipped if
        // the fragment goes away first.
        timerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .compose(ApiTransformers.bindLifecycle(fragment))
                .subscribe(aLong -> onResultTimeout(resultView,aLong));
        compositeDisposable.add(timerDisposable);
    }

    public void showPkStart(final ELAudioPKStartView startView, final ELPKStartModel startModel) {
        dismissNoUserMatch();
        if (statusDialog != null && statusDialog.isVisible()) {
            statusDialog.dismiss();
        }
        // With a duration of 0 or less the start view is not shown and startAnimating stays false,
        // yet the timer below still runs with that duration. With 3, the view shows and is hidden
        // after 3 seconds.
        if (startModel.getAudioPkInfo().getAnimationDuration() > 0) {
            final ELAudioPKOwnOpponentInfo own = startModel.getAudioPkInfo().getOwn();
            final ELAudioPKOwnOpponentInfo opponent = startModel.getAudioPkInfo().getOpponent();
            startView.show(
                    own.getUserInfo(),
                    opponent.getUserInfo(),
                    startModel.getAudioPkInfo().getPkDuration());
            startAnimating = true;
            KTVLog.commonLog("wz_test", "pKStartView显示");
        }
        // When the start view reports dismissal, the flag is cleared and the panel is shown from
        // the same pk info.
        startView.setOnDismissListener(new ELAudioPKStartView.OnDismissListener() {
            @Override
            public void onDismiss() {
                startAnimating = false;
                showPkPanel(startModel.getAudioPkInfo());
            }
        });
        KTVLog.commonLog("wz_test", "dismissPKStartView " + startModel.getAudioPkInfo().getAnimationDuration() + "s倒计时开始");
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new DisposableBag();
        }
        compositeDisposable.add(Observable.timer(startModel.getAudioPkInfo().getAnimationDuration(), TimeUnit.SECONDS)
                .compose(ApiTransformers.bindLifecycle(fragment))
                .subscribe(aLong -> onStartTimeout(startView, aLong)));
        // An open invitation dialog is closed once a PK has started.
        if (pkDialog != null && pkDialog.isVisible()) {
            pkDialog.dismiss();
        }
    }

    public void showPkPanel(ELAudioPKInfo startModel) {
        // The panel stays hidden unless pkTTL is positive; with 0 nothing is shown, started or
        // reported.
        if (startModel.getPkTTL() <= 0) {
            return;
        }
        panelView.setVisibility(View.VISIBLE);
        // The panel's folded state follows the session's mix support, so setSupportMix must update
        // sessionInfo first.
        panelView.updateFolded(sessionInfo.isSupportMix(),false);
        startPk(startModel);
        ELActionNodeReport.reportShow("音频PK模块", "界面展示");
    }

    public void hidePkPanel() {
        if (panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
        }
    }

    public void showRestartDialog(ELPKEndModel endModel) {
        // The dialog is shown only while both the app and this activity are active; it receives
        // the own and opponent user ids.
        if (ActivityStack.isAppActive() && ActivityStack.isActivityActive(activity)) {
            ELAudioPKRestartDialogFragment.newInstance(endModel.getAudioPkInfo().getOwn().getUserInfo().getUserId(), endModel.getAudioPkInfo().getOpponent().getUserInfo().getUserId())
                    .show(fragment.getChildFragmentManager(), ELAudioPKRestartDialogFragment.class.getSimpleName());
        }
    }

    public void playResultAnimation(ELAudioPKResultView resultView) {
        resultView.dismiss();
    }

    public void playStartAnimation(ELAudioPKStartView startView) {
        startView.hide();
    }


    public void setSupportMix(boolean support) {
        // Stored in the session so a later showPkPanel uses the same mix flag.
        sessionInfo.setSupportMix(support);
        panelView.updateFolded(support, false);
    }

    public int getOwnUserId() {
        return ValidateUtils.isNull(pkInfo) ? 0 : pkInfo.getOwn().getUserInfo().userId;
    }

    public int getPkId() {
        return ValidateUtils.isNull(pkInfo) ? 0 : pkInfo.getPkId();
    }

    public void exitRoomStopPk() {//退出直播间结束PK
        showStopDialog("exitRoom");
    }

    /**
     * true starts the button countdown; false cancels it and reopens the invitation dialog.
     * isPking mirrors the argument.
     */
    public void onMatchState(boolean existMatch) {//匹配中
        if (existMatch) {
            pkButton.startCountdown();
        } else {
            pkButton.cancelCountdown();
            showPkDialog();
        }
        isPking = existMatch;
    }

    public boolean isPking() {
        return isPking;
    }


    public void onPkStart() {//PK开启
        // Skipped while the start animation runs, since the start view's dismiss listener already
        // shows the panel.
        if (startAnimating) {
            return; //正在播放start动画
        }
        fetchPkStatus();
    }

    @Override
    public void onFoldingChanged(boolean support) {
        if (listener != null) {
            listener.onMixSupportChanged(support);
        }
    }

    @Override
    public void startCountdown(long millisInFuture, long countDownInterval) {
        // Cancelling first keeps a single ticker writing the panel's time text.
        cancelCountDown();
        countDownTimer = new CountDownTick(millisInFuture, countDownInterval);
        countDownTimer.start();
    }

    public void updatePkScore(PKFlushScoreMsg flushScoreMsg) {
        panelView.updateScore(flushScoreMsg);
    }

    @Override
    public void updateFollowState(boolean follow) {
        panelView.setFocusVisible(follow);
    }

    public void setReceiveTab(boolean receiveTab) {
        this.receiveTab = receiveTab;
    }

    public boolean canShowInvitation() {
        if (pkDialog != null) {
            // && binds tighter than ||, so dialog visibility counts only together with the receive
            // tab: false while in PK, while matching, or while the dialog is open on its receive
            // tab. The per-user preference must also be true, default false.
            return !(isPkOngoing() || isPking() || pkDialog.isVisible() && receiveTab)
                    && PrefsUtils.getBoolean("receive_pk_invitation_pop_bubble_showed" + UserSession.getUserInfo().getUserId(), false);
        } else {
            // Without a dialog only the PK and matching flags and the preference decide.
            return !(isPkOngoing() || isPking())
                    && PrefsUtils.getBoolean("receive_pk_invitation_pop_bubble_showed" + UserSession.getUserInfo().getUserId(), false);
        }
    }

    public void setPking(boolean pking) {
        isPking = pking;
    }

    @Override
    public void onQuestionMarkClick() {
        SchemeRouter.handleUrl(fragment.getActivity(),
                fragment.getResources().getString(R.string.el_audio_pk_strategy_url));
    }

    @Override
    public void onLeftHeadClick() {
        // Both head clicks post the profile sheet event; the id is 0 when no pkInfo exists.
        RxBus.getDefault().post(new ElShowProfileSheetEvent(this.getOwnUserId()));
    }

    @Override
    public void onRightHeadClick() {
        RxBus.getDefault().post(new ElShowProfileSheetEvent(this.getOpponentUserId()));
    }

    @Override
    public void onContributionClick(boolean isHostRank) {//展示贡献榜
        // Returns without opening the list whenever UserSession.checkLogin() returns true.
        if (UserSession.checkLogin()) {
            return;
        }
        // The last argument says whether the logged-in user is the own side of the PK.
        ELAudioPKContributionListDialog.newInstance(getOwnUserId(), getOpponentUserId(), getPkId(), isHostRank, UserSession.isLoggedInUserId(getOwnUserId()))
                .show(fragment.getChildFragmentManager(), ELAudioPKContributionListDialog.class.getSimpleName());
    }

    /**
     * Teardown: disposes pending start and result timers, stops the ticker, and hides the no-match
     * dialog and panel.
     */
    public void onDestroyView() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            KTVLog.commonLog("wz_test", "mELCompositeDisposable被销毁——ELAudioPKController中recyclerPKView()");
            compositeDisposable.dispose();
        }
        if (countDownTimer != null) {
            // The field is kept after cancel; startCountdown cancels it again before replacing it.
            countDownTimer.cancel();
        }
        dismissNoUserMatch();
        hidePkPanel();
    }

    public void updateInvitePending() {
        // With the dialog visible, an invite is pending only when it is on the launch tab;
        // otherwise it is always pending.
        if (pkDialog != null && pkDialog.isVisible()) {
            invitePending = !receiveTab;
        } else {
            invitePending = true;
        }
    }

    public void setRightRoomAvatar(String rightRoomAvatar) {
        this.rightRoomAvatar = rightRoomAvatar;
    }

    public void setPkOngoing(boolean pkOngoing) {
        this.inPk = pkOngoing;
    }

    /**
     * Ticker for the panel's remaining-time text, created by startCountdown.
     */
    class CountDownTick extends CountDownTimer {
        public CountDownTick(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds remaining time up to whole seconds: 4500 ms gives 4.5, shown as 5; 1 ms shows
            // 1.
            int value = (int) Math.ceil(millisUntilFinished / 1000f);
            panelView.setTimeText(value);
        }

        @Override
        public void onFinish() {
            // Cancelling on finish leaves the last shown second on the panel.
            cancel();
        }
    }
}

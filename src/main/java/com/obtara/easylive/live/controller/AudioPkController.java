/*
 * Runs the audio PK flow of a live room: it turns bus events and server messages into dialogs,
 * start and result animations, a score panel with a countdown, and PK API calls. The constructor
 * subscribes to ELAudioPKEvent for the fragment's lifetime. bindPkViews must supply the bottom PK
 * button and the panel before any matching, score, panel or release method runs, and sessionInfo
 * must be set (for example through setSessionInfo) before any dialog or API method reads it. Two
 * flags hold the state: pking, set by matching and by status fetches, and pkStarted, set by status
 * fetches, confirmIntercept and setPkRunning. Both flags gate canShowInviteBubble. Dismiss timers
 * are collected in a CompositeDisposable2, which release disposes together with the countdown and
 * the panel.
 */
package com.obtara.easylive.live.controller;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.base.ControllerCallback;
import com.obtara.easylive.live.fragment.ELAudioPKDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStatusDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStopDialogFragment;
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
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKEndMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKStartMsg;
import com.obtara.easylive.model.ELAudioAnchorPKStatus;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.ELVideoPKMuteEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.controller.AudioPkPresenter;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.PreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 音频 pk 管理
 */
public class AudioPkController extends AudioPkPresenter implements ControllerCallback {

    /**
     * Passed to every PatchProxy.proxy guard in this class. When a guard reports isSupported, the
     * method body is skipped, and methods that return a value return the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AudioPkListener listener;
    /**
     * Holds the latest 5-second result-view dismiss timer. It is also added to disposables, so
     * release cancels it.
     */
    private Disposable timerSubscription;
    /**
     * Set to true when a start animation with a positive duration begins, and cleared by the start
     * view's dismiss listener. While it is true, fetchPkStatusIfIdle does nothing.
     */
    private boolean startAnimating;
    /**
     * release may dispose this container, so showPkResult and showPkStart recreate it when it is
     * null or disposed before adding timers.
     */
    private CompositeDisposable2 disposables;
    /**
     * Written by setMatching, setPking and the status fetch. Read through isPking, it blocks the
     * invite bubble while true.
     */
    private boolean pking;
    private ELRoomBottomPKButton pkButton;
    /**
     * Replaced on every showPkDialog call. refreshPkDialog, refreshInviteFlag and
     * canShowInviteBubble only look at the most recently created dialog.
     */
    private ELAudioPKDialogFragment pkDialog;
    /**
     * Null when no countdown has been started or after cancelCountDown. startCountdown always
     * replaces it.
     */
    private PkCountDownTimer countDownTimer;
    /**
     * Created once and reused. showStatusDialog rewrites its arguments before each show.
     */
    private ELAudioPKStatusDialogFragment pkStatusDialog;
    private ELAudioPkNoUserMatchFragment noUserMatchFragment;
    /**
     * Taken from the last end message in showRestartDialog and handed to the listener when a
     * "refurse" event arrives. It stays null until a restart dialog has been requested.
     */
    public Rtmp rtmp;
    /**
     * 是否处于接收tab
     */
    private boolean receiveTab;
    /**
     * 打开pk弹窗时传入的邀请标记
     */
    private boolean pendingInvite;
    /**
     * 右侧头像
     */
    private String rightRoomAvatar;

    /**
     * The host activity must be a LiveBaseActivity, or the cast throws ClassCastException. The
     * fragment must already be attached, or activity ends up null. The bus listener is registered
     * here, so events from dialogs opened later reach this controller.
     */
    public AudioPkController(ELBaseFragment fragment, AudioPkListener listener) {
        this.fragment = fragment;
        activity = (LiveBaseActivity) fragment.getActivity();
        this.listener = listener;
        disposables = new CompositeDisposable2();
        registerPkEventListener();
    }

    /**
     * code is "normal" when it comes from the "stopPk" event and "exitRoom" when it comes from
     * stopPkForExit. A new stop dialog instance is shown on each call.
     */
    private void showStopDialog(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 8724, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELAudioPKStopDialogFragment fragment = ELAudioPKStopDialogFragment.newInstance(sessionInfo, code);
        fragment.show(this.fragment.getChildFragmentManager(), "ELAudioPKStopDialogFragment");
    }

    /**
     * Returns early when the cached dialog is already added or visible, so repeated calls never
     * add it twice. The anchor's head photo is read from sessionInfo, so sessionInfo and its
     * anchor info must be non-null. rightRoomAvatar may be null if setRightRoomAvatar was never
     * called.
     */
    private void showStatusDialog(boolean pking) {
        if (PatchProxy.proxy(new Object[]{new Byte(pking ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8761, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pkStatusDialog == null) {
            pkStatusDialog = ELAudioPKStatusDialogFragment.newInstance();
        }
        if (pkStatusDialog.isAdded() || pkStatusDialog.isVisible()) {
            return;
        }
        // The arguments are rebuilt on every show, so the pking flag and both avatars reflect the
        // values current at that moment, not those of the first show.
        Bundle bundle = new Bundle();
        bundle.putSerializable("arguments_session_info", sessionInfo);
        bundle.putBoolean("arguments_is_pking", pking);
        bundle.putString("arguments_left_room_avatar", sessionInfo.getAnchorinfo().getHeadPhoto());
        bundle.putString("arguments_right_room_avatar", rightRoomAvatar);
        pkStatusDialog.setArguments(bundle);
        pkStatusDialog.show(fragment.getChildFragmentManager(), "ELAudioPKStatusDialogFragment");
    }

    private void dismissNoUserMatchFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fragment that was never created or is no longer visible is left alone.
        if (noUserMatchFragment != null && noUserMatchFragment.isVisible()) {
            noUserMatchFragment.dismiss();
        }
    }

    private void fetchPkStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The anchor's status is requested on the IO scheduler and handled on the main thread. The
        // subscription is bound to the fragment's lifecycle, and setShowErrorToast(true) surfaces
        // failures as a toast.
        ApiManager.getInstance().getHistoryApi().getAnchorPkStatus(sessionInfo.getAnchorid())
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ResponseObserver<ELAudioAnchorPKStatus>() {
                    @Override
                    public void onSuccess(ELAudioAnchorPKStatus data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8772, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handlePkStatus(data);
                    }

                    public void handlePkStatus(ELAudioAnchorPKStatus data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8771, new Class[]{ELAudioAnchorPKStatus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response leaves both flags and all dialogs unchanged.
                        if (EmptyUtils.isNull(data)) {
                            return;
                        }
                        // Status 0 sets pking and shows the status dialog in non-pking mode.
                        // Statuses 1 and 3 clear both flags and open the PK dialog. Status 2 sets
                        // pkStarted and shows the status dialog in pking mode. Any other value
                        // changes nothing.
                        if (data.getStatus() == 0) {
                            pkStarted = false;
                            setPking(true);
                            showStatusDialog(false);
                        } else if (1 == data.getStatus() || 3 == data.getStatus()) {
                            pkStarted = false;
                            setPking(false);
                            showPkDialog();
                        } else if (2 == data.getStatus()) {
                            pkStarted = true;
                            setPking(false);
                            showStatusDialog(true);
                        }
                    }
                }.setShowErrorToast(true));
    }

    private void registerPkEventListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dispatches on the event string. Strings that match no branch are ignored.
        RxBus.getInstance()
                .observeEvents(ELAudioPKEvent.class)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new SafeObserver<ELAudioPKEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELAudioPKEvent event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8767, new Class[]{ELAudioPKEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if ("matchPk".equals(event.getEvent())) {
                            // setMatching(true) starts the button countdown. Clearing
                            // pendingInvite makes the next PK dialog open without the invite flag.
                            setMatching(true);
                            pendingInvite = false;
                            if (listener != null) {
                                listener.onMatchPk();
                            }
                        } else if ("cancelMatch".equals(event.getEvent())) {
                            // setMatching(false) resets the button and reopens the PK dialog.
                            setMatching(false);
                        } else if ("stopPk".equals(event.getEvent())) {
                            showStopDialog("normal");
                        } else if ("switchLaunchTab".equals(event.getEvent())) {
                            setReceiveTab(false);
                        } else if ("switchReceiveTab".equals(event.getEvent())) {
                            // Entering the receive tab clears pendingInvite, and the host is told
                            // through onReceiveTabSwitch.
                            setReceiveTab(true);
                            pendingInvite = false;
                            if (listener != null) {
                                listener.onReceiveTabSwitch();
                            }
                        } else if ("showPkDialog".equals(event.getEvent())) {
                            showPkDialog();
                        } else if ("restartPk".equals(event.getEvent())) {

                        } else if ("confirmIntercept".equals(event.getEvent())) {
                            // Clears pkStarted. When arg1 is "exitRoom", the listener gets
                            // onPkExit first. onPkRefuse(null) follows in either case.
                            pkStarted = false;
                            if ("exitRoom".equals(event.getArg1())) {
                                if (listener != null) {
                                    listener.onPkExit();
                                }
                            }
                            if (listener != null) {
                                listener.onPkRefuse(null);
                            }
                        } else if ("refurse".equals(event.getEvent())) {
                            if (listener != null) {
                                // Passes the rtmp stored by the last showRestartDialog, which may
                                // be null.
                                listener.onPkRefuse(rtmp);
                            }
                        }
                    }
                });

    }

    /**
     * Adapter for the timer lambda in showPkResult. The tick value is unused, and the throws
     * clause fits RxJava's Consumer signature.
     */
    private void dismissResultView(final ELAudioPKResultView pkResultView, Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{pkResultView, aLong}, this, changeQuickRedirect, false, 8763, new Class[]{ELAudioPKResultView.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        disposeResultView(pkResultView);
    }

    /**
     * Adapter for the timer lambda in showPkStart. It ignores the tick value and only forwards the
     * view.
     */
    private void dismissStartView(final ELAudioPKStartView startView, Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{startView, aLong}, this, changeQuickRedirect, false, 8762, new Class[]{ELAudioPKStartView.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        disposeStartView(startView);
    }

    private void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the field after cancel lets startCountdown and later calls tell that no timer is
        // running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void requestAudioPk(int userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 8755, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the target user id, the current user's id and "v2". The success body is ignored,
        // and errors go to ResponseObserver's own handling.
        ApiManager.getInstance().getChatApi()
                .startAudioPk(userId, CurrentUser.getUserInfo().userId, "v2")
                .compose(LifecycleTransformers.bindContext(fragment.getContext()))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object object) {

                    }
                });
    }

    public void setPking(boolean pking) {
        this.pking = pking;
    }

    public void setRightRoomAvatar(String rightRoomAvatar) {
        this.rightRoomAvatar = rightRoomAvatar;
    }

    /**
     * Reports pkStarted, which is separate from pking. canShowInviteBubble requires both to be
     * false.
     */
    @Override
    public boolean isPkInProgress() {
        return pkStarted;
    }

    public void setPkRunning(boolean running) {
        this.pkStarted = running;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Must run before any method that dereferences pkButton or panelView. The controller registers
     * itself with the panel through setOnFoldingStatusUpdate.
     */
    public void bindPkViews(ELRoomBottomPKButton pkButton, ELAudioPkPanelView panelView) {
        if (PatchProxy.proxy(new Object[]{pkButton, panelView}, this, changeQuickRedirect, false, 8722, new Class[]{ELRoomBottomPKButton.class, ELAudioPkPanelView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pkButton = pkButton;
        this.panelView = panelView;
        this.panelView.setOnFoldingStatusUpdate(this);
    }

    public void showNoUserMatch(ELAudioPKEndMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8734, new Class[]{ELAudioPKEndMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the room's own anchor sees this. For anyone else the message is dropped.
        if (!CurrentUser.isCurrentUserId(sessionInfo.getAnchorid())) {
            return;
        }
        // The status dialog is closed first so the two dialogs never stack.
        if (pkStatusDialog != null && pkStatusDialog.isVisible()) {
            pkStatusDialog.dismiss();
        }
        noUserMatchFragment = ELAudioPkNoUserMatchFragment.newInstance(msg, sessionInfo);
        noUserMatchFragment.show(fragment.getChildFragmentManager(), "ELAudioPkNoUserMatchFragment");
    }

    @Override
    public int getOpponentUserId() {
        int userId = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when pkInfo is null. Otherwise the opponent and its user info must be
        // non-null.
        if (!EmptyUtils.isNull(pkInfo)) {
            userId = pkInfo.getOpponent().getUserInfo().userId;
        }
        return userId;
    }

    public void showPkDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new dialog carrying the current pendingInvite, and the old reference
        // is dropped.
        pkDialog = ELAudioPKDialogFragment.newInstance(sessionInfo, pendingInvite);
        pkDialog.show(fragment.getChildFragmentManager(), "ELAudioPKDialogFragment");
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMuted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8752, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posts on the event-package RxBus, which is not the rxbus class used for PK events, and
        // carries the opponent id. handleMuteEvent accepts an event of this same type.
        ELVideoPKMuteEvent elVideoPKMuteEvent = new ELVideoPKMuteEvent(getOpponentUserId(), isMuted, "");
        com.obtara.easylive.event.RxBus.getInstance().post(elVideoPKMuteEvent);
    }

    public void refreshPkDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a visible dialog gets the badge. Otherwise the call does nothing.
        if (pkDialog != null && pkDialog.isVisible()) {
            pkDialog.showReceiveBadge();
        }
    }

    @Override
    public void onFoldStateChanged(boolean isFolded) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFolded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8747, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the panel's fold state to the host, if a listener exists.
        if (listener != null) {
            listener.onPanelFold(isFolded);
        }
    }

    public void showPkResult(ELAudioPKResultView pKResultView, ELAudioPKEndMsg msg) {
        if (PatchProxy.proxy(new Object[]{pKResultView, msg}, this, changeQuickRedirect, false, 8737, new Class[]{ELAudioPKResultView.class, ELAudioPKEndMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the status dialog so it does not cover the result view.
        if (pkStatusDialog != null && pkStatusDialog.isVisible()) {
            pkStatusDialog.dismiss();
        }
        ELAudioPKOwnOpponentInfo own = msg.getAudioPkInfo().getOwn();
        ELAudioPKOwnOpponentInfo opponent = msg.getAudioPkInfo().getOpponent();
        // Both sides' head photos come from the end message, so its own and opponent info must be
        // non-null.
        pKResultView.showResult(own.getUserInfo().getHeadPhoto(), opponent.getUserInfo().getHeadPhoto(), msg);
        KTVLog.commonLog("wz_test", "pKResultView显示");

        // The punish duration is in seconds. For example, 30 becomes a 30000 ms countdown ticking
        // every 1000 ms, and the panel shows 30 down to 1.
        startCountdown(msg.getPunishDuration().intValue() * 1000L, 1000L);

        KTVLog.commonLog("wz_test", "dismissPKResultView 5s倒计时开始");
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable2();
        }
        // The result view closes after a fixed 5 seconds, whatever the punish duration is, while
        // the panel countdown keeps running.
        timerSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(aLong -> dismissResultView(pKResultView, aLong));
        disposables.add(timerSubscription);
    }

    public void showPkStart(final ELAudioPKStartView startView, final ELAudioPKStartMsg startMsg) {
        if (PatchProxy.proxy(new Object[]{startView, startMsg}, this, changeQuickRedirect, false, 8740, new Class[]{ELAudioPKStartView.class, ELAudioPKStartMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        dismissNoUserMatchFragment();
        if (pkStatusDialog != null && pkStatusDialog.isVisible()) {
            pkStatusDialog.dismiss();
        }
        // The start animation plays only for a positive duration. With a duration of 0 or less,
        // startAnimating stays false and the view is not shown.
        if (startMsg.getAudioPkInfo().getAnimationDuration() > 0) {
            ELAudioPKOwnOpponentInfo own = startMsg.getAudioPkInfo().getOwn();
            ELAudioPKOwnOpponentInfo opponent = startMsg.getAudioPkInfo().getOpponent();
            startView.show(own.getUserInfo(),
                    opponent.getUserInfo(),
                    startMsg.getAudioPkInfo().getPkDuration());
            startAnimating = true;
            KTVLog.commonLog("wz_test", "pKStartView显示");
        }

        // The listener is set even when no animation was shown. It clears startAnimating and opens
        // the panel from the same start message.
        startView.setOnDismissListener(new ELAudioPKStartView.DismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                startAnimating = false;
                showPkPanel(startMsg.getAudioPkInfo());
            }
        });

        KTVLog.commonLog("wz_test", "dismissPKStartView " + startMsg.getAudioPkInfo().getAnimationDuration() + "s倒计时开始");
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable2();
        }
        // The dismiss timer uses the animation duration in seconds. For a duration of 3,
        // startView.dismiss runs about 3 s later.
        disposables.add(Observable
                .timer(startMsg.getAudioPkInfo().getAnimationDuration(), TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(aLong -> dismissStartView(startView, aLong))
        );
        // Any open PK dialog is closed once the PK starts.
        if (pkDialog != null && pkDialog.isVisible()) {
            pkDialog.dismiss();
        }
    }

    public void showPkPanel(ELAudioPKInfo pkInfo) {
        if (PatchProxy.proxy(new Object[]{pkInfo}, this, changeQuickRedirect, false, 8732, new Class[]{ELAudioPKInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // When getPkTTL is zero or negative, the panel stays hidden and startPk is not called.
        if (pkInfo.getPkTTL() <= 0) {
            return;
        }
        panelView.setVisibility(View.VISIBLE);
        // The folded state follows sessionInfo.isSupportMix, the same value that setSupportMix
        // writes.
        panelView.setFolded(sessionInfo.isSupportMix(), false);
        startPk(pkInfo);

        ELActionNodeReport.reportShow("音频PK模块", "界面展示");
    }

    @Override
    public void startCountdown(long duration, long interval) {
        if (PatchProxy.proxy(new Object[]{duration, interval}, this, changeQuickRedirect, false, 8756, new Class[]{long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first guarantees that only one timer updates the panel's time text.
        cancelCountDown();
        countDownTimer = new PkCountDownTimer(duration, interval);
        countDownTimer.start();
    }

    public void showRestartDialog(ELAudioPKEndMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8738, new Class[]{ELAudioPKEndMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // rtmp is stored even when the dialog is skipped, so a later "refurse" event can still
        // pass it on.
        rtmp = msg.getRtmp();
        // The restart dialog is shown only when the app is in the foreground and this activity is
        // on top. Otherwise only rtmp is kept.
        if (ActivityTracker.isForeground() && ActivityTracker.isTopActivity(activity)) {
            ELAudioPKRestartDialogFragment elAudioPKRestartDialogFragment = ELAudioPKRestartDialogFragment.newInstance(msg.getAudioPkInfo().getOwn().getUserInfo().getUserId(),
                    msg.getAudioPkInfo().getOpponent().getUserInfo().getUserId());
            elAudioPKRestartDialogFragment.show(fragment.getChildFragmentManager(), "ELAudioPKRestartDialogFragment");
        }
    }

    public void flushScore(PKFlushScoreMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8735, new Class[]{PKFlushScoreMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // panelView must already be bound through bindPkViews.
        panelView.updateScore(msg);
    }

    @Override
    public void setFollowed(boolean followed) {
        if (PatchProxy.proxy(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8736, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // panelView must already be bound through bindPkViews.
        panelView.setFocusVisible(followed);
    }

    public boolean canShowInviteBubble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every case requires that no PK has started, that pking is false, and that the per-user
        // preference flag is true (it defaults to false). When a dialog exists, it must also be
        // hidden or not on the receive tab. For example, a visible dialog on the receive tab gives
        // false.
        if (pkDialog != null) {
            return !isPkInProgress()
                    && !isPking()
                    && (!pkDialog.isVisible() || !receiveTab)
                    && PreferenceUtils.getBoolean("receive_pk_invitation_pop_bubble_showed" + CurrentUser.getUserInfo().getUserId(), false);
        } else {
            return !isPkInProgress()
                    && !isPking()
                    && PreferenceUtils.getBoolean("receive_pk_invitation_pop_bubble_showed" + CurrentUser.getUserInfo().getUserId(), false);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Disposing cancels both dismiss timers. showPkResult and showPkStart recreate the
        // container later.
        if (disposables != null && !disposables.isDisposed()) {
            KTVLog.commonLog("wz_test", "mELCompositeDisposable被销毁——ELAudioPKController中recyclerPKView()");
            disposables.dispose();
        }

        // The timer is cancelled here, but its field is not nulled.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        dismissNoUserMatchFragment();
        // hidePanel dereferences panelView, so bindPkViews must have run before release.
        hidePanel();
    }

    public void refreshInviteFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A visible dialog on the launch tab sets the flag to true, and one on the receive tab
        // clears it. With no visible dialog the flag becomes true, so the next showPkDialog passes
        // the invite.
        if (pkDialog != null && pkDialog.isVisible()) {
            pendingInvite = !receiveTab;
        } else {
            pendingInvite = true;
        }
    }

    @Override
    public void onQuestionMarkClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The strategy page address comes from a string resource and is opened through
        // SchemeRouter.
        String url = fragment.getResources().getString(R.string.el_audio_pk_strategy_url);
        SchemeRouter.route(fragment.getActivity(), url);
    }

    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a visible panel is switched to GONE, so repeated calls are harmless.
        if (panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
        }
    }

    public void disposeResultView(final ELAudioPKResultView pKResultView) {
        if (PatchProxy.proxy(new Object[]{pKResultView}, this, changeQuickRedirect, false, 8739, new Class[]{ELAudioPKResultView.class}, Void.TYPE).isSupported) {
            return;
        }
        pKResultView.dismiss();
    }

    @Override
    public void onLeftHeadClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses getOwnUserId, which yields 0 while pkInfo is null.
        RxBus.getInstance().post(new ElShowProfileSheetEvent(getOwnUserId()));
    }

    public void disposeStartView(ELAudioPKStartView startView) {
        if (PatchProxy.proxy(new Object[]{startView}, this, changeQuickRedirect, false, 8741, new Class[]{ELAudioPKStartView.class}, Void.TYPE).isSupported) {
            return;
        }
        startView.dismiss();
    }

    public void setSupportMix(boolean isSupported) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSupported ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8731, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writing the flag into sessionInfo keeps later showPkPanel and requestPkWithMix calls
        // consistent with the panel's folded state.
        sessionInfo.setSupportMix(isSupported);
        panelView.setFolded(isSupported, false);
    }

    public int getOwnUserId() {
        int userId = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when pkInfo is null. Otherwise own and its user info must be non-null.
        if (!EmptyUtils.isNull(pkInfo)) {
            userId = pkInfo.getOwn().getUserInfo().userId;
        }
        return userId;
    }

    public int getPkId() {
        int pkId = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when pkInfo is null.
        if (!EmptyUtils.isNull(pkInfo)) {
            pkId = pkInfo.getPkId();
        }
        return pkId;
    }

    @Override
    public void onRightHeadClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts the opponent's id, which is 0 while pkInfo is null.
        RxBus.getInstance().post(new ElShowProfileSheetEvent(getOpponentUserId()));
    }

    public void setMatching(boolean matching) {
        if (PatchProxy.proxy(new Object[]{new Byte(matching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8758, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // true starts the button countdown. false resets it and reopens the PK dialog. In both
        // cases pking ends up equal to matching.
        if (matching) {
            pkButton.startCountdown();
        } else {
            pkButton.resetCountdown();
            showPkDialog();
        }
        pking = matching;
    }

    public void handleMuteEvent(ELVideoPKMuteEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8753, new Class[]{ELVideoPKMuteEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The panel updates before the request is sent. The server receives the current user's id,
        // the opponent's id and 1 for mute or 0 for unmute.
        panelView.setMuteState(event.isMute());
        ApiManager.getInstance().getChatApi()
                .muteAudioPk(CurrentUser.getUserInfo().userId, getOpponentUserId(), event.isMute() ? 1 : 0, "v2")
                .compose(LifecycleTransformers.bindContext(fragment.getContext()))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object object) {

                    }
                });
    }

    public boolean isPking() {
        return pking;
    }

    public void stopPkForExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showStopDialog("exitRoom");
    }

    public void fetchPkStatusIfIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped while the start animation runs, because a status response could open a dialog
        // over it.
        if (startAnimating) {
            return;
        }
        fetchPkStatus();
    }

    public void requestPkWithMix(final int userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 8754, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // With mixing supported, the PK request is sent only after prepareMix succeeds, so a
        // failed prepare means no request. Without mixing, the request is sent at once.
        if (sessionInfo.isSupportMix()) {
            ApiManager.getInstance().getCommentApi()
                    .prepareMix(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                    .compose(LifecycleTransformers.bindContext(fragment.getContext()))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 8770, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            requestAudioPk(userId);
                        }
                    });
        } else {
            requestAudioPk(userId);
        }
    }

    @Override
    public void onContributeStateChanged(boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8751, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Visitors get no contribution list.
        if (CurrentUser.enterVisitorMode()) {
            return;
        }
        // The dialog receives both user ids, the PK id, the isSelf flag and whether the own side
        // is the current user.
        ELAudioPKContributionListDialog dialog = ELAudioPKContributionListDialog.newInstance(
                getOwnUserId(), getOpponentUserId(), getPkId(), isSelf, CurrentUser.isSelfUserId(getOwnUserId()));
        dialog.show(fragment.getChildFragmentManager(), "ELAudioPKContributionListDialog");
    }

    public void sendPkInvite(Fragment fragment, int userId) {
        if (PatchProxy.proxy(new Object[]{fragment, userId}, this, changeQuickRedirect, false, 8725, new Class[]{Fragment.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request is bound to the fragment passed in, not to the controller's own fragment.
        ApiManager.getInstance().getHistoryApi()
                .inviteAudioPk(userId, "v2")
                .compose(LifecycleTransformers.bindSupportFragment(fragment))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object object) {

                    }
                });
    }

    public void setReceiveTab(boolean receiveTab) {
        this.receiveTab = receiveTab;
    }

    /**
     * Ticks the panel's remaining time. It is cancelled on finish and by cancelCountDown,
     * startCountdown and release.
     */
    class PkCountDownTimer extends CountDownTimer {

        public PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8774, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // No final time text is written, so the panel keeps whatever the last tick showed.
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 8773, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Float division rounded up. For example, 4200 ms gives 5 and 1000 ms gives 1, so a
            // partial second counts as a full one.
            int time = (int) Math.ceil(millisUntilFinished / 1000f);
            panelView.setTimeText(time);
        }
    }

    /**
     * Callbacks to the host. Every call site in this class checks the listener for null first, so
     * a null listener is allowed.
     */
    public interface AudioPkListener {
        void onPkExit();

        void onMatchPk();

        void onReceiveTabSwitch();

        void onPkRefuse(Rtmp rtmp);

        void onPanelFold(boolean fold);
    }
}

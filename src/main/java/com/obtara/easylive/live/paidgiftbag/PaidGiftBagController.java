/*
 * Controls the paid gift bag entry view and the dialog it opens, using the bag info taken from the
 * session. After bindSessionInfo stores the session and its bag info, refresh chooses a path by
 * status. Status 0 hides the entry, waits the delay, fetches the bag and shows the dialog. Any
 * other status shows the entry with a per-second countdown that hides it again when it ends. RxBus
 * events "clear" and "start" cancel everything or start the countdown. boxVisible, disposable and
 * countDownTimer are the shared state that lets clearBoxes undo whichever path is running.
 */
package com.obtara.easylive.live.paidgiftbag;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.obtara.easylive.live.util.KTVLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PaidGiftBagController {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IntermediaryFloatLayerFragment fragment;
    private ElPaidGiftBagDTView dtView;
    private ElPaidGiftBagInfo giftBagInfo;
    private SessionInfo sessionInfo;
    /**
     * True while the countdown entry is shown. startCountdown checks it, and clearBoxes,
     * scheduleBox and the timer's onFinish reset it.
     */
    private boolean boxVisible;
    private Disposable disposable;
    private GiftBagCountDownTimer countDownTimer;

    public PaidGiftBagController(IntermediaryFloatLayerFragment fragment, ElPaidGiftBagDTView dtView) {
        this.fragment = fragment;
        this.dtView = dtView;
        // The subscription starts in the constructor, so events can arrive before bindSessionInfo;
        // startCountdown then does nothing while giftBagInfo is null. Event strings other than the
        // two checked below are ignored.
        RxBus.getInstance().observeEvents(ElPaidGiftBagDTDismissEvent.class).compose(LifecycleTransformers.bindFragment(fragment)).subscribe(new SafeObserver<ElPaidGiftBagDTDismissEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ElPaidGiftBagDTDismissEvent dismissEvent) {
                if (PatchProxy.proxy(new Object[]{dismissEvent}, this, changeQuickRedirect, false, 10878, new Class[]{ElPaidGiftBagDTDismissEvent.class}, Void.TYPE).isSupported) {
                    return;
                }

                if ("clear".equals(dismissEvent.getEvent())) {
                    clearBoxes();
                } else if ("start".equals(dismissEvent.getEvent())) {
                    startCountdown();
                }
            }
        });
    }

    /**
     * 隐藏入口，间隔一段时间后请求并弹出礼包对话框
     */
    private void scheduleBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10873, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Relies on giftBagInfo being non-null, which refresh, the only caller, checks first.
        boxVisible = false;
        dtView.setVisibility(View.GONE);
        // Keeps the handle so clearBoxes can cancel a pending timer. Calling this again disposes
        // the earlier one before replacing the handle.
        if (disposable != null) {
            disposable.dispose();
        }
        // For example, a delay of 30 emits once after 30 seconds, and that emission triggers
        // fetchGiftBag.
        disposable = Observable.timer(giftBagInfo.getTimeDelay(), TimeUnit.SECONDS)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 10880, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        fetchGiftBag();
                    }
                });
    }

    private void fetchGiftBag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10874, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The request is subscribed on the IO scheduler and observed on the main thread, so
        // onSuccess, and with it showDialog, runs on the main thread.
        ApiManager.getInstance().getChatApi().receiveGiftPack().subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ResponseObserver<ElPaidGiftBagInfo>() {
            @Override
            public void onSuccess(ElPaidGiftBagInfo data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10882, new Class[]{ElPaidGiftBagInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                showDialog();
            }
        });
    }

    /**
     * 剩余时间大于0且入口未显示时，显示入口并倒计时
     */
    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10871, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The boxVisible guard stops a second "start" or refresh from stacking timers while one is
        // running. Does nothing until giftBagInfo is bound.
        if (giftBagInfo != null && giftBagInfo.getTimeRemain() > 0 && !boxVisible) {
            boxVisible = true;
            dtView.setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds. A remaining time of 90 gives a 90,000 ms timer
            // with 1,000 ms ticks, so onTick fires about 90 times before onFinish.
            countDownTimer = new GiftBagCountDownTimer(giftBagInfo.getTimeRemain() * 1000, 1000);
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    public void clearBoxes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10875, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        KTVLog.d("gyc_box", "clearBoxes");
        // Every step is null-checked, so this also works before any timer or delay exists. It
        // cancels the countdown, hides the entry and disposes a pending delayed fetch.
        boxVisible = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dtView != null) {
            dtView.setVisibility(View.GONE);
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10870, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (giftBagInfo == null) {
            return;
        }

        // Status 0 takes the delayed-fetch path. Any other status, for example 1, goes straight to
        // startCountdown, which does nothing if no time remains.
        if (giftBagInfo.getStatus() == 0) {
            scheduleBox();
        } else {
            startCountdown();
        }
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10872, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The dialog is built from the bound sessionInfo, which is still null if bindSessionInfo
        // never accepted a session.
        ElPaidGiftBagDialog dialog = ElPaidGiftBagDialog.newInstance(sessionInfo);
        dialog.show(fragment.getChildFragmentManager(), "ElPaidGiftBagDialog");
    }

    public void bindSessionInfo(SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 10869, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // Rejected input returns early, so any previously bound session and bag info stay in place
        // rather than being cleared.
        if (ObjectUtils.isEmptyObject(sessionInfo) || ObjectUtils.isEmptyObject(sessionInfo.getElPaidGiftBagInfo())) {
            return;
        }
        this.sessionInfo = sessionInfo;
        // giftBagInfo is read from the session here, so refresh and startCountdown use the values
        // this session carries.
        this.giftBagInfo = sessionInfo.getElPaidGiftBagInfo();
    }

    class GiftBagCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    单位：毫秒
         * @param countDownInterval 单位：毫秒
         */
        GiftBagCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 10884, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // For example, with 59,400 ms left this stores 59 and the view shows 59. Integer
            // division drops the partial second in both places.
            if (ObjectUtils.isNotEmpty(sessionInfo)) {
                sessionInfo.getElPaidGiftBagInfo().setTimeRemain(millisUntilFinished / 1000);
            }
            dtView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        @SuppressLint("CheckResult")
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10885, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // The hide runs through a one-item Observable composed with the fragment binding
            // rather than directly. Resetting boxVisible lets a later "start" show the entry
            // again.
            Observable.just(1).compose(LifecycleTransformers.bindFragment(fragment))
                    .subscribe(integer -> {
                        boxVisible = false;
                        dtView.setVisibility(View.GONE);
                    });
        }
    }
}

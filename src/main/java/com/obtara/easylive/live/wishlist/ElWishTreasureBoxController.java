/*
 * Shows wish-list treasure boxes one at a time. enqueue appends messages to a FIFO queue, and
 * handleQueue takes the next one only while no box is showing. A shown box runs a per-second
 * countdown; when it finishes, the box view is hidden and the rob dialog opens for that box in the
 * fragment's child fragment manager. The next box starts only when an ElWishListBoxEvent
 * "continueNextBox" arrives over RxBus, and any such event clears the showing flag. clearBoxes
 * drops pending boxes, cancels the timer and hides the view.
 */
package com.obtara.easylive.live.wishlist;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.obtara.easylive.live.util.KTVLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.websocket.model.ElWishListTreasureBoxMsg;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 心愿单宝箱
 */
public class ElWishTreasureBoxController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An unbounded queue; poll takes the oldest pending box.
     */
    private BlockingQueue<ElWishListTreasureBoxMsg> pendingQueue;

    /**
     * The box last taken from the queue. showCurrentBox and openRobDialog read it, and only
     * handleQueue replaces it.
     */
    private ElWishListTreasureBoxMsg currentBox;
    private ElWishTreasureBoxView boxView;
    /**
     * Gates handleQueue. It is set when a box is shown and on every tick, and it stays set after
     * the countdown ends until an RxBus box event or clearBoxes clears it.
     */
    private boolean isShowing;

    private BoxCountdownTimer countDownTimer;
    private IntermediaryFloatLayerFragment fragment;
    /**
     * Tracks the view's visibility for isBoxVisible, separately from isShowing: it turns false as
     * soon as the dialog opens.
     */
    private boolean boxVisible;

    public ElWishTreasureBoxController(IntermediaryFloatLayerFragment fragment, ElWishTreasureBoxView v) {
        this.fragment = fragment;
        this.boxView = v;
        pendingQueue = new LinkedBlockingDeque<>();
        // The subscription is bound to the fragment's lifecycle through LifecycleTransformers.
        RxBus.getInstance().observeEvents(ElWishListBoxEvent.class)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new SafeObserver<ElWishListBoxEvent>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRxBusEvent(@NonNull ElWishListBoxEvent event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16158, new Class[]{ElWishListBoxEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Every box event clears the flag, but only "continueNextBox" advances the
                        // queue. After any other event, the next enqueue shows its box at once.
                        isShowing = false;
                        if ("continueNextBox".equals(event.getEvent())) {
                            handleQueue();
                        }
                    }
                });
    }

    private void showCurrentBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("gyc_box", "handlequeue real");
        // The duration is in seconds, and 0 falls back to 10. Example: a duration of 5 gives a
        // 5000 ms timer ticking every 1000 ms.
        boxView.showTreasureBox(currentBox.getBoxInfo().getBoxSmallIcon(), currentBox.getBoxInfo().getCountdownDuration() == 0 ? 10 : currentBox.getBoxInfo().getCountdownDuration());
        boxView.setVisibility(View.VISIBLE);
        boxVisible = true;
        isShowing = true;

        // The timer is built for each box from that box's duration; any earlier timer is
        // cancelled first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new BoxCountdownTimer((currentBox.getBoxInfo().getCountdownDuration() == 0 ? 10 : currentBox.getBoxInfo()
                .getCountdownDuration()) * 1000L, 1000L);
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void handleQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("gyc_box", "handlequeue size:" + pendingQueue.size());
        KTVLog.d("gyc_box", "handlequeue isShowing:" + isShowing);
        // A box enqueued while another is showing waits here until the "continueNextBox" event.
        if (pendingQueue.size() > 0 && !isShowing) {
            currentBox = pendingQueue.poll();
            showCurrentBox();
        }
    }


    private void openRobDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16154, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        StatisticsReporter.reportShow("wish_view", "", MapUtils.newHashMap(MapUtils.Pair2.of("studio_id", String
                        .valueOf(fragment.getSessionInfo3().getSessionid())),
                MapUtils.Pair2.of("studio_type", LiveStatTracker.getStudioType(fragment.getSessionInfo3())),
                MapUtils.Pair2.of("screen_name", "主页心愿宝箱")));

        boxView.setVisibility(View.GONE);
        boxVisible = false;
        // The dialog is built from currentBox and the fragment's session info, and is added under
        // a fixed tag.
        ElWishListRobBoxDialog dialog = ElWishListRobBoxDialog.newInstance(currentBox, fragment
                .getSessionInfo3());
        dialog.show(fragment.getChildFragmentManager(), "ElWishListRobBoxDialog");
    }


    /**
     * currentBox is left unchanged, and a dialog already open is not touched.
     */
    public void clearBoxes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("gyc_box", "clearBoxes");

        if (pendingQueue != null) {
            pendingQueue.clear();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (boxView != null) {
            boxView.setVisibility(View.GONE);
            boxVisible = false;
        }

        isShowing = false;
    }

    public boolean isBoxVisible() {
        return boxVisible;
    }

    /**
     * Appends the box, then tries to show it at once when nothing is showing.
     */
    public void enqueue(ElWishListTreasureBoxMsg boxMsg) {
        if (PatchProxy.proxy(new Object[]{boxMsg}, this, changeQuickRedirect, false, 16151, new Class[]{ElWishListTreasureBoxMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("gyc_box", "enqueue");
        pendingQueue.add(boxMsg);
        handleQueue();
    }


    class BoxCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        BoxCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 16160, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Whole seconds remaining, rounded down but never below 1, so the view never shows 0.
            // Example: 2500 ms shows 2 and 800 ms shows 1.
            long latestCountdown = millisUntilFinished / 1000;
            latestCountdown = latestCountdown == 0 ? 1 : latestCountdown;
            int countdown = (int) latestCountdown;
            boxView.setCountdown(countdown);
            // Because each tick sets the flag again, an RxBus event during the countdown clears it
            // only until the next tick.
            isShowing = true;
        }

        /**
         * Callback fired when the time is up.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16161, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // Routes openRobDialog through a single-item Observable bound to the fragment's
            // lifecycle. Errors and completion are ignored.
            Observable.just(1).compose(LifecycleTransformers.bindFragment(fragment)).subscribe(new Observer<Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer integer) {
                    if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 16162, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    openRobDialog();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}

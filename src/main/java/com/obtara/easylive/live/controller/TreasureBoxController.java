/*
 * Queues treasure-box messages and shows one at a time in the given container. Each box first
 * appears unopened, with a 20-second countdown and a shaking icon; tapping it requests the box to
 * be opened, and the outcome may show a result card. The counting flag holds the single display
 * slot: showNextBox takes the next message only while it is false. The slot is released when the
 * countdown runs out, when the open request fails or returns a code other than 103, or when a
 * result card is closed while no unopened box is attached. A successful request shows the reward
 * card, and code 103 shows the card without a reward.
 */
package com.obtara.easylive.live.controller;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.LiveRoomApi;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.OpenTreasureBoxSuccResult;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class TreasureBoxController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IntermediaryFloatLayerFragment fragment;
    private final ViewGroup container;
    private final LiveChatPresenter chatPresenter;
    /**
     * Boxes waiting for the slot, first in, first out; filled by addTreasureBox and polled only by
     * showNextBox.
     */
    private final BlockingQueue<TreasureBoxMessage> pendingQueue;
    /**
     * Holds the repeating icon-shake subscription of the box on screen; disposed on a tap and when
     * the countdown finishes.
     */
    private final CompositeDisposable2 disposables = new CompositeDisposable2();
    /**
     * Shared by the icon and the countdown label, so a tap on either one opens the box.
     */
    private final View.OnClickListener clickListener = view -> onUnopenClick(view);
    /**
     * The box that the open request is sent for; it is never cleared, only replaced when the next
     * box is taken.
     */
    private TreasureBoxMessage currentTreasure;
    /**
     * Created on the first countdown and restarted for every later box.
     */
    private TreasureCountdownTimer countdownTimer;
    /**
     * Inflated once and added again for each box; onResultButtonClick checks whether it has a
     * parent to decide whether a box is still on screen.
     */
    private View unopenView;
    private TextView countdownText;
    private ImageView unopenIcon;
    /**
     * Set when a box is shown and by onTick, cleared by onFinish or by closing the result view; while true, showNextBox
     * leaves the queue alone.
     */
    private boolean counting = false;

    public TreasureBoxController(IntermediaryFloatLayerFragment fragment, ViewGroup container, LiveChatPresenter chatPresenter) {
        this.fragment = fragment;
        this.container = container;
        this.chatPresenter = chatPresenter;
        this.pendingQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Tap path: stops the shake and the countdown and removes the box before asking the server to
     * open it. Because the timer is cancelled, onFinish does not run, so counting stays true until
     * the request's outcome releases it. countdownTimer is set by startCountdown before the box
     * can be tapped.
     */
    private void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        disposables.dispose();
        countdownTimer.cancel();
        container.removeView(unopenView);
        requestOpenTreasure();
    }

    private void showNextBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the slot as taken before the box is shown; while counting is true, queued boxes
        // wait.
        if (pendingQueue.size() > 0 && !counting) {
            currentTreasure = pendingQueue.poll();
            counting = true;
            showUnopenBox(currentTreasure);
        }
    }

    /**
     * Builds the result card. With open false, treasure is never read, so null is passed for the
     * no-reward case, and the description becomes INVISIBLE, keeping its space in the layout. With
     * open true, treasure must be non-null, and its image is loaded with a 200 by 200 suffix.
     */
    private View createResultView(OpenTreasureBoxSuccResult treasure, boolean open) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{treasure, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9074, new Class[]{OpenTreasureBoxSuccResult.class, Boolean.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View layoutView = LayoutInflater.from(fragment.getLiveActivity()).inflate(R.layout.el_anchor_task_open_treasure_result_layout, null);
        ImageView iconView = layoutView.findViewById(R.id.el_open_treasure_icon);
        TextView titleView = layoutView.findViewById(R.id.el_open_treasure_result_title);
        TextView descView = layoutView.findViewById(R.id.el_open_treasure_result_desc);
        TextView btnView = layoutView.findViewById(R.id.el_open_treasure_result_btn);
        // The card itself is passed along, so closing removes that exact view.
        btnView.setOnClickListener(v -> onResultButtonClick(layoutView, v));
        if (!open) {
            iconView.setImageResource(R.drawable.el_anchor_task_treasure_open);
            titleView.setText(this.fragment.getString(R.string.el_anchor_task_treasure_open_result_not_get));
            descView.setVisibility(View.INVISIBLE);
        } else {
            ELImageManager.loadImageWithSuffix(this.fragment.getContext(), iconView, treasure.getImageurl(), "_200_200.jpg");
            titleView.setText(treasure.getName());
            descView.setText(this.fragment.getString(R.string.el_anchor_task_treasure_open_result_get, treasure.getName()));
            descView.setVisibility(View.VISIBLE);
        }
        return layoutView;
    }

    private void showUnopenBox(TreasureBoxMessage treasure) {
        if (PatchProxy.proxy(new Object[]{treasure}, this, changeQuickRedirect, false, 9079, new Class[]{TreasureBoxMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (treasure == null) {
            return;
        }
        // Built once; later boxes reuse the view and its click listeners.
        if (unopenView == null) {
            unopenView = LayoutInflater.from(fragment.getLiveActivity()).inflate(R.layout.el_anchor_task_unopen_layout, null);
            unopenIcon = unopenView.findViewById(R.id.el_unopen_treasure_icon);
            unopenIcon.setOnClickListener(clickListener);
            countdownText = unopenView.findViewById(R.id.el_unopen_treasure_result_btn);
            countdownText.setOnClickListener(clickListener);
        }
        // Posts a system chat line about the box, tinted with the message's color, but only when a
        // presenter was supplied.
        if (chatPresenter != null) {
            LiveMessage message = new LiveMessage();
            message.setMsgbody("主播任务过关宝箱即将发放");
            message.setColor(treasure.color);
            message.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
            chatPresenter.onMessage(message);
        }
        // The box is 290 by 243 dp and centred, the same size as the result card.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(290.0F), DensityUtils.dpToPx(243.0F));
        params.gravity = Gravity.CENTER;
        container.addView(unopenView, params);
        startCountdown();
    }

    @SensorsDataInstrumented
    private void onResultButtonClick(View v, View clickView) {
        if (PatchProxy.proxy(new Object[]{v, clickView}, this, changeQuickRedirect, false, 9083, new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            return;
        }
        // The next box is taken only when no unopened box is attached; otherwise the box on screen
        // keeps the slot.
        container.removeView(v);
        if (unopenView == null || unopenView.getParent() == null) {
            counting = false;
            showNextBox();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    @SensorsDataInstrumented
    private void onUnopenClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9082, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replays the same shake on each interval tick; the tick value is ignored.
     */
    private void startIconAnimation(Animation animation, Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{animation, aLong}, this, changeQuickRedirect, false, 9081, new Class[]{Animation.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        unopenIcon.startAnimation(animation);
    }

    private void requestOpenTreasure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a current box, no request is sent and the slot stays as it is.
        if (EmptyUtils.isNull(currentTreasure)) {
            return;
        }
        LiveRoomApi api = ApiManager.getInstance().getHistoryApi();
        // Sends the user's id together with the box's anchor, session, level and treasure ids; the
        // call is bound to the fragment lifecycle.
        api.openTreasureBox(CurrentUser.getUserInfo().userId, currentTreasure.anchorid, currentTreasure.sessionid, currentTreasure.level, currentTreasure.treasureid)
                .compose(LifecycleTransformers.bindSupportFragment(this.fragment))
                .subscribe(new ResponseObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9088, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onOpenSuccess((OpenTreasureBoxSuccResult) o);
                    }

                    @Override
                    public boolean handleBusinessResponse(NewResponse response) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9087, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return (boolean) proxy.result;
                        }
                        // 103: the box was opened without a reward. Any other failure shows no
                        // result view, so the stopped countdown's slot is freed for the next box.
                        if (response.code == 103) {
                            showResultView(null, false);
                        } else {
                            counting = false;
                            showNextBox();
                        }
                        return true;
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable throwable) {
                        // A transport error frees the slot and moves on, the same as a non-103
                        // code.
                        counting = false;
                        showNextBox();
                        return false;
                    }

                    public void onOpenSuccess(OpenTreasureBoxSuccResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9086, new Class[]{OpenTreasureBoxSuccResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Shows the reward card; counting stays true until that card is closed.
                        showResultView(result, true);
                    }
                });
    }

    private void showResultView(OpenTreasureBoxSuccResult result, boolean open) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9073, new Class[]{OpenTreasureBoxSuccResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View resultView = createResultView(result, open);
        FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(290.0F), DensityUtils.dpToPx(243.0F));
        resultParams.gravity = Gravity.CENTER;
        container.addView(resultView, resultParams);
        // Pop-in effect: both axes scale from 0.3 to 1.3 and settle at 1, together, over 250 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(resultView, "scaleX", 0.3f, 1.3f, 1f).setDuration(250);
        ObjectAnimator animY = ObjectAnimator.ofFloat(resultView, "scaleY", 0.3f, 1.3f, 1f).setDuration(250);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(animX).with(animY);
        set.start();
    }

    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The label shows the full 20 seconds (20000 / 1000) at once, before the first tick
        // updates it.
        countdownText.setText(String.format(ResourceHelper.getString(R.string.el_anchor_task_treasure_open_btn), (int) (TreasureCountdownTimer.COUNTDOWN_TIME / 1000)));
        // The shake rotates from -5 to 5 degrees about the icon's centre, 80 ms per pass,
        // reversing each time; 6 repeats give 7 passes, about 560 ms.
        Animation rotateAnimation = new RotateAnimation(-5, 5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(80L);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(6);
        unopenIcon.startAnimation(rotateAnimation);

        // Replays the shake every 2 seconds, first after 2 seconds, until disposables is disposed
        // or the fragment binding ends.
        disposables.add(Observable.interval(TreasureCountdownTimer.ANIMATION_INTERVAL, TreasureCountdownTimer.ANIMATION_INTERVAL, TimeUnit.MILLISECONDS)
                .compose(LifecycleTransformers.bindSupportFragment(fragment))
                .doOnNext(t -> startIconAnimation(rotateAnimation, t))
                .subscribe());

        // Cancelling before starting restarts a timer that is still running instead of overlapping
        // it; one instance serves every box.
        if (countdownTimer == null) {
            countdownTimer = new TreasureCountdownTimer(TreasureCountdownTimer.COUNTDOWN_TIME, 1000);
        }
        countdownTimer.cancel();
        countdownTimer.start();
    }

    public void addTreasureBox(TreasureBoxMessage treasure) {
        if (PatchProxy.proxy(new Object[]{treasure}, this, changeQuickRedirect, false, 9077, new Class[]{TreasureBoxMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // LinkedBlockingDeque rejects null, so a null message throws NullPointerException here and
        // is never queued.
        pendingQueue.add(treasure);
        showNextBox();
    }

    /**
     * Counts down 20 seconds in 1-second steps for the box on screen.
     */
    class TreasureCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final long COUNTDOWN_TIME = 20 * 1000;
        static final long ANIMATION_INTERVAL = 2 * 1000;

        TreasureCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The value is ignored; it only triggers showNextBox.
         */
        private void advanceQueue(Integer value) throws Exception {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9091, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            showNextBox();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9090, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The countdown ran out without a tap: no open request is sent, the box is removed and
            // the slot is released.
            disposables.dispose();
            counting = false;
            container.removeView(unopenView);

            // The next box is shown through a one-item stream bound to the fragment lifecycle
            // rather than by a direct call.
            Observable.just(1)
                    .compose(LifecycleTransformers.bindSupportFragment(fragment))
                    .subscribe(l -> advanceQueue(l));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 9089, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Whole seconds left, rounded down, with 0 raised to 1 so the label never shows 0; for
            // example, 19950 ms shows 19 and 800 ms shows 1.
            long seconds = millisUntilFinished / 1000;
            if (seconds == 0) {
                seconds = 1;
            }
            countdownText.setText(String.format(ResourceHelper.getString(R.string.el_anchor_task_treasure_open_btn), seconds));
            // Marks the slot as taken again on every tick while the countdown runs.
            counting = true;
        }
    }
}

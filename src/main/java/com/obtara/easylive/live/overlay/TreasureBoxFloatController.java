/*
 * Queues treasure box messages and shows one at a time in container. A box shows as an unopened
 * view with a 20-second countdown and a shaking icon. When the countdown ends, the box is removed
 * unopened and the next one starts. A tap cancels the countdown, asks the server to open the box,
 * and shows the result until its button is pressed. The isOpening flag keeps boxes serial, and
 * enqueue is the entry point.
 */
package com.obtara.easylive.live.overlay;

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

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.OpenTreasureBoxSuccResult;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import io.reactivex.Observable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * 主播任务宝箱浮层：依次展示宝箱，倒计时结束或点击后开启并展示结果
 */
public class TreasureBoxFloatController {

    /**
     * Ticks once a second to update the label. On finish it drops the current box without opening
     * it.
     */
    class BoxCountdownTimer extends CountDownTimer {

        BoxCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            // Stops the repeating shake, releases the lock and removes the box. The next-box step
            // then runs through the fragment's transformer.
            disposables.dispose();
            isOpening = false;
            container.removeView(unopenView);
            Observable.just(1)
                    .compose(ApiTransformers.forFragment(fragment))
                    .subscribe(x -> processNextBox(x));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, clamped to 1 so the label never shows 0, e.g. 999ms gives 0 and is
            // shown as 1.
            long time = millisUntilFinished / 1000;
            if (time == 0) {
                time = 1;
            }
            countdownText.setText(String.format(AppResources.getString(R.string.el_anchor_task_treasure_open_btn), time));

            // isOpening is what stops processNext from starting another box. It is raised when a box
            // is shown and by ticks; it is cleared on finish or when a result is closed.
            isOpening = true;
        }

        /**
         * Wrapper with the signature the subscribe lambda needs.
         */
        private void processNextBox(Integer x) throws Exception {
            processNext();
        }
    }

    private final IntermediaryFloatLayerFragment fragment;

    private final ViewGroup container;

    private final LiveChatMessageHandler messageSink;

    /**
     * Unbounded FIFO; messages wait here while a box is active.
     */
    private final BlockingQueue<TreasureBoxMessage> messageQueue;

    /**
     * Holds the shake interval; disposed on finish and on tap.
     */
    private final DisposableBag disposables = new DisposableBag();

    /**
     * Inflated once and reused for every box; it is removed from container before the next box is
     * added.
     */
    private View unopenView;

    private TreasureBoxMessage currentMessage;
    private ImageView openIcon;
    private TextView countdownText;

    /**
     * Created once and restarted for each box.
     */
    private BoxCountdownTimer countdownTimer;
    private final View.OnClickListener clickListener = v -> {
        onUnopenClicked(v);
    };

    private boolean isOpening = false;

    public TreasureBoxFloatController(IntermediaryFloatLayerFragment fragment, ViewGroup container, LiveChatMessageHandler messageSink) {
        this.fragment = fragment;
        this.container = container;
        this.messageSink = messageSink;
        this.messageQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Tap path. Cancelling the timer keeps onFinish from also firing, so the box is opened instead
     * of skipped.
     */
    private void close() {
        countdownTimer.cancel();
        disposables.dispose();
        container.removeView(unopenView);
        openBox();
    }

    private void processNext() {
        // Starts a box only when one is waiting and none is active.
        if (messageQueue.size() > 0 && !isOpening) {
            currentMessage = messageQueue.poll();
            isOpening = true;
            showUnopenBox(currentMessage);
        }
    }

    /**
     * A failure shows the static box icon and the "not got" title, with the description set to
     * INVISIBLE so it keeps its space. A success loads the prize image with the size suffix and
     * names it in both texts.
     */
    private View buildResultView(OpenTreasureBoxSuccResult result, boolean isSucc) {
        final View resultView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.el_anchor_task_open_treasure_result_layout, null);
        ImageView icon = (ImageView) resultView.findViewById(R.id.el_open_treasure_icon);
        TextView title = (TextView) resultView.findViewById(R.id.el_open_treasure_result_title);
        TextView desc = (TextView) resultView.findViewById(R.id.el_open_treasure_result_desc);
        TextView btn = (TextView) resultView.findViewById(R.id.el_open_treasure_result_btn);
        btn.setOnClickListener(v -> {
            onResultClosed(resultView, v);
        });

        if (!isSucc) {
            icon.setImageResource(R.drawable.el_anchor_task_treasure_open);
            title.setText(fragment.getString(R.string.el_anchor_task_treasure_open_result_not_get));
            desc.setVisibility(View.INVISIBLE);
        } else {
            ELImageManager.loadImageWithSuffix(
                    fragment.getContext(),
                    icon,
                    result.getImageurl(),
                    "_200_200.jpg"
            );
            title.setText(result.getName());
            desc.setText(fragment.getString(R.string.el_anchor_task_treasure_open_result_get, result.getName()));
            desc.setVisibility(View.VISIBLE);
        }

        return resultView;
    }

    private void showUnopenBox(TreasureBoxMessage message) {
        if (message == null) {
            return;
        }

        // The view and its listeners are created on first use only.
        if (unopenView == null) {
            unopenView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.el_anchor_task_unopen_layout, null);
            openIcon = (ImageView) unopenView.findViewById(R.id.el_unopen_treasure_icon);
            openIcon.setOnClickListener(clickListener);
            countdownText = (TextView) unopenView.findViewById(R.id.el_unopen_treasure_result_btn);
            countdownText.setOnClickListener(clickListener);
        }

        // Posts a chat notice using the box's color before the box appears.
        if (messageSink != null) {
            LiveMessage msg = new LiveMessage();
            msg.setMsgbody("主播任务过关宝箱即将发放");
            msg.setColor(message.color);
            msg.setContentType(-2);
            messageSink.onLiveMessage(msg);
        }

        // 290 by 243 dp, centered; the result view uses the same size.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DisplayUtil.dpToPx(290),
                DisplayUtil.dpToPx(243)
        );
        lp.gravity = Gravity.CENTER;
        container.addView(unopenView, lp);

        startCountdown();
    }

    @SensorsDataInstrumented
    private void onResultClosed(final View resultView, View v) {
        // Removing the result and releasing the lock lets the next queued box show.
        container.removeView(resultView);
        isOpening = false;
        processNext();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onUnopenClicked(View v) {
        close();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void animateIcon(Animation animation, Long l) throws Exception {
        openIcon.startAnimation(animation);
    }

    private void openBox() {

        if (ValidateUtils.isNull(currentMessage)) {
            return;
        }

        ApiFactory.getInstance().getLiveRoomService()
                .openTreasureBox(
                        UserSession.getUserInfo().userId,
                        currentMessage.anchorid,
                        currentMessage.sessionid,
                        currentMessage.level,
                        currentMessage.treasureid
                )
                .compose(ApiTransformers.forFragment(fragment))
                .subscribe(new ResponseObserver<OpenTreasureBoxSuccResult>() {

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<OpenTreasureBoxSuccResult> response) {
                        // Only code 103 produces a visible "not got" result; other business codes
                        // show nothing here and, like a failed request, release the lock for the
                        // next box, since close() cancelled the countdown that would have.
                        if (response.code == 103) {
                            showResult(null, false);
                        } else {
                            isOpening = false;
                            processNext();
                        }

                        return true;
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable throwable) {
                        // A failed request also releases the lock so the queue keeps moving.
                        isOpening = false;
                        processNext();
                        return false;
                    }

                    @Override
                    protected void onSuccess(OpenTreasureBoxSuccResult result) {
                        showResult(result, true);
                    }
                });
    }

    private void showResult(OpenTreasureBoxSuccResult result, boolean isSuccess) {
        // Added at the unopened box's size, then popped in: both axes scale 0.3 to 1.3 to 1.0
        // together over 250ms.
        final View resultView = buildResultView(result, isSuccess);

        final FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(
                DisplayUtil.dpToPx(290),
                DisplayUtil.dpToPx(243)
        );
        resultParams.gravity = Gravity.CENTER;
        container.addView(resultView, resultParams);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(resultView,"scaleX",
                0.3f, 1.3f, 1.0f);
        scaleX.setDuration(250);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(resultView,"scaleY",
                0.3f, 1.3f, 1.0f);
        scaleY.setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    private void startCountdown() {
        // Shows 20 at once, before the first tick arrives.
        countdownText.setText(String.format(AppResources.getString(R.string.el_anchor_task_treasure_open_btn), 20));
        
        // 晃动
        final Animation hyperspaceJumpAnimation = new RotateAnimation(
                -5, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        hyperspaceJumpAnimation.setDuration(80);
        hyperspaceJumpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hyperspaceJumpAnimation.setRepeatMode(Animation.REVERSE);
        hyperspaceJumpAnimation.setRepeatCount(6);
        openIcon.startAnimation(hyperspaceJumpAnimation);

        // Replays the shake every 2s, starting 2s in, until the bag is disposed.
        disposables.add(
            Observable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.forFragment(fragment))
                .doOnNext(l -> animateIcon(hyperspaceJumpAnimation, l))
                .subscribe()
        );

        if (countdownTimer == null) {
            countdownTimer = new BoxCountdownTimer(20 * 1000, 1000);
        }

        // Cancelling first makes each box start a fresh 20s count.
        countdownTimer.cancel();
        countdownTimer.start();
    }

    /**
     * Adds to the queue and shows it at once only if no box is active.
     */
    public void enqueue(TreasureBoxMessage message) {
        messageQueue.add(message);
        processNext();
    }
}

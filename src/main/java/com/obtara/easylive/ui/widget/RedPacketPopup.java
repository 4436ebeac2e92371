/*
 * Shows red packets one at a time in a centered popup: incoming messages are queued, filtered
 * against the current session's anchor, and each one is shown with a 10-second countdown.
 * RedPacketDispatcher starts a RedPacketShowTask that posts the popup onto the screen, picks the
 * next matching message on an executor thread, fills the view back on the UI thread, and arms a
 * 10-second timer that moves on to the next message. Tapping the coin image starts a flip
 * animation and an open request, and the server's code and data drive a slide-and-reveal animation
 * that ends by showing the close text. Dismissing, by the close tap or the countdown's end,
 * cancels the timers, the request and the animation, then asks the dispatcher for the next message
 * or closes the popup. The session provider must be set before messages are added or the coin is
 * tapped, because it is read without a null check.
 */
package com.obtara.easylive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElPopRedPacketLayoutBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.model.RedPacketInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;

import io.reactivex.Observable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 抢红包弹窗
 */
public class RedPacketPopup extends PopupWindow implements View.OnClickListener {

    //消息队列,可用于多红包点击和依次展示使用.
    private final RedPacketDispatcher dispatcher = new RedPacketDispatcher();
    private final Activity activity;
    private final View anchorView;
    private final BaseWebSocketFragment fragment;
    /**
     * Stays null when the constructor returns early, so the popup then has no content view.
     */
    private ElPopRedPacketLayoutBinding binding;
    /**
     * Supplies the live session whose anchor id filters queued messages and whose ids override the
     * message's ids in the open request.
     */
    private SessionInfoProvider sessionProvider;
    /**
     * The packet on screen, set by showRedPacket; a tap before any packet is shown finds it null
     * and does nothing.
     */
    private RedPacketMsg redPacketMsg;
    /**
     * The result animation of the current packet, cancelled by cancelAll so it cannot finish on a
     * later packet.
     */
    private AnimatorSet animatorSet;
    /**
     * Nulled by cancelAll and created again lazily by showRedPacket.
     */
    private RedPacketCountDownTimer countDownTimer;
    /**
     * Replaced with a new bag for each packet in runNext; it holds both the open request and the
     * 10-second advance timer, so clearing it stops both.
     */
    private DisposableBag disposables = new DisposableBag();

    /**
     * Without an activity or inflater the constructor returns before inflating, leaving no
     * content, size or dismiss listener.
     */
    public RedPacketPopup(BaseWebSocketFragment fragment, View anchor) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.anchorView = anchor;
        LayoutInflater mLayoutInflater = null;
        if (activity != null) {
            mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (mLayoutInflater == null) {
            return;
        }

        binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.el_pop_red_packet_layout, null, false);
        setContentView(binding.getRoot());
        binding.setClickListener(this);
        binding.setRedPacketOwnerHead("");
        binding.setRedPacketOwnerHeadBgColor(R.color.el_red_packet_owner_head_bg);

        // Fixed size of 220 by 270 dp; the 270 dp height is also how far updateRedBgPosition
        // slides the red background, moving it fully out of the popup.
        setWidth(DisplayUtil.dpToPx(220f));
        setHeight(DisplayUtil.dpToPx(270f));
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_animation);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every dismissal, by countdown, close tap or empty queue, goes through onDismissed so the
        // dispatcher is told to advance.
        setOnDismissListener(() -> onDismissed());
    }

    /**
     * Re-enables the coin because a tap disables it, then cancels all work for the current packet,
     * which also moves the queue on.
     */
    private void onDismissed() {
        binding.redPacketClickIv.setClickable(true);
        cancelAll();
    }

    /**
     * Called on each frame of the 0 to 1 content animator; the top background rises by up to 203
     * dp, e.g. at 0.25 it sits about 50.75 dp above its start.
     */
    private void updateOwnerResult(final int code, final RedPacketInfo redPacketInfo, ValueAnimator animator) {
        float offset = (float) animator.getAnimatedValue();
        binding.redPacketTopBgView.setY(-offset * DisplayUtil.dpToPx(203f));
        Log.i("clm_gg", "val = " + offset);
        // The result text appears only once the animated value reaches 0.5, when the top
        // background has moved about 101.5 dp.
        if (offset >= 0.5f) {
            // Success needs code 0 and a nonzero coin count; code 0 with zero coins shows the same
            // failure text as an error code, and coins is read only when code is 0.
            if (code == 0) {
                if (redPacketInfo.coins != 0) {
                    binding.redPacketOwnerNickTv.setTextColor(AppResources.getColor(R.color.el_light_black));
                    binding.redPacketSuccessOtherTv.setVisibility(View.VISIBLE);
                    binding.redPacketSuccessTv.setVisibility(View.VISIBLE);
                    binding.redPacketFailedTv.setVisibility(View.GONE);
                } else {
                    binding.redPacketOwnerNickTv.setTextColor(AppResources.getColor(R.color.el_light_black));
                    binding.redPacketFailedTv.setVisibility(View.VISIBLE);
                    binding.redPacketSuccessOtherTv.setVisibility(View.GONE);
                    binding.redPacketSuccessTv.setVisibility(View.GONE);
                }
            } else {
                binding.redPacketOwnerNickTv.setTextColor(AppResources.getColor(R.color.el_light_black));
                binding.redPacketFailedTv.setVisibility(View.VISIBLE);
                binding.redPacketSuccessOtherTv.setVisibility(View.GONE);
                binding.redPacketSuccessTv.setVisibility(View.GONE);
            }
        }
    }

    private void updateRedBgPosition(ValueAnimator animator) {
        float offset = (float) animator.getAnimatedValue();
        // The red background slides down by the value times 270 dp, the popup's height, so at 1 it
        // is entirely below the visible area.
        binding.redPacketRedBgView.setY(offset * DisplayUtil.dpToPx(270f));
    }

    private void updateOtherTopBgScale(ValueAnimator animator) {
        float offset = (float) animator.getAnimatedValue();
        // Scales only vertically; the animator's values 1, 1.1, 1, 1.1, 1 give two short pulses.
        binding.redPacketOtherTopBgView.setScaleY(offset);
    }

    private void requestOpenRedPacket() {
        KTVLog.e("RedPacket", "requestOpenRedPacket");
        // Ids from the message are used only as a fallback; when the provider has a session, its
        // session and anchor ids replace them.
        int sessionId = ParseUtils.parseInt(redPacketMsg.sessionid);
        if (sessionProvider.getSessionInfo() != null) {
            sessionId = sessionProvider.getSessionInfo().getSessionid();
        }
        int anchorId = redPacketMsg.anchorid;
        if (sessionProvider.getSessionInfo() != null) {
            anchorId = sessionProvider.getSessionInfo().getAnchorid();
        }
        // The call is bound to the fragment's lifecycle, so it ends when the fragment does.
        Observable<NewResponse<RedPacketInfo>> responseObservable = ApiFactory.getInstance()
                .getLiveRoomService().openRedPacket(sessionId, anchorId, redPacketMsg.redpacketid)
                .compose(ApiTransformers.bindLifecycle(fragment));
        ResponseObserver<RedPacketInfo> responseObserver = new ResponseObserver<RedPacketInfo>() {
            @Override
            protected boolean handleBusinessError(Throwable t) {
                return super.handleBusinessError(t);

            }

            // Business responses with any code are passed to onOpenResult with their data, so the
            // popup always plays a result animation; the data is read only when the code is 0.
            @Override
            protected boolean handleBusinessResponse(NewResponse<RedPacketInfo> baseResponse) {
                onOpenResult(baseResponse.code, baseResponse.data);
                return false;
            }

            // A plain success is treated as code 0.
            @Override
            protected void onSuccess(RedPacketInfo data) {
                onOpenResult(0, data);
            }
        };
        // Error toasts are shown for failures; a failure that does not reach onOpenResult leaves
        // the coin flipping and the popup waiting for its countdown.
        responseObserver.setShowErrorToast(true);
        // The subscription is stored in the current bag, so cancelAll or the next packet's runNext
        // stops a pending request.
        responseObservable.doOnSubscribe(d -> disposables.add(d)).subscribe(responseObserver);
    }

    /**
     * Stops the countdown, the request and timer, and the result animation, then hands control to
     * the dispatcher, which shows the next queued packet or dismisses.
     */
    private void cancelAll() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposables != null) {
            disposables.clearAll();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        dispatcher.finishOrNext();
    }

    /**
     * Resets every view the previous packet's result animation changed: both backgrounds back to y
     * 0, the result texts hidden, the coin and time text visible, the close text hidden and the
     * nickname back to white.
     */
    private void showRedPacket(RedPacketMsg redPacketMsg) {
        this.redPacketMsg = redPacketMsg;

        binding.redPacketRedBgView.setY(0);
        binding.redPacketTopBgView.setY(0);
        binding.redPacketSuccessTv.setText("");
        binding.redPacketTimeToastTv.setVisibility(View.VISIBLE);
        binding.redPacketClickIv.setVisibility(View.VISIBLE);
        binding.redPacketCloseTv.setVisibility(View.GONE);

        binding.redPacketSuccessOtherTv.setVisibility(View.GONE);
        binding.redPacketSuccessTv.setVisibility(View.GONE);
        binding.redPacketFailedTv.setVisibility(View.GONE);

        binding.setRedPacketOwnerHead(redPacketMsg.headphoto);
        binding.redPacketOwnerNickTv.setTextColor(AppResources.getColor(R.color.el_white));
        binding.redPacketOwnerNickTv.setText(String.format(AppResources.getString(R.string.el_red_packet_owner), redPacketMsg.nickname));
        // The label starts at 10 to match the 10000 ms countdown started below.
        binding.redPacketTimeToastTv.setText(String.format(AppResources.getString(R.string.el_red_packet_time_content), 10));

        // The timer is reused across packets; cancel then start restarts the full 10 seconds for
        // the new packet.
        if (countDownTimer == null) {
            countDownTimer = new RedPacketCountDownTimer(10000, 1000);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * The flip turns the coin 0 to 180 degrees about its center; with 150 ms per run and 7 repeats
     * it plays 8 times, about 1200 ms, unless onOpenResult clears it first.
     */
    private void playClickAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation flipAnimation = new Rotate3dAnimation(0, 180, binding.redPacketClickIv.getWidth() / 2f,
                binding.redPacketClickIv.getHeight() / 2f, 0f, true);
        flipAnimation.setDuration(150);
        flipAnimation.setRepeatCount(7);
        animationSet.addAnimation(flipAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Hides the coin and re-enables its click once the flip ends without a result.
            @Override
            public void onAnimationEnd(Animation animation) {
                binding.redPacketClickIv.setVisibility(View.GONE);
                binding.redPacketClickIv.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.redPacketClickIv.startAnimation(animationSet);
    }

    /**
     * The coin count is written before the animators start so it is ready when updateOwnerResult
     * reveals the success text at the halfway point.
     */
    private void playResultAnimation(final int code, final RedPacketInfo redPacketInfo) {
        if (code == 0) {
            binding.redPacketSuccessTv.setText(String.valueOf(redPacketInfo.coins));
        }
        animatorSet = new AnimatorSet();
        ValueAnimator animatorContent = ValueAnimator.ofFloat(0, 1.0f).setDuration(500);
        animatorContent.addUpdateListener(valueAnimator -> updateOwnerResult(code, redPacketInfo, valueAnimator));
        ValueAnimator animatorBg = ValueAnimator.ofFloat(0, 1.0f).setDuration(500);
        animatorBg.addUpdateListener(valueAnimator -> updateRedBgPosition(valueAnimator));

        // Starts 300 ms in and runs 200 ms, so its pulses end as the 500 ms slides finish.
        ValueAnimator otherBgAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f, 1.1f, 1f).setDuration(200);
        otherBgAnimator.addUpdateListener(valueAnimator -> updateOtherTopBgScale(valueAnimator));
        otherBgAnimator.setStartDelay(300);

        // Both play calls link the three animators so they start together, with the scale animator
        // held back by its start delay.
        animatorSet.play(animatorContent).with(animatorBg);
        animatorSet.play(animatorBg).with(otherBgAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only after all three animators finish does the countdown text give way to the close
            // text.
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.redPacketTimeToastTv.setVisibility(View.GONE);
                binding.redPacketCloseTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * The coin's flip is stopped and the coin hidden at once, however far the flip had run.
     */
    private void onOpenResult(final int code, final RedPacketInfo redPacketInfo) {
        binding.redPacketClickIv.clearAnimation();
        binding.redPacketClickIv.setVisibility(View.GONE);
        playResultAnimation(code, redPacketInfo);
    }

    /**
     * May be called for any number of packets; each is queued and shown in order once earlier
     * packets are done.
     */
    public void addRedPacket(RedPacketMsg redPacket) {
        dispatcher.enqueueAndShow(redPacket);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.red_packet_click_iv) {
            // Clickability is turned off first so a second tap cannot send a second open request
            // for the same packet.
            binding.redPacketClickIv.setClickable(false);
            KTVLog.e("RedPacket", redPacketMsg + " onClick  red_packet_click_iv" + sessionProvider.getSessionInfo());
            if (redPacketMsg == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //启动点击动画
            playClickAnimation();
            //请求开红包
            requestOpenRedPacket();
        } else if (v.getId() == R.id.red_packet_close_tv) {
            // Closing does not always hide the popup: cancelAll shows the next queued packet in
            // the same window when the queue is not empty.
            cancelAll();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSessionProvider(SessionInfoProvider provider) {
        sessionProvider = provider;
    }

    public interface SessionInfoProvider {
        SessionInfo getSessionInfo();
    }

    /**
     * Orders packets so that only one is shown at a time; the showing flag stops enqueueAndShow
     * from starting a second task while one is running.
     */
    private class RedPacketDispatcher {

        /**
         * A concurrent queue because messages are offered by callers and polled on the executor
         * thread.
         */
        private final Queue<RedPacketMsg> queue = new ConcurrentLinkedQueue<>();
        private boolean showing = false;
        /**
         * Shut down when a packet ends and replaced by RedPacketShowTask's constructor when the
         * next one starts.
         */
        private ExecutorService executor = Executors.newCachedThreadPool();

        /**
         * Drops messages until one matches the current session's anchor; e.g. with queued anchors
         * 5 then 7 and session anchor 7, the first is discarded and the second returned. With no
         * session info, the whole queue is drained and null returned.
         */
        private RedPacketMsg pollMatchingMsg() {
            RedPacketMsg msg = queue.poll();
            while (msg != null && (sessionProvider.getSessionInfo() == null || msg.anchorid != sessionProvider.getSessionInfo().getAnchorid())) {
                msg = queue.poll();
            }
            return msg;
        }

        private void offerMsg(RedPacketMsg value) {
            queue.offer(value);
        }

        public void enqueueAndShow(RedPacketMsg redPacketMsg) {
            offerMsg(redPacketMsg);
            // The flag check and the task start share the same lock as the timer callback, so the
            // two cannot start tasks at the same time.
            synchronized (this) {
                if (!showing) {
                    new RedPacketShowTask().start();
                }
            }
        }

        public void clearQueue() {
            shutdownExecutor();
            queue.clear();
        }

        /**
         * The executor is shut down first so the new task's constructor creates a fresh pool.
         */
        public void finishOrNext() {
            shutdownExecutor();
            if (!queue.isEmpty()) {
                new RedPacketShowTask().start();
            } else {
                clearQueue();
                // Dismissing re-enters cancelAll through onDismissed, which finds the queue empty
                // and calls this again.
                dismiss();
            }
        }

        public void shutdownExecutor() {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
            showing = false;
        }

        public class RedPacketShowTask implements Runnable {

            public RedPacketMsg msg;

            public RedPacketShowTask() {
                if (executor.isShutdown()) {
                    executor = Executors.newCachedThreadPool();
                }
            }

            /**
             * Only shows the window if it is not already on screen, so a next packet reuses the
             * open popup.
             */
            private void showPopupAtLocation() {
                if (!isShowing()) {
                    showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            }

            /**
             * The content is filled only while the popup is on screen; start posts the show before
             * the executor runs the task, so that post normally runs first.
             */
            private void showRedPacketIfShowing() {
                if (isShowing()) {
                    Log.i("clm_gg", "start show redPacket");
                    showRedPacket(msg);
                }
            }

            /**
             * The popup is shown on the UI thread while the message is picked on the executor,
             * because polling and filtering run off the UI thread.
             */
            public void start() {
                showing = true;
                activity.runOnUiThread(() -> showPopupAtLocation());
                executor.execute(this);
            }

            /**
             * Unlike finishOrNext, it keeps the executor running, so the next task reuses it.
             */
            public void showNextOrDismiss() {
                if (!queue.isEmpty()) {
                    new RedPacketShowTask().start();
                } else {
                    dismiss();
                }
            }

            /**
             * When no message matches the session, the popup is dismissed instead of shown, which
             * through onDismissed ends the dispatcher's turn.
             */
            public void runNext() {
                showing = true;
                RedPacketMsg message = pollMatchingMsg();
                if (message == null) {
                    activity.runOnUiThread(() -> dismiss());
                    return;
                }
                setMsg(message);

                activity.runOnUiThread(() -> showRedPacketIfShowing());
                if (disposables != null) {
                    disposables.dispose();
                }
                // Each shown packet gets its own bag, and the previous one's timer is disposed
                // first, so only one such 10-second timer drives the advance to the next packet.
                disposables = new DisposableBag();
                disposables.add(Observable.timer(10, TimeUnit.SECONDS).subscribeOn(IoSchedulers.io()).
                        compose(ApiTransformers.bindLifecycle(fragment)).subscribe(new ResultCallback<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        // After 10 seconds this packet's turn is over: its countdown is stopped, so
                        // its dismiss ends no later turn, and the next queued packet is shown, or the
                        // popup closes when the queue is empty.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        synchronized (RedPacketDispatcher.this) {
                            showing = false;
                            Log.i("clm_gg", "redPacketSize = " + queue.size());
                            showNextOrDismiss();
                        }

                    }
                }));
            }

            public void setMsg(RedPacketMsg msg) {
                this.msg = msg;
            }

            @Override
            public void run() {
                runNext();
            }
        }
    }

    class RedPacketCountDownTimer extends CountDownTimer {

        public RedPacketCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 9990 ms shows 9 and 800 ms would show 0, which is
            // raised to 1 so the label never reads zero.
            long sec = millisUntilFinished / 1000;
            Log.i("redpacket", "red_sec = " + millisUntilFinished);
            if (sec == 0) {
                sec = 1;
            }
            long finalSec = sec;
            binding.redPacketTimeToastTv.setText(String.format(AppResources.getString(R.string.el_red_packet_time_content), finalSec));
        }

        @Override
        public void onFinish() {
            // Dismissing after 10 seconds ends this packet's turn through onDismissed, which
            // cancels the advance timer and shows the next packet or closes.
            dismiss();
        }
    }
}

/*
 * Runs an eight-second accept-or-reject prompt in a full-width bottom dialog. A Timer thread posts
 * the seconds 8 down to 0 to a handler on the constructing thread. The label shows each second,
 * and second 0 takes the reject path. At the same time, an animation set scales and fades the
 * prompt in over 250 ms. It then pulses the icon and fills the circular progress bar over 8 s, and
 * scales and fades out over 250 ms, then dismisses. The accept and reject buttons call the
 * listener and close the dialog at once. A back press only closes it.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.view.HoloCircularProgressBar;
import com.obtara.easylive.model.SessionInfo;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bottom-anchored dialog with an 8-second countdown. The user can accept or reject; if the
 * countdown runs out, that is handled as a rejection. Closing paths can overlap, so
 * cancelAndDismiss may run more than once.
 */
public class LianMaiCountdownDialog extends Dialog {
    /**
     * Read only as a null check that gates the listener calls; its contents are never used here.
     */
    private final SessionInfo sessionInfo;
    /**
     * Field initializers run before the constructor body, so the handler and tickTask both exist
     * when initViews schedules the timer.
     */
    private Handler handler = new CountdownHandler(this);
    private FrameLayout countdownParent;
    private TextView countdownText;
    private final UserRequestListener listener;
    /**
     * Created and scheduled in initViews and stopped in cancelAndDismiss. Its thread only posts
     * messages.
     */
    private Timer timer;
    /**
     * These nine animators are built once in initViews and combined by startAnimations.
     */
    private ObjectAnimator scaleXIn;
    private ObjectAnimator scaleYIn;
    private ObjectAnimator alphaIn;
    private ObjectAnimator alphaOut;
    private ObjectAnimator scaleXOut;
    private ObjectAnimator scaleYOut;
    private ObjectAnimator scaleXPulse;
    private ObjectAnimator scaleYPulse;
    private ObjectAnimator progressAnimator;

    /**
     * The countdown and animations start inside initViews, during construction, not when show is
     * called.
     */
    public LianMaiCountdownDialog(Activity activity, SessionInfo sessionInfo, UserRequestListener listener) {
        super(activity, R.style.ElTransparentBottomDialog);
        this.sessionInfo = sessionInfo;
        this.listener = listener;
        initViews();
        setupWindow();
    }

    /**
     * The timer is cancelled first so no new ticks are posted. A repeated Timer.cancel does
     * nothing. Exceptions from dismiss are caught and printed.
     */
    private void cancelAndDismiss() {
        if (timer != null) {
            timer.cancel();
        }
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks 8 down to 1 update the label. Tick 0 arrives about 8 s after showing, before the exit
     * animation ends, and closes the dialog.
     */
    private void onCountdownTick(int what) {
        if (what > 0) {
            // Example: the message for second 5 sets the label to "5".
            countdownText.setText(String.valueOf(what));
        } else {
            // Countdown ran out: handled the same way as a rejection
            if (listener != null && sessionInfo != null) {
                // This is the same call the reject button makes, with both arguments null.
                listener.removeUser(null, null);
            }
            cancelAndDismiss();
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        // Touching outside does nothing. A back press still cancels through the listener below.
        setCanceledOnTouchOutside(false);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancel closes the dialog without calling removeUser or inviteUser.
                cancelAndDismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.el_livemicro_user_countdown);
        countdownParent = (FrameLayout) findViewById(R.id.viewer_lianmai_btn_parent);
        HoloCircularProgressBar progressBar = (HoloCircularProgressBar) findViewById(R.id.viewer_lianmai_comb_btn_progress);
        ImageView imageView = (ImageView) findViewById(R.id.gift_comb_btn_live_micro);
        TextView textView = (TextView) findViewById(R.id.lianmai_dec);
        textView.setText("连麦");
        countdownText = (TextView) findViewById(R.id.lianmai_dec_countdown_number);
        TextView injectButton = (TextView) findViewById(R.id.viewer_lianmai_button_injuct);
        TextView acceptButton = (TextView) findViewById(R.id.viewer_lianmai_button_accept);
        // The reject path calls removeUser before closing.
        injectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && sessionInfo != null) {
                    listener.removeUser(null, null);
                }
                cancelAndDismiss();
            }
        });
        // The accept path calls inviteUser before closing.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && sessionInfo != null) {
                    listener.inviteUser(null, null);
                }
                cancelAndDismiss();
            }
        });

        // Delay 0 and period 1000 ms: the first tick (8) fires at once and tick 0 follows 8 s
        // later.
        timer = new Timer();
        // delayed is 0, so each duration below that adds it stays 8 × 1000 = 8000 ms.
        int delayed = 0 * 1000;
        timer.schedule(tickTask, 0, 1000);

        int interval = 1 * 1000;
        // The 25 keyframes are spread evenly over 8000 ms, so about 333 ms apart (8000 / 24). The
        // icon dips to 0.9 and swells to 1.1, then to 1.05.
        scaleXPulse = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.05f, 1.0f,
                0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f,
                1.0f});
        scaleXPulse.setDuration(interval * 8);
        scaleYPulse = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.05f, 1.0f,
                0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f, 1.0f, 0.9f, 1.0f, 1.05f,
                1.0f});
        scaleYPulse.setDuration(delayed + interval * 8);
        // Fills the circular progress bar from 0 to 1 over the countdown.
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[]{0.0f, 1.0f});
        progressAnimator.setDuration(delayed + interval * 8);
        // The in and out animators all target countdownParent and are paired by startAnimations.
        scaleXIn = ObjectAnimator.ofFloat(countdownParent, "scaleX", new float[]{0f, 1.0f});
        scaleYIn = ObjectAnimator.ofFloat(countdownParent, "scaleY", new float[]{0f, 1.0f});
        scaleXOut = ObjectAnimator.ofFloat(countdownParent, "scaleX", new float[]{1f, 0.0f});
        scaleYOut = ObjectAnimator.ofFloat(countdownParent, "scaleY", new float[]{1f, 0.0f});
        alphaIn = ObjectAnimator.ofFloat(countdownParent, "alpha", new float[]{0f, 1.0f});
        alphaOut = ObjectAnimator.ofFloat(countdownParent, "alpha", new float[]{1f, 0.0f});
        startAnimations(true);
    }

    /**
     * With true, a 250 ms entry runs first, then the 8 s set, so the exit starts after about 8.25
     * s and ends about 8.5 s after construction. With false, only the 8 s set runs. It is called
     * here only with true.
     */
    private void startAnimations(boolean isAppear) {
        countdownParent.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // The exit set is built when the main sequence ends, reusing the out animators.
                AnimatorSet outAnimatorSet = new AnimatorSet();
                outAnimatorSet.playTogether(scaleXOut, scaleYOut, alphaOut);
                outAnimatorSet.setDuration(250L);
                outAnimatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        countdownParent.setVisibility(View.INVISIBLE);
                        // This is a second closing path after tick 0; the class comment covers the
                        // overlap.
                        cancelAndDismiss();
                    }

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                outAnimatorSet.start();
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        if (isAppear) {
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.setInterpolator(new LinearInterpolator());
            // A duration set on an AnimatorSet overrides those of its children, so all three run
            // for 8000 ms.
            animatorSet1.setDuration(8000L);
            animatorSet1.playTogether(scaleXPulse, scaleYPulse, progressAnimator);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(scaleXIn, scaleYIn, alphaIn);
            animatorSet2.setDuration(250L);
            // Entry first, then the pulse and progress, as one sequence that the listener above
            // waits on.
            animatorSet.playSequentially(animatorSet2, animatorSet1);
        } else {
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(8000L);
            animatorSet.playTogether(scaleXPulse, scaleYPulse, progressAnimator);
        }

        animatorSet.start();
    }

    private TimerTask tickTask = new TimerTask() {
        // Decremented after each post, so the sent values are 8, 7, …, 0.
        int second = 8;

        @Override
        public void run() {
            Message msg = new Message();
            // The remaining seconds travel in msg.what to onCountdownTick on the handler's thread.
            msg.what = second;
            handler.sendMessage(msg);
            second--;
            // The value is logged after the decrement, so it is one lower than the value just
            // sent.
            Log.e("second", "" + second);
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Pending tick messages are dropped so none reach onCountdownTick after the dialog has
        // closed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, and holds the dialog only weakly, so queued messages do not keep the dialog strongly
     * reachable.
     */
    static class CountdownHandler extends Handler {
        WeakReference<LianMaiCountdownDialog> dialog;

        CountdownHandler(LianMaiCountdownDialog dialog) {
            this.dialog = new WeakReference<LianMaiCountdownDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.dialog == null) {
                return;
            }
            // Forwards the seconds value from the message to the dialog.
            this.dialog.get().onCountdownTick(msg.what);
        }
    }
}

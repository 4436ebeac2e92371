/*
 * Shows a bottom dialog that counts down from 8 to 0 beside accept and reject buttons, and reports
 * the user's choice to a UserActionListener. A TimerTask posts each remaining second to a
 * CountdownHandler. The handler passes it to onCountdownTick, which updates the number or, at
 * zero, reports a rejection and closes. In parallel, an animation set fades the button container
 * in over 250 ms, pulses the icon and fills a progress ring for 8 s, then fades out and closes.
 * Every closing path goes through stopAndDismiss, which cancels the timer. The dismiss override
 * drops ticks still queued on the handler.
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
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.callback.UserActionListener;
import com.obtara.easylive.live.view.HoloCircularProgressBar;
import com.obtara.easylive.model.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends Dialog {
    /**
     * Static hook read by PatchProxy.proxy at the entry of each method; when the proxy reports the
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built with Handler's no-argument constructor, so ticks are delivered on the looper of the
     * thread that constructs the dialog, off the Timer thread, before any view is touched.
     */
    private Handler handler;
    /**
     * Assigned and scheduled in initViews; stopAndDismiss checks it for null and cancels it, which
     * stops the task from running again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private HoloCircularProgressBar progressBarCircle;
    private TextView countdownText;
    private FrameLayout container;
    private TextView rejection;
    private final SessionInfo sessionInfo;
    private final UserActionListener listener;
    /**
     * The pulse, progress and container animators are built once in initViews and reused by
     * startAnimations and its end listener; the Out animators run only after the main set has
     * ended.
     */
    private ObjectAnimator pulseScaleX;
    private ObjectAnimator pulseScaleY;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator containerScaleXIn;
    private ObjectAnimator containerScaleYIn;
    private ObjectAnimator containerScaleXOut;
    private ObjectAnimator containerScaleYOut;
    private ObjectAnimator containerAlphaIn;
    private ObjectAnimator containerAlphaOut;

    public CountdownDialog(Activity activity, SessionInfo sessionInfo, UserActionListener listener) {
        super(activity, R.style.ElTransparentBottomDialog);
        // The handler must exist before initViews schedules the task, because the first run
        // happens at once on the Timer thread and reads this field.
        handler = new CountdownHandler(this);

        timerTask = new TimerTask() {
            // The first run happens immediately (delay 0). This sends 8, 7, ... down to 0 at
            // one-second steps, so 0 arrives about 8 seconds after scheduling.
            int second = 8;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12449, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // sendMessage makes this handler the target, so the remaining count reaches
                // CountdownHandler.handleMessage in msg.what.
                Message message = new Message();
                message.what = second;
                handler.sendMessage(message);
                // Decremented after sending, so the first message carries 8 and the ninth carries
                // 0.
                second--;
                Log.e("second",second+"");
            }
        };
        this.sessionInfo = sessionInfo;
        this.listener = listener;
        // The views, the timer and the animations all start here, during construction, not when
        // show() is called; initWindow then sizes the window.
        initViews();
        initWindow();
    }

    /**
     * Holds the dialog only through a WeakReference, so queued messages do not keep it reachable;
     * each message's what field is the number of seconds left.
     */
    static class CountdownHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<CountdownDialog> dialogRef;

        CountdownHandler(CountdownDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12453, new Class[]{Message.class}, Void.TYPE).isSupported ||
                    dialogRef == null) {
                return;
            }
            dialogRef.get().onCountdownTick(msg.what);
        }
    }

    /**
     * Shared exit for the zero tick, both buttons, the cancel listener and the end of the
     * fade-out, so it can run more than once; Timer.cancel has no effect after its first call, and
     * any exception from dismiss is only printed.
     */
    private void stopAndDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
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
     * Runs on the handler's thread. Any count above zero is shown as text, so the label reads 8, 7
     * … 1. Zero or below reports a rejection, if both the listener and the session are set, and
     * then closes. Example: the tick sent 3 s after scheduling carries 5 and shows "5".
     */
    private void onCountdownTick(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 12440, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (count > 0) {
            countdownText.setText(String.valueOf(count));
        } else {
            if (listener != null && sessionInfo != null) {
                listener.onUserRejected(null, null);
            }
            stopAndDismiss();
        }
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a window there is nothing to size, and the touch and cancel settings below are
        // skipped as well.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        // Applies the edited attributes: full screen width, pinned to the bottom edge, no
        // horizontal offset.
        onWindowAttributesChanged(params);
        // A tap outside does nothing; a back press still cancels, which goes through the listener
        // below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 12452, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A cancel stops the countdown and closes without calling the UserActionListener,
                // unlike the zero tick and the reject button.
                stopAndDismiss();
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.el_livemicro_user_countdown);
        container = (FrameLayout) findViewById(R.id.viewer_lianmai_btn_parent);
        progressBarCircle = (HoloCircularProgressBar) findViewById(R.id.viewer_lianmai_comb_btn_progress);
        ImageView video = (ImageView) findViewById(R.id.gift_comb_btn_live_micro);
        TextView accept = (TextView) findViewById(R.id.lianmai_dec);
        // The label text is set in code and replaces whatever the layout holds.
        accept.setText("连麦");
        countdownText = (TextView) findViewById(R.id.lianmai_dec_countdown_number);
        rejection = (TextView) findViewById(R.id.viewer_lianmai_button_injuct);
        TextView acceptView = (TextView) findViewById(R.id.viewer_lianmai_button_accept);
        rejection.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12447, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Click tracking is also recorded on this early-return path, so each click is
                    // tracked once whichever way the method exits.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The rejection is reported only when both the listener and the session are
                // non-null; the dialog closes either way.
                if (listener != null && sessionInfo != null) {
                    listener.onUserRejected(null, null);
                }
                stopAndDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12448, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Accepting cancels the timer through stopAndDismiss, so the zero tick that would
                // report a rejection never arrives.
                if (listener != null && sessionInfo != null) {
                    listener.onUserAccepted(null, null);
                }
                stopAndDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // The schedule period is 1000 ms. Changing it changes the real length of the 8-step
        // countdown.
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);

        // 25 keyframes over 8000 ms give 24 steps of about 333 ms each, a shrink-and-grow pulse on
        // the icon that matches the countdown length.
        pulseScaleX = ObjectAnimator.ofFloat(video, "scaleX", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f);
        pulseScaleX.setDuration(8000);
        pulseScaleY = ObjectAnimator.ofFloat(video, "scaleY", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f, 0.9f, 1f, 1.05f, 1f);
        pulseScaleY.setDuration(8000);
        // Fills the ring from 0 to 1 across the countdown. After the 250 ms intro, at about 4.25 s
        // it is at 0.5 while the label shows 4.
        progressAnimator = ObjectAnimator.ofFloat(progressBarCircle, "progress", 0, 1f);
        progressAnimator.setDuration(8000);

        // In and Out pairs for scale and alpha on the container; each runs for 250 ms inside the
        // set that plays it.
        containerScaleXIn = ObjectAnimator.ofFloat(container, "scaleX", 0f, 1f);
        containerScaleYIn = ObjectAnimator.ofFloat(container, "scaleY", 0f, 1f);
        containerScaleXOut = ObjectAnimator.ofFloat(container, "scaleX", 1f, 0f);
        containerScaleYOut = ObjectAnimator.ofFloat(container, "scaleY", 1f, 0f);

        containerAlphaIn = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
        containerAlphaOut = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);

        // Passing true plays the fade-in before the 8 s body, so the whole set lasts about 8.25 s
        // before the fade-out begins.
        startAnimations(true);
    }

    /**
     * With hidden true, the container grows and fades in over 250 ms and then the pulse and
     * progress run for 8000 ms. With false, only the 8000 ms part plays. The container is made
     * visible first so the in-animation can be seen.
     */
    private void startAnimations(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12442, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // When the whole set finishes, the container shrinks and fades out for 250 ms, and
            // then the dialog closes. The timer reaches zero at about 8 s, before this, so a
            // countdown left to run out is reported as a rejection first.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12450, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                AnimatorSet outAnim = new AnimatorSet();
                outAnim.playTogether(containerScaleXOut, containerScaleYOut, containerAlphaOut);
                outAnim.setDuration(250);
                outAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12451, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Hides the container once it has scaled and faded to zero, then closes
                        // through the shared exit.
                        container.setVisibility(View.INVISIBLE);
                        stopAndDismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                outAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (hidden) {
            AnimatorSet animatorIn = new AnimatorSet();
            animatorIn.setInterpolator(new LinearInterpolator());
            // The duration and linear interpolator set on the set are passed to its children,
            // replacing their own 8000 ms and giving the progress ring a constant speed.
            animatorIn.setDuration(8000);
            animatorIn.playTogether(pulseScaleX, pulseScaleY, progressAnimator);
            AnimatorSet inAnim = new AnimatorSet();
            inAnim.playTogether(containerScaleXIn, containerScaleYIn, containerAlphaIn);
            inAnim.setDuration(250);
            // Played in sequence, so the countdown body starts only after the container has fully
            // appeared.
            animatorSet.playSequentially(inAnim, animatorIn);
        } else {
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(8000);
            animatorSet.playTogether(pulseScaleX, pulseScaleY, progressAnimator);
        }
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // Drops ticks already queued from the Timer thread, so they do not reach onCountdownTick
        // after the window has closed.
        handler.removeCallbacksAndMessages(null);
    }
}

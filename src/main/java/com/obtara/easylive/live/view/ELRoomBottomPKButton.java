/*
 * Shows a PK button whose icon is replaced by a 60-second countdown number while a circular ring
 * fills from empty to full. startCountdown builds a new animator on every call. Its start listener
 * hides the icon, shows the number and notifies the registered listener. On each frame the update
 * listener writes the seconds left. Its end listener restores the icon, empties the ring and
 * reports the end. resetCountdown and cancelCountdown both stop the animator, and only
 * cancelCountdown also drops it. showBadge and hideBadge just toggle a separate badge image.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ELRoomBottomPKButton extends RelativeLayout {
    /**
     * Works the same way as in the other views: when PatchProxy reports a call as supported
     * through this field, the method body is skipped. For isCountdownRunning, the patched result
     * is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HoloCircularProgressBar progressBar;
    private ImageView iconView;
    private TextView countdownText;
    private ImageView badgeView;
    private ObjectAnimator countdownAnimator;
    /**
     * Optional and may be null; each callback checks for null before using it. Only one listener
     * is held, so a later set replaces the earlier one.
     */
    private PKButtonProgressStateListener listener;

    public interface PKButtonProgressStateListener {
        void onPKCountdownStart();
        void onPKCountdownEnd();
    }

    public ELRoomBottomPKButton(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0, so initView
        // runs exactly once, whichever constructor is used.
        this(context, null);
    }

    public ELRoomBottomPKButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELRoomBottomPKButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15280, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.el_live_room_pk_button_layout, this);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.live_pk_button_progress);
        iconView = (ImageView) findViewById(R.id.live_pk_button_icon_iv);
        countdownText = (TextView) findViewById(R.id.live_pk_button_countdown_tv);
        badgeView = (ImageView) findViewById(R.id.live_pk_button_badge_view);
    }

    public void setOnPKButtonProgressStateListener(PKButtonProgressStateListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Animating "progress" drives the ring's setProgress from 0 to 1 over 60000 ms, which is
        // one second for each counted step.
        countdownAnimator = ObjectAnimator.ofFloat(progressBar, "progress", 0.0f, 1.0f);
        countdownAnimator.setDuration(60000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15287, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs when start() is called, so the number replaces the icon straight away.
                iconView.setVisibility(GONE);
                countdownText.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onPKCountdownStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15288, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Android also calls onAnimationEnd after cancel() on a started animator. So
                // resetCountdown and cancelCountdown restore the icon, empty the ring and report
                // the end here too, while onAnimationCancel itself does nothing.
                iconView.setVisibility(VISIBLE);
                countdownText.setVisibility(GONE);
                progressBar.setProgress(0);
                if (listener != null) {
                    listener.onPKCountdownEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15289, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The fraction runs from 0 to 1 across the 60 s, and the cast truncates. So 0
                // shows 60, 0.5 shows 30, 0.99 shows 60 - 59 = 1, and the last frame at 1 shows 0.
                int timeLeft = 60 - (int) (animation.getAnimatedFraction() * 60);
                countdownText.setText(String.valueOf(timeLeft));
            }
        });
        countdownAnimator.start();
    }

    public boolean isCountdownRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15282, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before the first startCountdown and after cancelCountdown, which sets the field to
        // null.
        return countdownAnimator != null && countdownAnimator.isRunning();
    }

    public void resetCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        // Restores the idle look even when no countdown was ever started. Unlike cancelCountdown,
        // this keeps the animator in the field.
        iconView.setVisibility(VISIBLE);
        countdownText.setVisibility(GONE);
    }

    public void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            // With the reference gone, isCountdownRunning returns false until startCountdown
            // builds a new animator.
            countdownAnimator = null;
        }
        if (null != progressBar) {
            // clearAnimation stops any view Animation set on the ring; the property animator has
            // already been stopped above.
            progressBar.clearAnimation();
        }
    }

    public void showBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The badge does not depend on the countdown; only these two methods change its
        // visibility.
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        badgeView.setVisibility(GONE);
    }
}

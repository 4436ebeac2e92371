/*
 * Adapts the framework android.animation.ValueAnimator to the
 * ValueAnimatorCompat.ValueAnimatorImpl contract, so ValueAnimatorCompat gets framework animation
 * on API 12 and later. Each instance owns one private animator, and every method forwards to it.
 * The listener methods wrap the argument-less compat callbacks in framework listeners that drop
 * the Animator argument. Each method first lets Robust's PatchProxy supply a result and returns
 * early when it does.
 */
package com.obtara.easylive.ui.widget.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class HoneycombValueAnimatorImpl extends ValueAnimatorCompat.ValueAnimatorImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All state lives in this animator and it is never handed out: values, duration, interpolator,
     * listeners and the running flag.
     */
    private final ValueAnimator animator;

    /**
     * Package-private, so instances are created inside this package, as AnimatorProvider's factory
     * does.
     */
    HoneycombValueAnimatorImpl() {
        animator = new ValueAnimator();
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 19695,new Class[]{AnimatorListener.class},Void.TYPE).isSupported){
            return;
        }
        // Each call registers a new adapter, so adding the same compat listener twice delivers
        // every event twice. Repeat events fall through to the adapter's empty default and are not
        // forwarded.
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19708,new Class[]{Animator.class},Void.TYPE).isSupported){
                    return;
                }
                // The framework follows a cancel with onAnimationEnd, so the compat listener sees
                // cancel and then end.
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19707,new Class[]{Animator.class},Void.TYPE).isSupported){
                    return;
                }
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19706,new Class[]{Animator.class},Void.TYPE).isSupported){
                    return;
                }
                listener.onAnimationStart();
            }
        });
    }

    @Override
    public void addUpdateListener(final AnimatorUpdateListener updateListener) {
        if (PatchProxy.proxy(new Object[]{updateListener}, this, changeQuickRedirect, false, 19694,new Class[]{AnimatorUpdateListener.class},Void.TYPE).isSupported){
            return;
        }
        // Runs on every animation frame. The compat callback takes no arguments, so the listener
        // has to read the current value back through getAnimatedValue or getAnimatedIntValue.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19705,new Class[]{ValueAnimator.class},Void.TYPE).isSupported){
                    return;
                }
                updateListener.onAnimationUpdate();
            }
        });
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19701,new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // The framework stops at the current point and does not jump to the end value.
        animator.cancel();
    }

    @Override
    public float getAnimatedValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19699, new Class[]{}, Float.TYPE);
        if (proxyResult.isSupported){
            return (Float) proxyResult.result;
        }
        // Unboxes the framework's Object value as a Float, so this works only after
        // setFloatValues. After setIntValues the value is an Integer and the cast throws
        // ClassCastException.
        return (float) animator.getAnimatedValue();
    }

    @Override
    public float getAnimatedFraction() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19702,new Class[]{},Float.TYPE);
        if (proxyResult.isSupported){
            return (Float) proxyResult.result;
        }
        // The elapsed fraction after interpolation is applied; halfway through a linear animation
        // it is 0.5.
        return animator.getAnimatedFraction();
    }

    @Override
    public int getAnimatedIntValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19697, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported){
            return (Integer) proxyResult.result;
        }
        // Mirror of getAnimatedValue and valid only after setIntValues. For example,
        // setIntValues(0, 200) gives 100 halfway through with a linear interpolator.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19704, new Class[]{}, Long.TYPE);
        if (proxyResult.isSupported){
            return (Long) proxyResult.result;
        }
        // In milliseconds; the framework default of 300 applies until setDuration is called.
        return animator.getDuration();
    }

    @Override
    public boolean isRunning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19692, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        return animator.isRunning();
    }

    @Override
    public void setDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 19700,new Class[]{long.class},Void.TYPE).isSupported){
            return;
        }
        animator.setDuration(duration);
    }

    @Override
    public void setFloatValues(float from, float to) {
        if (PatchProxy.proxy(new Object[]{from,to}, this, changeQuickRedirect, false, 19698,new Class[]{Float.TYPE,Float.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Replaces any values set earlier, int values included, so the value type decides which
        // getter is valid.
        animator.setFloatValues(from, to);
    }

    @Override
    public void setIntValues(int from, int to) {
        if (PatchProxy.proxy(new Object[]{from,to}, this, changeQuickRedirect, false, 19696,new Class[]{Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        animator.setIntValues(from, to);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (PatchProxy.proxy(new Object[]{interpolator}, this, changeQuickRedirect, false, 19693,new Class[]{Interpolator.class},Void.TYPE).isSupported){
            return;
        }
        // If null is passed, the framework falls back to linear interpolation.
        animator.setInterpolator(interpolator);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19691,new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // The framework requires a thread with a Looper, and onAnimationStart reaches the
        // listeners from this call.
        animator.start();
    }
}

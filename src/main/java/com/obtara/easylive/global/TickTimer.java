/*
 * Counts down to a deadline on a Handler's message loop and calls back on each interval. start
 * records the deadline on the elapsedRealtime clock and posts the first message. Each message
 * calls onTick with the time left and schedules the next, minus the time onTick took, until
 * nothing is left and onFinish runs. cancel sets a flag and drops pending messages. start, cancel
 * and the handler all lock the timer instance, and each first hands the call to PatchProxy,
 * returning early when it reports the call as supported.
 */
package com.obtara.easylive.global;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class TickTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long millisInFuture;
    private final long countdownInterval;
    /**
     * Absolute end time on the elapsedRealtime clock, set by start; each message measures the time
     * left against it.
     */
    private long deadline;
    private boolean cancelled = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the timer must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7392, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            synchronized (TickTimer.this) {
                // A message dequeued before cancel removed it can still arrive here; the flag
                // stops it from ticking or rescheduling.
                if (cancelled) {
                    return;
                }
                final long millisLeft = deadline - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    // Last partial interval: with 400 ms left and a 50 ms tick, the delay is 350,
                    // floored at 0, so the next message lands at the deadline and calls onFinish.
                    if (millisLeft < countdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // With a 1000 ms interval and a 2500 ms tick, the delay starts at -1500
                        // and the loop raises it to 500, skipping two ticks.
                        delay = countdownInterval - lastTickDuration;
                        // 如果回调onTick的时候花费的时间过长，就跳过这次回调
                        while (delay < 0) delay += countdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }


    public final synchronized void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelled = true;
        handler.removeMessages(MSG);
    }


    public final synchronized TickTimer start() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7391, new Class[0], TickTimer.class);
        if (proxyResult.isSupported) {
            return (TickTimer) proxyResult.result;
        }
        cancelled = false;
        // A non-positive duration finishes at once on the caller's thread, with no message posted.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        deadline = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    private static final int MSG = 1;


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}

/*
 * Shows queued headline notices one at a time on an ELHeadLinesNoticeView. Each message slides in
 * from off the right edge to the centre, holds for its display time, then slides off to the left
 * before the next message is taken. enqueue appends a message and calls showNextIfIdle, which does
 * nothing while showing is true. The end of each slide-out clears showing and calls showNextIfIdle
 * again, so the queue drains in arrival order. A slide-out needs two events, in either order: the
 * view's marquee listener firing (pendingHide) and the slide-in plus hold finishing
 * (animationDone). Whichever comes second starts it.
 */
package com.obtara.easylive.live.headlinesnotice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.concurrent.LinkedBlockingDeque;

public class HeadlinesMarqueeController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Messages wait here in arrival order while another one is on screen.
     */
    private final LinkedBlockingDeque<ELHeadlinesNoticeMsg> msgQueue;
    /**
     * Sent to the view as the second setAnimParams argument every time; the view decides what it
     * means.
     */
    private final int interval = 1000;
    /**
     * True from the start of a slide-in until the end of its slide-out; this blocks showNextIfIdle
     * from starting a second message.
     */
    private boolean showing;
    private final ELHeadLinesNoticeView view;
    /**
     * The hold time in milliseconds for the current message, set per message in showNextIfIdle.
     */
    private int displayDuration;
    private boolean animationDone;
    private boolean pendingHide;

    public HeadlinesMarqueeController(ELHeadLinesNoticeView view) {
        this.view = view;
        msgQueue = new LinkedBlockingDeque<>();
        setupMarquee();
    }

    private void setupMarquee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This may fire at once inside bindMessage when the text fits, setting pendingHide before
        // playSlideIn starts.
        view.setMarqueeListener(() -> onMarqueeEnd());

        // Initial values; showNextIfIdle replaces them for each message.
        view.setAnimParams(4000, interval);
    }

    private void onMarqueeEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the hold has already ended, slide out now. Otherwise the slide-in set's
        // onAnimationEnd sees this flag and slides out.
        pendingHide = true;
        if (animationDone) {
            playSlideOut();
        }
    }

    private ELHeadlinesNoticeMsg pollNextMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9944, new Class[0], ELHeadlinesNoticeMsg.class);
        if (proxyResult.isSupported) {
            return (ELHeadlinesNoticeMsg) proxyResult.result;
        }
        /**
         * 取出消息就删除掉
         */
        return msgQueue.poll();
    }


    private void playSlideIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AnimatorSet set = new AnimatorSet();

        // Moves from the screen width (fully off right) to half of screen width minus view width.
        // Example: a 1080 px screen and an 800 px view end at (1080 - 800) >> 1 = 140.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationX",
                ScreenUtils.getScreenWidth(),
                (ScreenUtils.getScreenWidth() -
                        DensityUtils.dimenToPx(AppContextHolder.getAppContext(), R.dimen.el_headlines_view_width)) >> 1);
        slideIn.setDuration(1000);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // An alpha animation from 1 to 1 changes nothing visible and works only as a timer. The
        // set therefore ends 1000 + displayDuration ms after it starts, for example 5000 ms for
        // the default 4000.
        ObjectAnimator delay = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f);
        delay.setDuration(displayDuration);

        set.playSequentially(slideIn, delay);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9951, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                showing = true;
                // Needed because the previous slide-out left the view INVISIBLE.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9952, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only marks the hold as over; the slide-out still waits for pendingHide.
                animationDone = true;
                if (pendingHide) {
                    playSlideOut();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void playSlideOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts from the same centre position that the slide-in ended on and moves to minus the
        // screen width, fully off the left edge.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationX",   (ScreenUtils.getScreenWidth() -
                DensityUtils.dimenToPx(AppContextHolder.getAppContext(), R.dimen.el_headlines_view_width)) >> 1,
                -ScreenUtils.getScreenWidth());

        slideOut.setDuration(1000);
        slideOut.setInterpolator(new AccelerateInterpolator());
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9953, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // showing stays true during the slide-out so no new message starts. Both flags are
                // cleared so the next message must meet both conditions again.
                showing = true;
                animationDone = false;
                pendingHide = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9954, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                showing = false;
                // Puts the view back at the off-right start position and hides it before taking
                // the next message.
                view.setTranslationX(ScreenUtils.getScreenWidth());
                view.setVisibility(View.INVISIBLE);
                showNextIfIdle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOut.start();
    }

    private void showNextIfIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (msgQueue.isEmpty() || showing) {
            return; // 队列为空或者正在展示
        }
        ELHeadlinesNoticeMsg msg = pollNextMsg();
        if (EmptyUtils.isNull(msg)) {
            return;
        }
        int d = msg.duration;
        // A duration of 0 means the 4000 ms default; for example, 2500 stays 2500.
        displayDuration = d == 0 ? 4000 : d;
        // The parameters are set before bindMessage, because binding may fire the marquee listener
        // at once.
        view.setAnimParams(displayDuration, interval);
        view.bindMessage(msg);
        // The show report is sent right after the slide-in starts, once for each message taken
        // from the queue.
        playSlideIn();
        // 上报头条展示
        ELActionNodeReport.reportShow("直播房间页", "头条");
    }

    /**
     * 入队函数
     */
    public void enqueue(ELHeadlinesNoticeMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9943, new Class[]{ELHeadlinesNoticeMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // LinkedBlockingDeque rejects null with a NullPointerException. If nothing is showing, the
        // new message is shown at once.
        msgQueue.addLast(msg);
        showNextIfIdle();
    }
}

/*
 * Keeps a FIFO queue of idle GiftComboAnimators and a list of every one it has created. prepare
 * makes three up front. obtain hands out the oldest idle one, or creates another when the queue is
 * empty. Each animator puts itself back into the queue when its animation ends. cancelAll walks
 * the full list, so it reaches animators that are handed out as well as idle ones.
 */
package com.obtara.easylive.ui.widget;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GiftComboAnimatorPool {
    public GiftComboAnimatorPool() {
    }

    private void recycle(GiftComboAnimator giftComboAnimator) {
        if (!PatchProxy.proxy(new Object[]{giftComboAnimator}, this, changeQuickRedirect, false, 19283, new Class[]{GiftComboAnimator.class}, Void.TYPE).isSupported) {
            this.pool.offer(giftComboAnimator);
        }
    }

    private GiftComboAnimator create(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19280, new Class[]{View.class}, GiftComboAnimator.class);
        if (result.isSupported) {
            return (GiftComboAnimator) result.result;
        }
        GiftComboAnimator init = new GiftComboAnimator().init(view);
        // a finished animator goes back into the pool
        init.setEndListener(() -> recycle(init));
        return init;
    }

    public void cancelAll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19282, new Class[0], Void.TYPE).isSupported) {
            // Cancelling makes each animator report its end, which runs the recycle listener set
            // in create, so cancelled animators return to the queue.
            for (GiftComboAnimator giftComboAnimator : this.animators) {
                ValueAnimator animator = giftComboAnimator.getAnimator();
                if (animator != null && animator.isStarted()) {
                    animator.cancel();
                }
            }
        }
    }

    public List<GiftComboAnimator> getAnimators() {
        return this.animators;
    }

    public GiftComboAnimator getCurrent() {
        return this.current;
    }

    public GiftComboAnimatorPool prepare(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19279, new Class[]{View.class}, GiftComboAnimatorPool.class);
        if (result.isSupported) {
            return (GiftComboAnimatorPool) result.result;
        }
        // Three animators, each with its bitmaps decoded, are queued ahead of time and also
        // recorded in animators.
        for (int i = 0; i < 3; i++) {
            GiftComboAnimator create = create(view);
            this.pool.offer(create);
            this.animators.add(create);
        }
        return this;
    }

    public GiftComboAnimator obtain(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19281, new Class[]{View.class}, GiftComboAnimator.class);
        if (result.isSupported) {
            return (GiftComboAnimator) result.result;
        }
        GiftComboAnimator poll = this.pool.poll();
        // A new animator made when the queue is empty is added to animators but not queued. It
        // joins the queue only when its animation ends.
        if (poll == null) {
            poll = create(view);
            this.animators.add(poll);
        }
        // current is the most recently obtained animator; obtain does not start it.
        this.current = poll;
        return poll;
    }

    private GiftComboAnimator current;
    Queue<GiftComboAnimator> pool = new LinkedList();
    private List<GiftComboAnimator> animators = new ArrayList();

    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Holds incoming gifts in one pending deque and hands them to two lanes, each a RunWayQueue on its
 * own view. Gifts arrive through submit, and each lane calls back into dispatch when it goes idle,
 * so a waiting gift moves as soon as a lane frees.
 */
package com.obtara.easylive.live.newrunway;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.model.EasyLiveMessageGift;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 礼物跑道的分配处理类，最多支持两条跑道同时进行
 *
 */
public class RunWayDispatcher {

    private LinkedBlockingDeque<EasyLiveMessageGift> queue = new LinkedBlockingDeque<>();

    private RunWayQueue leftQueue;
    private RunWayQueue rightQueue;

    public RunWayDispatcher(RunWayView gwLeft, RunWayView gwRight, Fragment fragment) {
        leftQueue = new RunWayQueue(fragment.getContext(), gwLeft);
        leftQueue.setCallback(() -> dispatch());

        rightQueue = new RunWayQueue(fragment.getContext(), gwRight);
        rightQueue.setCallback(() -> dispatch());
    }

    public void submit(EasyLiveMessageGift gift) {
        queue.addLast(gift);
        dispatch();
    }

    // 礼物分配到跑道
    private void dispatch() {
        // Moves at most the head gift per call. A busy lane showing the same combo takes it first,
        // then an idle lane, left before right. If both lanes are busy with other combos, the gift
        // stays queued until a lane's idle callback runs dispatch again.
        if (queue.size() > 0) {
            EasyLiveMessageGift message = queue.peek();

            if (leftQueue.isAnimating() && message.isSameCombo(leftQueue.getCurrentGift())) {
                leftQueue.enqueue(pollGift());
            } else if (rightQueue.isAnimating() && message.isSameCombo(rightQueue.getCurrentGift())) {
                rightQueue.enqueue(pollGift());
            } else if (!leftQueue.isAnimating()) {
                leftQueue.enqueue(pollGift());
            } else if (!rightQueue.isAnimating()) {
                rightQueue.enqueue(pollGift());
            }
        }
    }

    private EasyLiveMessageGift pollGift() {
        return queue.poll();
    }


    public interface Callback {
        void onQueueIdle();
    }
}

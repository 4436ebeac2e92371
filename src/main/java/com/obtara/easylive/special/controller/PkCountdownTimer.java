/*
 * Wraps an Android CountDownTimer. When the countdown runs out, it posts a quick-message event on
 * RxBus whose code depends on the message type given to startCountdown. Only one countdown is kept
 * at a time, and cancelCountdown stops it and drops it.
 */
package com.obtara.easylive.special.controller;

import android.os.CountDownTimer;

import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.quickmessage.ELQuickMessageEvent;

public class PkCountdownTimer {

    private MessageCountdown countdownTimer;

    /**
     * Cancels any running countdown first, so a restart replaces the old one instead of letting
     * both fire. Ticks come every 1000 ms but do nothing, so only the finish matters.
     */
    public void startCountdown(long millisInFuture, int messageType) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new MessageCountdown(millisInFuture, 1000, messageType);
        countdownTimer.start();
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    class MessageCountdown extends CountDownTimer {
        private int messageType;

        public MessageCountdown(long millisInFuture, long countDownInterval, int messageType) {
            super(millisInFuture, countDownInterval);
            this.messageType = messageType;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Type 0 posts event code 1002 and type 1 posts 1003; any other type finishes without
            // posting.
            if (messageType == 0) {
                RxBus.getInstance().post(new ELQuickMessageEvent(1002));
            } else if (messageType == 1) {
                RxBus.getInstance().post(new ELQuickMessageEvent(1003));
            }
            cancel();
        }
    }

}

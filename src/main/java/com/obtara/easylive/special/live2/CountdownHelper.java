package com.obtara.easylive.special.live2;

import android.os.CountDownTimer;

import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.quickmessage.ELQuickMessageEvent;

public class CountdownHelper {

    /** 倒计时对象 */
    private QuickMessageTimer timer;

    /**
     * When the countdown ends it posts one quick-message event. Ticks do nothing.
     */
    class QuickMessageTimer extends CountDownTimer {

        /** 倒计时结束时决定发送哪个事件 */
        private int messageType;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         * to {@link #start()} until the countdown is done and {@link #onFinish()}
         * is called.
         * @param countDownInterval The interval along the way to receive
         * {@link #onTick(long)} callbacks.
         */
        public QuickMessageTimer(long millisInFuture, long countDownInterval, int messageType) {
            super(millisInFuture, countDownInterval);
            this.messageType = messageType;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Type 0 posts event 1002 and type 1 posts 1003; any other type posts nothing.
            if (messageType == 0) {
                RxBus.getDefault().post(new ELQuickMessageEvent(1002));
            } else if (messageType == 1) {
                RxBus.getDefault().post(new ELQuickMessageEvent(1003));
            }

            cancel();
        }
    }


    /**
     * Does nothing when no timer exists. Clearing the field lets the next startTimer create a
     * fresh one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only one timer runs at a time: the old one is cancelled before being replaced, so its finish
     * event never fires.
     */
    public void startTimer(long countDownTime, int messageType) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new QuickMessageTimer(countDownTime, 1000L, messageType);
        timer.start();
    }

}

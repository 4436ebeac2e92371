/*
 * Shows a countdown label that becomes visible when startCountDown runs and hides itself when the
 * count ends. A HotCountDownTimer ticks once a second and rewrites the label with the remaining
 * whole seconds, formatted by StringUtils.formatDuration. Only one timer is kept, and starting
 * again cancels the old one.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.global.TickTimer;
import com.obtara.easylive.utils.StringUtils;

/**
 * 热度控制View
 */
public class ELHotRecommendView extends RelativeLayout {

    private final TextView timerText;

    /**
     * This is null when no countdown has been started or after cancelCountDown.
     */
    private HotCountDownTimer countDownTimer;

    public ELHotRecommendView(Context context) {
        this(context, null);
    }

    public ELHotRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELHotRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.el_view_recommend_time, this);
        timerText = findViewById(R.id.el_hot_card_timer);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountDown(long totalTime) {
        // Cancelling first prevents two timers from writing to the same label at once.
        cancelCountDown();
        // totalTime is passed as the timer's milliseconds-in-future, with a tick every 1000 ms.
        countDownTimer = new HotCountDownTimer(totalTime, 1000);
        countDownTimer.start();
        setVisibility(VISIBLE);
    }

    class HotCountDownTimer extends TickTimer {

        public HotCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is rounded up. For example, 4300 ms becomes 4.3 and then 5, so the
            // label never reads 0 before the timer has finished.
            int second = (int) Math.ceil(millisUntilFinished / 1000f);
            timerText.setText(StringUtils.formatDuration(second));
        }

        @Override
        public void onFinish() {
            cancel();
            // The outer-class qualifier is needed because setVisibility here must hide the whole
            // view, not refer to the timer.
            ELHotRecommendView.this.setVisibility(GONE);
        }
    }
}

/*
 * Drives the resend countdown on the PhoneLoginActivity reached through
 * RegisterCodeCallback.activity, whose countdownSeconds, countdownDisposable and sendCodeView
 * fields hold the shared state. Subscribing disables the button and starts at 60; each interval
 * tick counts down and redraws the label; reaching zero disposes the subscription and restores the
 * button.
 */
package com.obtara.easylive.pages.register.activitys;

import com.obtara.easylive.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CountdownObserver implements Observer {
    final RegisterCodeCallback parent;

    CountdownObserver(RegisterCodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The disposable is kept on the activity so updateCountdown can stop the interval when the
        // count runs out.
        parent.activity.countdownDisposable = disposable;
        parent.activity.countdownSeconds = 60;
        parent.activity.sendCodeView.setEnabled(false);
        parent.activity.sendCodeView.setTextColor(
                parent.activity.getResources().getColor(R.color.el_base_txt_gray4));
        parent.activity.sendCodeView.setText(
                parent.activity.getString(R.string.el_phone_login_codetext, parent.activity.countdownSeconds));
    }

    @Override
    public void onNext(Object o) {
        // The tick value from the interval is ignored; only the activity's own counter decides the
        // label.
        updateCountdown((Long) o);
    }

    /**
     * Decrements before drawing: 60 is shown at subscribe, the first tick shows 59, and the
     * sixtieth tick, about a minute later, reaches 0 and ends the countdown.
     */
    public void updateCountdown(Long value) {
        parent.activity.countdownSeconds--;
        parent.activity.sendCodeView.setText(
                parent.activity.getString(R.string.el_phone_login_codetext, parent.activity.countdownSeconds));
        if (parent.activity.countdownSeconds <= 0) {
            // 发送验证码按钮可用
            parent.activity.countdownDisposable.dispose();
            parent.activity.sendCodeView.setEnabled(true);
            parent.activity.sendCodeView.setTextColor(
                    parent.activity.getResources().getColor(R.color.el_color_ff5046));
            parent.activity.sendCodeView.setText(
                    parent.activity.getString(R.string.el_phone_login_codetext_default));
        }

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}

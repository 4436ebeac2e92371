/*
 * Reads the new number (rephone) and any bound phone from the bindphoneinfo argument. When a
 * number is present, a 60-second countdown starts at once on the send button, which can resend
 * when the count ends. submitCode checks the typed code and calls bindPhone when no phone is
 * bound, otherwise changeBindPhone. showBoundPhone passes a phone to PersonalBindPhoneActivity,
 * which returns it. The countdown is disposed with the view.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.pages.personal.activity.PersonalBindPhoneActivity;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Second step: the SMS code for the number. A first bind and a change of the bound phone go to
 * their own endpoints; the bound phone then goes back to the caller.
 */
public class BindPhoneStepVerifyFragment extends ELBaseFragment {
    EditText codeInput;
    TextView sendCodeView;
    TextView verifyView;
    /**
     * Seconds left on the send button. It is set before startCountdown, which counts it down to
     * zero.
     */
    int countdownSeconds;
    boolean codeSent;
    private String phone;
    private String boundPhone;
    /**
     * Kept so the countdown can be disposed on a restart or when the view goes.
     */
    private Disposable countdown;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_bind_phone_step_verify, container, false);
        codeInput = view.findViewById(R.id.el_bind_phone_code_input);
        sendCodeView = view.findViewById(R.id.el_bind_phone_send_code);
        verifyView = view.findViewById(R.id.el_bind_phone_verify_btn);
        // With no argument, phone and boundPhone stay null and codeSent stays false, so no
        // countdown starts.
        BindPhoneInfo info = getArguments() == null ? null : (BindPhoneInfo) getArguments().getSerializable("bindphoneinfo");
        if (info != null) {
            phone = info.getRephone();
            boundPhone = info.getPhone();
            // Both ways here follow a code sent to the number.
            codeSent = !TextUtils.isEmpty(phone);
        }
        ((TextView) view.findViewById(R.id.el_bind_phone_number)).setText(phone);
        sendCodeView.setOnClickListener(v -> resendCode());
        verifyView.setOnClickListener(new VerifyClickListener(this));
        if (codeSent) {
            countdownSeconds = 60;
            startCountdown();
        }
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    void dismissLoading() {
        dismissLoadingDialog();
    }

    void sendCode() {
        // Disabled before the request, so taps during it don't send again.
        sendCodeView.setClickable(false);
        showLoadingDialog();
        ApiManager2.getInstance().getUserApi().requestVerifyCode(this, phone, new SendCodeCallback(this));
    }

    /**
     * Makes the same request as sendCode but answers through ResendCodeCallback. It is bound to
     * the send button's taps.
     */
    private void resendCode() {
        sendCodeView.setClickable(false);
        showLoadingDialog();
        ApiManager2.getInstance().getUserApi().requestVerifyCode(this, phone, new ResendCodeCallback(this));
    }

    /** Counts countdownSeconds down once a second on the send button, which then sends again. */
    void startCountdown() {
        codeSent = true;
        // Disposing the earlier countdown stops two timers from driving the same button.
        if (countdown != null) {
            countdown.dispose();
        }
        sendCodeView.setClickable(false);
        sendCodeView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
        sendCodeView.setText(getString(R.string.el_phone_login_codetext, countdownSeconds));
        // interval ticks on a background scheduler, so each tick moves to the main thread before
        // touching the view.
        countdown = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Starting from 60, the first tick a second later shows 59. The 60th tick
                    // reaches 0, stops the timer and makes the button clickable again with its
                    // default text.
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        countdown.dispose();
                        sendCodeView.setClickable(true);
                        sendCodeView.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
                        sendCodeView.setText(R.string.el_phone_login_codetext_default);
                    } else {
                        sendCodeView.setText(getString(R.string.el_phone_login_codetext, countdownSeconds));
                    }
                });
    }

    void submitCode() {
        String code = codeInput.getText().toString().trim();
        // A blank or whitespace-only code shows the hint as a toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(R.string.el_phone_login_code_hint);
            return;
        }
        showLoadingDialog();
        // An empty boundPhone means a first bind; otherwise the bound phone is changed to this
        // one.
        if (TextUtils.isEmpty(boundPhone)) {
            ApiManager2.getInstance().getUserApi().bindPhone(this, phone, code, new SetPhoneTextCallback(this));
        } else {
            ApiManager2.getInstance().getUserApi().changeBindPhone(this, phone, code, new SetPhoneStringCallback(this));
        }
    }

    void showBoundPhone(String phone) {
        // Does nothing when the fragment is hosted by any other activity.
        if (getActivity() instanceof PersonalBindPhoneActivity) {
            ((PersonalBindPhoneActivity) getActivity()).finishWithPhone(phone);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdown != null) {
            countdown.dispose();
        }
    }
}

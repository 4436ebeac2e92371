/*
 * Drives phone-number login by SMS code: the user types a number, requests a code, types the
 * six-digit code and submits. Two text watchers copy the fields into phoneNumber and verifyCode,
 * and the code request and login calls read those fields rather than the views. Tapping send
 * checks the number and asks the report API for a login code. Unless the reply carries a Forbidden
 * notice, which is shown as a dialog, a 60-second countdown then disables the send label. A
 * successful login hands the user data to ShareManager, reports tracking, syncs the push token and
 * closes with RESULT_OK; each method first offers its call to PatchProxy and skips its own body
 * when that call reports it as supported.
 */
package com.obtara.easylive.pages.register.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.login.tracking.LoginTracker;
import com.obtara.easylive.model.Forbidden;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.model.RegisterCode;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 手机号登录页
 */
public class PhoneLoginActivity extends ObtaRaBaseActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call; when PatchProxy reports a method as supported through
     * it, that method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    /**
     * Kept so updateCountdown can stop the interval itself once the count reaches zero.
     */
    private Disposable countdownDisposable;
    /**
     * Copy of the phone field written by phoneTextWatcher; stays null until the user first edits
     * the field.
     */
    private String phoneNumber;
    /**
     * Seconds left before another code can be requested; 0 while idle, reset to 60 each time a
     * countdown subscribes.
     */
    private int countdownSeconds = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17634, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login, false);
        initViews();
        trackPageView();
    }

    /**
     * Binds the views and wires this activity as the one click listener for back, send and login;
     * onClick tells them apart by view id.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        phoneEdit = findViewById(R.id.el_phone);
        codeEdit = findViewById(R.id.el_code);
        sendCodeView = findViewById(R.id.el_send);
        ImageView mImgBack = findViewById(R.id.el_iv_back);
        TextView loginBtn = findViewById(R.id.login_btn);

        loginBtn.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // From here on every edit updates phoneNumber and verifyCode, which requestVerifyCode and
        // loginWithVerifyCode send to the API.
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);
    }

    /**
     * Only afterTextChanged does work: the whole new text replaces phoneNumber, so clearing the
     * field leaves an empty string rather than null.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 17648, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            phoneNumber = s.toString();
        }
    };

    /**
     * Same pattern as phoneTextWatcher, feeding verifyCode for loginWithVerifyCode.
     */
    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 17649, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            verifyCode = s.toString();
        }
    };

    /**
     * Latest code text; null before the first edit, which TextUtils.isEmpty in loginWithVerifyCode
     * treats the same as empty.
     */
    String verifyCode;

    private void trackPageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginTracker.LoginTrackerProvider.resolve().reportPageView(this, "手机号登录页");
    }

    /**
     * Reads the live field text: empty shows the missing-number toast, text that
     * StringUtils.isPhoneNumber rejects shows the format toast, and only a passing number reaches
     * requestVerifyCode, which sends the watcher copy of the same text.
     */
    private void validatePhoneAndSendCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShortResId(R.string.el_register_phone_error_null);
        } else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            ToastUtils.showShortResId(R.string.el_register_phone_error);
        } else {
            requestVerifyCode();
        }
    }

    private void loginWithVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Accepts exactly six characters only; for example "12345" or "1234567" shows the toast
        // and empties the field so the user retypes. Whether the characters are digits is not
        // checked here.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            ToastUtils.showShortText("请输入正确的验证码");
            codeEdit.setText("");
            return;
        }
        // Logs in with type "phone", the typed code and phoneNumber, passing the stream through
        // LifecycleTransformers.bindActivity(this) before subscribing.
        ApiClient.getInstance().getReportApi()
                .login("phone", verifyCode, phoneNumber)
                .compose(LifecycleTransformers.bindActivity(this))
                .subscribe(new ResponseObserver<TempUser>() {

                    @Override
                    public boolean handleBusinessResponse(NewResponse<TempUser> response) {
                        // Empties the code field each time ResponseObserver calls this hook, so
                        // the code must be typed again; what the false return means is decided by
                        // ResponseObserver.
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17656, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                        codeEdit.setText("");
                        return false;
                    }

                    @Override
                    public void onSuccess(TempUser data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17657, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The user data is handled in handleTempUser.
                        handleTempUser(data);
                    }

                    public void handleTempUser(TempUser tempUser) {
                        if (PatchProxy.proxy(new Object[]{tempUser}, this, changeQuickRedirect, false, 17655, new Class[]{TempUser.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Session data goes to ShareManager first, then the login is reported and
                        // the push token synced; setResult and finish come last, after all of
                        // these calls have returned.
                        ShareManager.getInstance().onLogin(tempUser.getUserdata());
                        LoginTracker.LoginTrackerProvider.resolve().reportLoginStart(PhoneLoginActivity.this, "手机号登录页", "手机号");

                        PushManager.syncDevicePushToken();

                        // A successful login reports RESULT_OK to the login screen, which ends the
                        // whole login flow on it.
                        setResult(RESULT_OK);
                        finish();
                    }
                }.withContext(this));
    }

    private void requestVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests a login code for phoneNumber, with the same lifecycle transformer as login; the
        // reply is handled in handleRegisterCode.
        ApiClient.getInstance().getReportApi()
                .getLoginCode(phoneNumber)
                .compose(LifecycleTransformers.bindActivity(this))
                .subscribe(new ResponseObserver<RegisterCode>() {

                    @Override
                    public void onSuccess(RegisterCode data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17651, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleRegisterCode(data);
                    }

                    public void handleRegisterCode(RegisterCode registerCode) {
                        if (PatchProxy.proxy(new Object[]{registerCode}, this, changeQuickRedirect, false, 17650, new Class[]{RegisterCode.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null body counts as a server error: only a toast is shown, and the
                        // send label stays enabled with no countdown.
                        if (EmptyUtils.isNull(registerCode)) {
                            ToastUtils.showShortResId(R.string.el_register_login_server_error);
                            return;
                        }
                        Forbidden forbidden = registerCode.getForbidden();
                        // When the reply carries a Forbidden notice, its text, button and url go
                        // to the dialog and the method returns, so neither the success toast nor
                        // the countdown happens.
                        if (EmptyUtils.isNotNull(forbidden)) {
                            showForbiddenDialog(forbidden.getText(), forbidden.getButton(), forbidden.getUrl());
                            return;
                        }

                        ToastUtils.showShortText("验证码发送成功");

                        // 倒计时
                        startCountdown();

                    }
                }.withContext(this));
    }

    /**
     * A blank button label gets a simple dialog with only the text; otherwise a two-button dialog
     * where the first listener routes url and the second just dismisses, both reporting the click
     * to Sensors tracking.
     */
    private void showForbiddenDialog(String text, String button, String url) {
        if (PatchProxy.proxy(new Object[]{text, button, url}, this, changeQuickRedirect, false, 17639, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(button)) {
            LiveDialogs.showSimpleDialog(this, text);
        } else {
            LiveDialogs.showTwoButtonDialog(this,
                    text,
                    "",
                    button,
                    getString(R.string.ok), (dialog, which) -> {
                        openUrlFromDialog(url, dialog, which);
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17643, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK is relayed: RESULT_OK is passed on to this
        // activity's caller and the activity closes; any other result is left to the superclass
        // alone.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ticks once a second on the io scheduler; the first tick arrives about a second after
        // subscribing, so onSubscribe sets up the label and count before any tick.
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .compose(LifecycleTransformers.bindActivity(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 17652, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        countdownDisposable = d;
                        // Reset here rather than in the field initializer so every new code starts
                        // a full 60 seconds; the label is disabled so no second send can start
                        // while it runs.
                        countdownSeconds = 60;
                        sendCodeView.setEnabled(false);
                        sendCodeView.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
                        sendCodeView.setText(getString(R.string.el_phone_login_codetext, countdownSeconds));
                    }

                    @Override
                    public void onNext(Long l) {
                        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 17654, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        updateCountdown(l);
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}

                    public void updateCountdown(Long seconds) {
                        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 17653, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Worked count: 60 becomes 59 on the first tick; on the 60th tick it
                        // reaches 0, the interval is disposed and the label is enabled again with
                        // its default text and the el_color_ff5046 color.
                        countdownSeconds--;
                        sendCodeView.setText(getString(R.string.el_phone_login_codetext, countdownSeconds));
                        if (countdownSeconds <= 0) {
                            countdownDisposable.dispose();
                            sendCodeView.setEnabled(true);
                            sendCodeView.setTextColor(getResources().getColor(R.color.el_color_ff5046));
                            sendCodeView.setText(getString(R.string.el_phone_login_codetext_default));
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When patched, the click is still reported to Sensors tracking before returning, just as
        // on the normal path below.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17642, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Routes by view id: back closes the page, send validates the number and requests a code,
        // login submits the code; other ids only get tracked.
        int viewId = v.getId();
        if (viewId == R.id.el_iv_back) {
            finish();
        } else if (viewId == R.id.el_send) {
            validatePhoneAndSendCode();
        } else if (viewId == R.id.login_btn) {
            loginWithVerifyCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openUrlFromDialog(String url, DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{url, dialog, new Integer(which)}, this, changeQuickRedirect, false, 17645, new Class[]{String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // Hands url to SchemeRouter and then reports the dialog click; this listener does not
        // dismiss the dialog itself.
        SchemeRouter.route(this, url);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}

/*
 * Runs a phone-binding screen that the user cannot leave except by binding successfully or by
 * logging out. Two text watchers copy the number and code fields into fields as the user types.
 * The send-code click validates the number, requests a code, and on success starts a 60-second
 * countdown that disables the button until it reaches zero. The verify click submits both values,
 * and on success shows a toast and closes the screen. When the launch flag from start is set,
 * success also posts a bind-success event on RxBus. The back text logs out on the server and
 * locally, then opens the login screen.
 */
package com.obtara.easylive.pages.main.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.MainBindPhoneSuccessEvent;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ElBindPhoneActivity extends ObtaRaBaseActivity implements View.OnClickListener {
    /**
     * Robust patch hook shared by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, a patch has handled it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept equal to the number field by phoneWatcher; null until the field is first edited.
     */
    private String phone;
    /**
     * Kept equal to the code field by codeWatcher; stays null if the user never types a code, and
     * verifyPhone sends it as is.
     */
    private String verifyCode;
    private EditText phoneEdit;

    /**
     * Read from the launch intent in onCreate; only when true does a successful bind post
     * MainBindPhoneSuccessEvent.
     */
    private boolean fromActivityConfig;

    private TextView sendCodeButton;
    /**
     * Seconds left before a code can be requested again; set to 60 when the countdown subscribes
     * and decremented on each tick.
     */
    private int countdownSeconds = 0;
    /**
     * Saved in onSubscribe so the tick handler can stop the interval once the count hits zero.
     */
    private Disposable countdownDisposable;
    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * stay empty.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16700, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                // Updates on every edit, so phone always holds the field's full current text.
                phone = s.toString();
            }
        }
    };

    TextWatcher codeWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16701, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                // verifyCode likewise tracks the code field's full text after every edit.
                verifyCode = s.toString();
            }
        }
    };


    /**
     * Guards sendCode: an empty field and a malformed number each show their own toast and return
     * before any request is made.
     */
    private void checkPhoneAndSendCode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16694, new Class[0], Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.showShortResId(R.string.el_bind_phone_number_error_null);
                return;
            }
            // Reads the EditText directly rather than the phone field; both hold the same text
            // because the watcher runs on each change.
            if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())){
                ToastUtils.showShortResId(R.string.el_bind_phone_number_error);
                return;
            }
            // sendCode then sends the phone field, which by this point holds the number that just
            // passed validation.
            sendCode();
        }
    }

    /**
     * Submits phone and verifyCode with no local checks, so empty or null values reach the server.
     */
    private void verifyPhone() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16697, new Class[0], Void.TYPE).isSupported) {
            ApiClient.getInstance().getReportApi().bindPhone(phone, verifyCode)
                    .compose(LifecycleTransformers.bindActivity(this))
                    .subscribe(new ResponseObserver<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object object) {
                            if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16706, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                ToastUtils.showShortText(ElBindPhoneActivity.this.getResources()
                                        .getString(R.string.el_bind_phone_verify_success));
                                // The event is posted before finish so subscribers learn of the
                                // bind while this screen is closing.
                                if (fromActivityConfig) {
                                    RxBus.getInstance().post(new MainBindPhoneSuccessEvent());
                                }
                                // Finishing is the only way out on success, since back is
                                // swallowed and the title bar's left view is hidden.
                                finish();
                            }
                        }
                    }.withContext(this));
        }
    }


    /**
     * Fire-and-forget server logout used by the back text; it sets its own IO and main-thread
     * schedulers instead of the activity transformer, and its success result is ignored.
     */
    private void logout2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16698, new Class[0], Void.TYPE).isSupported) {
            ApiClient.getInstance().getReportApi().logout()
                    .subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler())
                    .subscribe(new ResponseObserver<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object object) {
                        }
                    }.setShowErrorToast(true));
        }
    }

    /**
     * The countdown starts only in onSuccess, so a failed send leaves the button enabled for
     * another try.
     */
    private void sendCode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16695, new Class[0], Void.TYPE).isSupported) {
            ApiClient.getInstance().getReportApi().sendPhoneCode(phone)
                    .compose(LifecycleTransformers.bindActivity(this))
                    .subscribe(new ResponseObserver<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object object) {
                            if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16702, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                ToastUtils.showShortText(ElBindPhoneActivity.this.getResources()
                                        .getString(R.string.el_bind_phone_send_code_success));
                                startCountdown();
                            }
                        }
                    }.withContext(this));
        }
    }

    /**
     * The boolean is stored under the same extra key that onCreate reads back, defaulting to false
     * when missing.
     */
    public static void start(Context context, boolean isClickActivation) {
        if (!PatchProxy.proxy(new Object[]{context, new Byte(isClickActivation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16691, new Class[]{Context.class, boolean.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(context, ElBindPhoneActivity.class);
            intent.putExtra("intent_extra_is_from_activity_config", isClickActivation);
            context.startActivity(intent);
        }
    }

    /**
     * Emits one tick per second; onSubscribe primes the button and each onNext runs
     * onCountdownTick until it disposes the interval.
     */
    private void startCountdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16696, new Class[0], Void.TYPE).isSupported) {
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .compose(LifecycleTransformers.bindActivity(this))
                .subscribe(new Observer<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 16703, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
                            // Stored before any tick arrives, so onCountdownTick always has a
                            // disposable to cancel.
                            countdownDisposable = d;
                            countdownSeconds = 60;
                            // A disabled TextView ignores clicks, which prevents a second send and
                            // a second overlapping countdown until this one ends.
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));
                            sendCodeButton.setText(getString(R.string.el_bind_phone_send_code_countdown, countdownSeconds));
                        }
                    }

                    public void onCountdownTick(Long tick) {
                        if (!PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 16704, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            // The count starts at 60, so tick 1 shows 59 and tick 60 shows 0,
                            // triggering the reset branch below exactly once.
                            countdownSeconds--;
                            sendCodeButton.setText(getString(R.string.el_phone_login_codetext, countdownSeconds));
                            if (countdownSeconds <= 0) {
                                // Disposing stops further ticks; without it the count would go
                                // negative and keep rewriting the label.
                                countdownDisposable.dispose();
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setTextColor(getResources().getColor(R.color.el_base_red_text_color));
                                sendCodeButton.setText(getString(R.string.el_bind_phone_send_code_btn));
                            }
                        }
                    }

                    // Delegates to onCountdownTick; the emitted tick value itself is not used,
                    // only the decrementing field.
                    @Override
                    public void onNext(Long aLong) {
                        if (!PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 16705, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            onCountdownTick(aLong);
                        }
                    }

                    // Errors and completion are ignored; a plain interval never completes, so only
                    // disposal ends it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        }
    }

    /**
     * Consumes the back key on both press and release so the default handler never sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16692, new Class[]{KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Calls onBackPressed only on key release, so one press triggers it once rather
                // than twice.
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty override, so back from the system does nothing at all; leaving requires the back text
     * or a successful bind.
     */
    @Override
    public void onBackPressed() {
        // 拦截back事件
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16690, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // Must be read before the layout is shown; it defaults to false when the activity is
            // started without start.
            fromActivityConfig = getIntent().getBooleanExtra("intent_extra_is_from_activity_config", false);
            setContentView(R.layout.el_activity_bind_phone, true);
            getTitleBar().setSimpleMode(getString(R.string.el_bind_phone_title));
            //不能关闭，必须强制绑定
            getTitleBar().getLeftView().setVisibility(View.INVISIBLE);

            // Watchers are attached here, so phone and verifyCode stay null until the user edits
            // the fields.
            phoneEdit = findViewById(R.id.el_bind_phone_number_edt);
            phoneEdit.addTextChangedListener(phoneWatcher);
            EditText codeEdit = (EditText) findViewById(R.id.el_bind_phone_code_edt);
            codeEdit.addTextChangedListener(codeWatcher);
            sendCodeButton = (TextView) findViewById(R.id.el_bind_phone_send_code_btn_tv);
            sendCodeButton.setOnClickListener(this);
            TextView verifyTv = (TextView) findViewById(R.id.el_bind_phone_verify_btn_tv);
            verifyTv.setOnClickListener(this);
            TextView backTv = (TextView) findViewById(R.id.el_bind_phone_back_tv);
            backTv.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A patched click still records the analytics event before returning.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16693, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
         if (id == R.id.el_bind_phone_send_code_btn_tv) {
            checkPhoneAndSendCode();
        } else if (id == R.id.el_bind_phone_verify_btn_tv) {
            verifyPhone();
        } else if (id == R.id.el_bind_phone_back_tv) {
            // Server logout is started first, then the local session is cleared and the login
            // screen opened before this screen finishes.
            logout2();
            CurrentUser.logout();
            ELLoginActivity.startWithOnlyFinish(ElBindPhoneActivity.this, false);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

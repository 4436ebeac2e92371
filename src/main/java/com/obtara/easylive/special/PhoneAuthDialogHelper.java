/*
 * Shows a dialog where the user enters a phone number and a verification code to bind that phone
 * to the current account. showDialog removes any earlier fragment under the same tag and adds a
 * fresh PhoneAuthDialogFragment in one transaction. The get-code button validates the number,
 * requests a code and, once the server accepts, runs a 60-second countdown driven by
 * CountdownHandler message 101, which reschedules itself each second until it re-enables the
 * button. The OK button validates both fields and calls the bind API; on success it stops the
 * countdown, updates CurrentUser and dismisses, and dismissal also clears pending ticks.
 */
package com.obtara.easylive.special;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class PhoneAuthDialogHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDialog(Activity activity) {
        // Skipped when a patch reports isSupported for this call; the other methods here that call
        // PatchProxy follow the same pattern.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 17924, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An invalid activity gets no dialog and no fragment transaction.
        if (!ActivityChecker.isValid(activity)) {
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same tag is used to find an older instance and to add the new one, so a repeated
        // call swaps the earlier dialog for a new one rather than stacking two under the tag.
        String tag = "dialog_eula";

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        // Recorded on the back stack so the remove and the add can be popped together as one unit.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(DialogFragment.instantiate(activity, PhoneAuthDialogFragment.class.getName()), tag);
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state; the change may then be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Holds the dialog's views and countdown state; countdownSeconds and getCodeButton are shared
     * with CountdownHandler, which decrements the count and calls back into startCountdown.
     */
    public static class PhoneAuthDialogFragment extends DialogFragment {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in onCreateDialog; made unclickable while a code request or countdown runs, and
         * clickable again on a request error or when the countdown reaches zero.
         */
        private TextView getCodeButton;
        /**
         * Created with the fragment and holding it only through a WeakReference, so a pending tick
         * does not keep a dismissed fragment reachable.
         */
        private CountdownHandler countdownHandler = new CountdownHandler(this);

        /**
         * Seconds left in the countdown; reset to 60 each time a code request succeeds.
         */
        private int countdownSeconds = 60;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17926, new Class[]{Bundle.class}, Dialog.class);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
            // Inflated with a null parent because the view is handed to
            // AlertDialog.Builder.setView instead of being attached here.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.el_fragment_auth_phone, null);
            final TextView phoneEdit = (TextView) view.findViewById(R.id.edit_phone);
            final EditText codeEdit = (EditText) view.findViewById(R.id.edit_code);
            getCodeButton = (TextView) view.findViewById(R.id.txt_get_code);
            View buttonOka = view.findViewById(R.id.btn_ok);
            buttonOka.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Every exit from this handler reports the click to the analytics helper,
                    // including the patched path and each validation failure.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17934, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Checks run in order: empty phone, malformed phone, empty code. The first one
                    // that fails toasts its message and the bind request is not sent.
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortResId(R.string.el_register_phone_error_null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!StringUtils.isPhoneNumber(phone)) {
                        ToastUtils.showShortResId(R.string.el_register_phone_error);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShortResId(R.string.el_register_code_error_null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Bound to the activity's context; failures get ApiSubscriber's default
                    // handling, since onErrorReceived is not overridden in this subscriber.
                    ApiManager.getInstance().getBannerApi()
                            .bindFirstPhone(phone, code)
                            .compose(LifecycleTransformers.bindContext(getActivity()))
                            .subscribe(new ApiSubscriber<String>() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String phone) {
                                    if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 17936, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    setPhoneSuccess(phone);
                                }

                                public void setPhoneSuccess(String phone) {
                                    if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 17935, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The phone stored in CurrentUser is the string returned by
                                    // the server, not the typed text, because this parameter
                                    // shadows the outer one. Removing the pending tick before
                                    // dismissing keeps the handler from updating the button of a
                                    // closing dialog.
                                    countdownHandler.removeMessages(101);
                                    ToastUtils.showShortResId(R.string.el_personal_set_phone_succ);
                                    CurrentUser.getInstance().updatePhone(phone);
                                    PhoneAuthDialogFragment.this.dismiss();
                                }
                            });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            getCodeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17937, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Same phone checks as the OK button but without the code check; only a number
                    // passing both reaches sendVerifyCode.
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortResId(R.string.el_register_phone_error_null);
                    } else if (!StringUtils.isPhoneNumber(phone)) {
                        ToastUtils.showShortResId(R.string.el_register_phone_error);
                    } else {
                        sendVerifyCode(phone);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setCancelable(false)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 17927, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onDismiss(dialog);
            // Removing message 101 after dismissal stops further ticks; CountdownHandler also
            // ignores any tick once the fragment is no longer added.
            countdownHandler.removeMessages(101);
        }

        private void sendVerifyCode(String phone) {
            if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 17925, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Made unclickable before the request so a second tap cannot start another; only the
            // error path or the end of the countdown makes it clickable again.
            getCodeButton.setClickable(false);
            // Unlike the bind call, this request is not lifecycle-bound; it subscribes on the io
            // scheduler and observes on the main thread scheduler, so the callbacks below can
            // change the button.
            ApiManager.getInstance().getBannerApi()
                    .preparePhoneBind(phone)
                    .subscribeOn(IoScheduler.getIoScheduler())
                    .observeOn(MainThreadScheduler.getMainThreadScheduler())
                    .subscribe(new ApiSubscriber<BindPhoneInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorReceived(final Throwable error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17931, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (error != null) {
                                // Making the button clickable again and showing the error message
                                // lets the user retry at once.
                                getCodeButton.setClickable(true);
                                ToastUtils.showShortText(error.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(BindPhoneInfo bindPhoneInfo) {
                            if (PatchProxy.proxy(new Object[]{bindPhoneInfo}, this, changeQuickRedirect, false, 17933, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            bindPhoneSuccess(bindPhoneInfo);
                        }

                        public void bindPhoneSuccess(BindPhoneInfo bindPhoneInfo) {
                            if (PatchProxy.proxy(new Object[]{bindPhoneInfo}, this, changeQuickRedirect, false, 17932, new Class[]{BindPhoneInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Resetting before the first tick makes the first label show 60,
                            // whether this is the first request or a resend.
                            countdownSeconds = 60;
                            startCountdown();
                        }
                    });
        }

        private void startCountdown() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17928, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A call arriving after the fragment is detached does nothing and posts no further
            // tick, which ends the countdown; getResources below needs the fragment attached.
            if (!isAdded()) {
                return;
            }
            // Shows the current count and posts one tick. Each tick decrements before calling back
            // here, so from 60 the labels read 60, 59 … 1, and the 60th tick brings back the
            // clickable button.
            getCodeButton.setText(getResources().getString(R.string.el_auth_dialog_count_down, countdownSeconds));
            // message 101 is the countdown tick, handled once per second
            countdownHandler.sendEmptyMessageDelayed(101, 1000);
        }

        /**
         * Each lifecycle override below calls super first and then reports the event to the
         * analytics fragment tracker.
         */
        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }

        /**
         * A Handler built with no Looper argument uses the Looper of the thread that creates it;
         * since the field is initialized on construction, that is the thread that constructs the
         * fragment.
         */
        public static class CountdownHandler extends Handler {

            public static ChangeQuickRedirect changeQuickRedirect;
            private WeakReference<PhoneAuthDialogFragment> dialogRef;

            public CountdownHandler(PhoneAuthDialogFragment fragment) {
                dialogRef = new WeakReference<>(fragment);
            }

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17938, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                // Drops the message when the reference is gone, the fragment is detached or its
                // activity is finishing, so no tick touches a dead view and the chain of ticks
                // stops.
                if (dialogRef == null
                        || dialogRef.get() == null
                        || !dialogRef.get().isAdded()
                        || dialogRef.get().getActivity().isFinishing()) {
                    return;
                }
                if (msg.what == 101) {
                    // Worked case: at 1 the decrement gives 0, so the button becomes clickable
                    // with the resend text and no further tick is posted.
                    dialogRef.get().countdownSeconds--;
                    if (dialogRef.get().countdownSeconds > 0) {
                        dialogRef.get().startCountdown();
                    } else {
                        dialogRef.get().getCodeButton.setClickable(true);
                        dialogRef.get().getCodeButton.setText(R.string.el_register_step_verify_resend_normal);
                    }
                }
            }
        }
    }

}

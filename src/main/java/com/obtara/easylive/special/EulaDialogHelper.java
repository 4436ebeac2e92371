/*
 * Shows a phone-verification dialog and runs the one-second countdown that locks its get-code
 * button. showEula swaps any fragment already tagged "dialog_eula" for a fresh
 * AuthPhoneDialogFragment in one back-stack transaction. The dialog hands its input fields and
 * itself to click listeners. requestCode disables the get-code button and sends the request
 * through ApiManager2. tickCountDown and CountDownHandler then pass message 101 back and forth
 * each second, lowering countDown until the button is re-enabled. onDismiss drops any queued
 * message.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.base.app.util.ActivityChecker;

import java.lang.ref.WeakReference;

/*************************
 * 注册用户eula
 *************************/
public class EulaDialogHelper {
    public static void showEula(Activity activity) {
        // Returns before touching the fragment manager when ActivityChecker rejects the activity,
        // so no transaction is started for it.
        if (!ActivityChecker.isValid(activity)) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removing the earlier fragment with the same tag in the same transaction makes a repeated
        // call replace the open dialog instead of stacking a second one.
        Fragment previous = fragmentManager.findFragmentByTag("dialog_eula");
        if (previous != null) {
            fragmentTransaction.remove(previous);
        }

        fragmentTransaction.addToBackStack(null);
        Fragment authPhoneDialogFragment = AuthPhoneDialogFragment.instantiate(activity,
                AuthPhoneDialogFragment.class.getName());
        fragmentTransaction.add(authPhoneDialogFragment, "dialog_eula");
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state, at the cost of the dialog possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    public static class AuthPhoneDialogFragment extends DialogFragment {

        TextView codeButton;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the fragment,
         * and it holds the fragment only weakly, so queued messages do not keep a closed dialog
         * alive.
         */
        CountDownHandler countDownHandler = new CountDownHandler(this);
        /**
         * Seconds left before the get-code button is usable again; CountDownHandler lowers it by
         * one per message and nothing here resets it.
         */
        int countDown = 60;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.el_fragment_auth_phone, null);

            final TextView phoneView = (TextView) view.findViewById(R.id.edit_phone);
            final EditText verifyCodeView = (EditText) view.findViewById(R.id.edit_code);

            codeButton = (TextView) view.findViewById(R.id.txt_get_code);

            view.findViewById(R.id.btn_ok).setOnClickListener(new BindPhoneClickListener(this, phoneView, verifyCodeView));

            codeButton.setOnClickListener(new PhoneNextClickListener(this, phoneView));


            // The fragment stays cancelable, so Back or an outside touch dismisses the dialog and
            // pops the transaction; it has no other close button.
            return new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Without this, a queued 101 would keep firing after the dialog closes and restart the
            // tick loop.
            countDownHandler.removeMessages(101);
        }

        final void requestCode(String phone) {
            codeButton.setClickable(false);
            ApiManager2.getInstance().getUserApi().requestVerifyCode(this, phone, new BindPhoneResponseListener(this));
        }

        final void tickCountDown() {
            if (!isAdded()) {
                return;
            }
            // With countDown at 60 the button shows the formatted 60, and the message sent one
            // second later lowers it to 59 before the next tick.
            codeButton.setText(getResources().getString(R.string.el_auth_dialog_count_down, countDown));
            countDownHandler.sendEmptyMessageDelayed(101, 1000);
        }

        @Override
		@SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
			SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
		@SensorsDataInstrumented
        public void onResume() {
            super.onResume();
			SensorsDataAutoTrackHelper.trackFragmentResume(this);
        }

        @Override
		@SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
			SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
		@SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
			SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }

        public static class CountDownHandler extends Handler {
            private WeakReference<AuthPhoneDialogFragment> dialogRef;

            public CountDownHandler(AuthPhoneDialogFragment dialogFragment) {
                dialogRef = new WeakReference<>(dialogFragment);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Stale messages are ignored once the fragment has been collected, detached from
                // its activity, or its activity is finishing, so no view of a gone dialog is
                // touched.
                if (dialogRef == null || dialogRef.get() == null || !dialogRef.get().isAdded() ||
                        dialogRef.get().getActivity().isFinishing()) {
                    return;
                }
                if (msg.what == 101) {
                    dialogRef.get().countDown--;
                    // When countDown drops from 1 to 0 the loop stops here: no further message is
                    // sent, the button becomes clickable and shows the resend text.
                    if (dialogRef.get().countDown > 0) {
                        dialogRef.get().tickCountDown();
                    } else {
                        dialogRef.get().codeButton.setClickable(true);
                        dialogRef.get().codeButton.setText(R.string.el_register_step_verify_resend_normal);
                    }
                }
            }
        }
    }

}

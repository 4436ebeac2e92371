/*
 * Shows a non-cancelable dialog where the user enters a phone number, requests a verification
 * code, then binds the number with that code. showBindPhoneDialog replaces any dialog already
 * shown under the same tag. Requesting a code disables the code control. On success, a 60-second
 * countdown driven by CountdownHandler messages runs and re-enables the control at zero. A
 * successful bind stops the countdown, stores the returned phone in UserSession and dismisses. The
 * handler holds the dialog only weakly, and pending ticks are removed on dismiss.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

public class PhoneBindHelper {
	public static void showBindPhoneDialog(Activity activity) {
		if (!ActivityChecker.isValid(activity)) {
			return;
		}
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		String tag = "dialog_eula";
		// An earlier dialog with this tag is removed in the same transaction, so repeated calls do
		// not stack copies.
		Fragment prev = fm.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		Fragment newFragment = DialogFragment.instantiate(activity, BindPhoneDialog.class.getName());
		ft.add(newFragment, tag);
		// commitAllowingStateLoss does not throw if the activity has already saved its state; in
		// that case the transaction can be lost on restore.
		ft.commitAllowingStateLoss();
	}

	public static class BindPhoneDialog extends DialogFragment {

		private TextView getCodeView;
		/**
		 * Seconds left before a new code can be requested. It is reset to 60 on each successful
		 * code request and decremented by CountdownHandler.
		 */
		private int countdownSeconds = 60;

		private CountdownHandler countdownHandler = new CountdownHandler(this);

		/**
		 * Handles message 101 as one countdown tick. The dialog is reached through a weak
		 * reference so a pending delayed message does not keep a closed dialog alive.
		 */
		public static class CountdownHandler extends Handler {
			private WeakReference<BindPhoneDialog> dialogRef;

			public CountdownHandler(BindPhoneDialog dialog) {
				dialogRef = new WeakReference<>(dialog);
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A tick is dropped if the dialog was collected or detached, or its activity is
				// finishing, so no view is touched after teardown.
				if (dialogRef == null || dialogRef.get() == null || !dialogRef.get().isAdded() || dialogRef.get().getActivity().isFinishing()) {
					return;
				}
				if (msg.what == 101) {
					// After a successful request the display shows 60, and each tick lowers it by
					// one. Tick 59 shows 1; tick 60 reaches 0, which stops rescheduling and makes
					// the control clickable with the resend text.
					dialogRef.get().countdownSeconds--;
					if (dialogRef.get().countdownSeconds > 0) {
						dialogRef.get().updateCountdown();
					}
					else {
						dialogRef.get().getCodeView.setClickable(true);
						dialogRef.get().getCodeView.setText(R.string.el_register_step_verify_resend_normal);
					}
				}
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			View v = inflater.inflate(R.layout.el_fragment_auth_phone, null);

			final TextView phoneEditText = (TextView) v.findViewById(R.id.edit_phone);
			final EditText codeEditText = (EditText) v.findViewById(R.id.edit_code);
			getCodeView = (TextView) v.findViewById(R.id.txt_get_code);

			v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					// Checks run in order (empty phone, malformed phone, empty code) and stop at
					// the first failure with a toast. Each early return still records the click
					// for analytics.
					String phone = phoneEditText.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						ToastUtils.showShortResId(R.string.el_register_phone_error_null);
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (!StringUtils.isPhoneNumber(phone)) {
						ToastUtils.showShortResId(R.string.el_register_phone_error);
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					String code = codeEditText.getText().toString();
					if (TextUtils.isEmpty(code)) {
						ToastUtils.showShortResId(R.string.el_register_code_error_null);
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}

					Observable<RetrofitResponse<String>> observable = ApiFactory.getInstance().getBroadcastApi().bindFirstPhone(phone, code)
							.compose(ApiTransformers.forActivity(BindPhoneDialog.this.getActivity()));

					ResultObserver<String> resultObserver = new ResultObserver<String>() {
						@Override
						public void onSuccess(String phone) {
							// Pending ticks are removed before dismissing. The phone stored in the
							// session is the string the server returned, not the text typed in the
							// field.
							countdownHandler.removeMessages(101);

							ToastUtils.showShortResId(R.string.el_personal_set_phone_succ);
							UserSession.getInstance().updatePhone(phone);

							BindPhoneDialog.this.dismiss();
						}
					};
					resultObserver.enableErrorToast();
					observable.subscribe(resultObserver);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});

			getCodeView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					// Only the phone is validated here; the code field is checked at bind time.
					String phone = phoneEditText.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						ToastUtils.showShortResId(R.string.el_register_phone_error_null);
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (!StringUtils.isPhoneNumber(phone)) {
						ToastUtils.showShortResId(R.string.el_register_phone_error);
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					BindPhoneDialog.this.requestVerifyCode(phone);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});

			Dialog dialog = new AlertDialog.Builder(getActivity())
					.setView(v)
					.setCancelable(false)
					.create();
			return dialog;
		}

		private void requestVerifyCode(String phone) {
			// The control is disabled before the request so repeated taps do not send duplicates.
			// It becomes clickable again when the countdown ends or on an error with a non-null
			// throwable.
			getCodeView.setClickable(false);

			// Subscribed on the IO scheduler and observed on the main scheduler, so the callbacks
			// below can update views.
			Observable<RetrofitResponse<BindPhoneInfo>> observable = ApiFactory.getInstance().getBroadcastApi()
					.preparePhoneBind(phone)
					.subscribeOn(IoSchedulers.get())
					.observeOn(MainSchedulers.get());

			ResultObserver<BindPhoneInfo> observer = new ResultObserver<BindPhoneInfo>() {
				@Override
				public void onSuccess(BindPhoneInfo authBindPhoneInfo) {
					// updateCountdown shows the full value at once and schedules the first tick
					// one second later.
					countdownSeconds = 60;
					updateCountdown();
				}

				@Override
				public void handleError(Throwable throwable) {
					if (throwable != null) {
						getCodeView.setClickable(true);
						ToastUtils.showShort(throwable.getMessage());
					}
				}
			};
			observer.enableErrorToast();
			observable.subscribe(observer);
		}

		private void updateCountdown() {
			// Returns without scheduling when the fragment is detached, which also ends the tick
			// chain.
			if (!isAdded()) {
				return;
			}
			getCodeView.setText(getResources().getString(R.string.el_auth_dialog_count_down, countdownSeconds));
			countdownHandler.sendEmptyMessageDelayed(101, 1000);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Removes any pending tick so the countdown stops once the dialog closes.
			countdownHandler.removeMessages(101);
		}

		/**
		 * These lifecycle overrides only call through to the framework and then report the event
		 * to the analytics helper.
		 */
		@Override
		@SensorsDataInstrumented
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
		}

		@Override
		@SensorsDataInstrumented
		public void onResume() {
			super.onResume();
			FragmentTrackHelper.trackFragmentResume(this);
		}

		@Override
		@SensorsDataInstrumented
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
		}

		@Override
		@SensorsDataInstrumented
		public void onPause() {
			super.onPause();
			FragmentTrackHelper.trackFragmentPause(this);
		}

		@Override
		@SensorsDataInstrumented
		public void onViewCreated(View rootView, Bundle savedInstanceState) {
			super.onViewCreated(rootView, savedInstanceState);
			FragmentTrackHelper.onFragmentViewCreated(this, rootView, savedInstanceState);
		}
	}
}

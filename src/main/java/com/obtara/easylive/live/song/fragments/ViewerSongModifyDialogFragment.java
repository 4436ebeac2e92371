/*
 * Shows a bottom dialog where the viewer types a price and writes it into the activity-scoped
 * ViewerSongSendViewModel. onCreateView styles the window, builds the views, then pre-fills the
 * field from the view model. That order matters because pre-filling writes to priceEditText. The
 * OK button and the keyboard Done action both call submitPrice, which rejects zero and otherwise
 * stores the value in getSendLiveData and closes the dialog.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.live.song.viewmodel.ViewerSongSendViewModel;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ViewerSongModifyDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {

	private EditText priceEditText;
	/**
	 * This is the same instance the host activity's other fragments get for
	 * ViewerSongSendViewModel, so they see the value written on submit.
	 */
	private ViewerSongSendViewModel viewModel;

	public static ViewerSongModifyDialogFragment newInstance() {
		Bundle args = new Bundle();
		ViewerSongModifyDialogFragment fragment = new ViewerSongModifyDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.pop_animation);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getDialog() already works here because DialogFragment creates the dialog before
		// onCreateView, and configureWindow depends on it.
		configureWindow();
		View view = inflater.inflate(R.layout.el_dialog_modify_price_viewer, container, false);
		initViews(view);
		loadCurrentPrice();
		return view;
	}

	private void configureWindow() {
		Window window = getDialog().getWindow();
		if (window == null) {
			return;
		}

		// With no decor padding, MATCH_PARENT width and bottom gravity, the dialog spans the full
		// screen width along the bottom edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
		//声明对背景遮罩亮度
		getDialog().getWindow().setDimAmount(0.2f);
	}

	private void loadCurrentPrice() {
		viewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(ViewerSongSendViewModel.class);
		// A stored price is copied into the field only when it is non-null and non-zero, and the
		// cursor moves to the end. Otherwise the field stays empty and shows the hint.
		if (viewModel.getSendLiveData().getValue() != null && viewModel.getSendLiveData().getValue() != 0) {
			priceEditText.setText(String.valueOf(viewModel.getSendLiveData().getValue()));
			priceEditText.setSelection(priceEditText.getText().length());
		}

		priceEditText.setHint(getString(R.string.el_dialog_viewer_song_modify_price_hint, viewModel.getPriceLiveData().getValue()));
	}


	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_modify_price_viewer_ok_tv) {
			submitPrice();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void initViews(View view) {
		view.findViewById(R.id.dialog_modify_price_viewer_ok_tv).setOnClickListener(this);
		priceEditText = view.findViewById(R.id.dialog_modify_price_viewer_et);
		priceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done submits just like the OK button. Returning false leaves the event
				// unconsumed, so the editor's default handling for the action still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitPrice();
				}
				return false;
			}
		});

		priceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Show the soft keyboard shortly after the dialog opens
		Observable.timer(200, TimeUnit.MILLISECONDS).compose(ApiTransformers.bindLifecycle(this)).subscribe(new Consumer<Long>() {
			@Override
			public void accept(Long aLong) throws Exception {
				KeyboardUtils.showSoftInput(priceEditText);
			}
		});
	}

	private void submitPrice() {
		// A parsed value of zero shows a toast and the dialog stays open. For example, "0" is
		// refused, while "15" is stored as 15 and the dialog closes.
		int price = ParseUtils.parseInt(priceEditText.getText().toString());
		if (price == 0) {
			ToastUtils.showShortResourceAlt(R.string.el_viewer_price_error_0);
			return;
		}

			// setValue notifies observers at once on the main thread, where this click or editor
			// callback runs.
			viewModel.getSendLiveData().setValue(price);
			dismiss();
	}
}

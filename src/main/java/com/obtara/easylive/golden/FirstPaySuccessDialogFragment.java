/*
 * Shows a centered dialog after a first recharge succeeds, congratulating the user with the coin
 * amount and listing the gifts in a three-column grid. newInstance packs the result and a page
 * type into the arguments. onCreateView then sizes the window, inflates the layout, reads the
 * arguments and builds the views. loadArguments must run before initViews because the text and the
 * grid use the coins and gift list it fills. Tapping the confirm text reports a click and
 * dismisses the dialog, and for page type 1 it also finishes the host activity.
 */
package com.obtara.easylive.golden;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.weex.R;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.golden.adapter.FirstPaySuccessAdapter;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class FirstPaySuccessDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {

	private RecyclerView giftRecyclerView;
	private FirstPaySuccessAdapter giftAdapter;

	private long coins;
	private FirstPaySuccessResult payResult;
	private List<FirstPaySuccessGiftInfo> giftList;

	/**
	 * Defaults to 0, which only dismisses; the fromType passed to newInstance replaces it.
	 */
	private int pageType = 0;

	/**
	 * Called from onCreateView, after DialogFragment has created the dialog; zero decor padding
	 * and wrap-content sizes make the centered window match its layout.
	 */
	private void setupWindow() {
		Window dialogWindow = getDialog().getWindow();
		if (dialogWindow == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		lp.x = 0;
		lp.gravity = Gravity.CENTER;

		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(com.tortavio.base.R.style.ActionSheetAnimation);
	}

	private void initViews(View view) {
		giftRecyclerView = view.findViewById(R.id.el_gift_rv);

		TextView congratulateTextView = view.findViewById(R.id.el_tv_gold_first_pay_success);
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(com.tortavio.R.color.el_first_pay_success_tip));
		String contentPrefix = view.getResources().getString(R.string.el_gold_first_pay_congratulate);
		String contentSuffix = view.getResources().getString(R.string.el_gold_first_pay_congratulate_addition);
		spannableString.append(contentPrefix).append(String.valueOf(coins)).append(contentSuffix);
		// The span covers only the coin digits: with a 3-character prefix and coins 120, it runs
		// from index 3 to 6, leaving prefix and suffix in the default color.
		spannableString.setSpan(foregroundColorSpan,
				contentPrefix.length(),
				spannableString.length() - contentSuffix.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		congratulateTextView.setText(spannableString);

		TextView descriptionTextView = view.findViewById(R.id.el_tv_descrp);
		// Passed through Html.fromHtml so markup in the string resource is rendered.
		descriptionTextView.setText(Html.fromHtml(view.getResources().getString(R.string.el_golden_first_recharge_gift_more)));

		TextView confirmTextView = view.findViewById(R.id.el_tv_i_known_it);
		confirmTextView.setOnClickListener(this);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		giftRecyclerView.setLayoutManager(layoutManager);
		// giftList comes from loadArguments and is still null here if the result argument was
		// missing.
		giftAdapter = new FirstPaySuccessAdapter(giftList);
		giftRecyclerView.setAdapter(giftAdapter);
	}

	public static FirstPaySuccessDialogFragment newInstance(FirstPaySuccessResult payResult, int fromType) {
		FirstPaySuccessDialogFragment fragment = new FirstPaySuccessDialogFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones read in loadArguments.
		bundle.putSerializable("bundle_first_pay_success_result",payResult);
		bundle.putInt("bundle_page_type", fromType);
		fragment.setArguments(bundle);

		return fragment;
	}

	public void loadArguments() {
		if (getArguments() == null) {
			return;
		}
		payResult = (FirstPaySuccessResult) getArguments().getSerializable("bundle_first_pay_success_result");
		// A missing result returns early, leaving pageType 0, coins 0 and giftList null.
		if (ValidateUtils.isNull(payResult)) {
			return;
		}
		pageType = getArguments().getInt("bundle_page_type");
		coins = payResult.getCoins();
		giftList = payResult.getFirstRecharge().getGiftList();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.el_tv_i_known_it) {
			ELActionNodeReport.reportClick("首充成功弹窗", "知道");
			dismiss();
			// Only pageType 1 closes the host activity, and only while ActivityChecker
			// reports it alive.
			if (pageType == 1 && ActivityChecker.isAlive(getActivity())) {
				getActivity().finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before the dialog is created, for the style to take
		// effect.
		setStyle(STYLE_NO_TITLE, com.tortavio.base.R.style.pop_animation);
		// Reports a show event on each fragment creation, so a recreated fragment reports again.
		ELActionNodeReport.reportShow("首充成功弹窗");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, Bundle savedInstanceState) {
		setupWindow();
		View rootView = inflater.inflate(R.layout.el_dialog_first_pay_success, container, false);
		loadArguments();
		initViews(rootView);
		return rootView;
	}
}

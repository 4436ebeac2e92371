/*
 * Shows a bottom dialog where the viewer rates a paid song on a star bar, and reports the score to
 * the pick-song API. newInstance stores the session id, anchor id and song in the arguments.
 * onCreateView styles the window, builds the views and copies those arguments into fields, which
 * onClick then uses to build the report request. Only a successful response shows a confirmation
 * toast and dismisses the dialog.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 歌曲评分
 */

public class ViewerSongRatingDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
	private int sessionId;
	private int anchorId;
	/**
	 * Read from the arguments in readArguments; its sing id is sent along with the score.
	 */
	private PayPickSongModel song;
	private RatingBar ratingBar;

	public static ViewerSongRatingDialogFragment newInstance(int sessionId, int anchorId, PayPickSongModel song) {
		Bundle args = new Bundle();
		ViewerSongRatingDialogFragment fragment = new ViewerSongRatingDialogFragment();
		args.putInt("bundle_key_session_id", sessionId);
		args.putInt("bundle_key_anchor_id", anchorId);
		args.putSerializable("bundle_key_song", song);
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
		configureWindow();
		View view = inflater.inflate(R.layout.el_dialog_fragment_song_rating, container, false);
		initViews(view);
		// Arguments are read after the views are built. The fields keep their defaults if no
		// arguments were set.
		readArguments();
		return view;
	}

	private void configureWindow() {
		Window window = getDialog().getWindow();
		if (window == null) {
			return;
		}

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
		// Unlike the price dialog, the dim amount is zero, so the screen behind is not darkened.
		getDialog().getWindow().setDimAmount(0.0f);
	}

	private void readArguments() {
		if(getArguments() == null){
			return;
		}
		sessionId = getArguments().getInt("bundle_key_session_id");
		anchorId = getArguments().getInt("bundle_key_anchor_id");
		song = (PayPickSongModel) getArguments().getSerializable("bundle_key_song");
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.song_rating_submit){
			// When AppUtil.isFastClick() reports a fast click, the tap is tracked but no request
			// is sent. Tracking happens before the early return, so each path records the click
			// once.
			if(AppUtil.isFastClick()){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// The float rating is truncated, so 3.5 stars are reported as 3. The rating bar
			// listener keeps the value at 1 or more.
			int rating = (int)ratingBar.getRating();
			ApiFactory.getInstance().getPickSongApi().reportPaySongScore(anchorId, sessionId,song.getSingId() ,rating)
					.compose(ApiTransformers.bindLifecycle(this))
					.subscribe(new ResponseObserver<Object>() {
						@Override
						protected void onSuccess(Object o) {
							ToastUtils.showShortResourceAlt(R.string.el_fans_rating_succeed);
							ViewerSongRatingDialogFragment.this.dismiss();
						}
					});
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void initViews(View view) {
		ratingBar = view.findViewById(R.id.song_rating_rating_bar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@SensorsDataInstrumented
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A rating below one star is not allowed
				if(rating < 1) {
					// setRating calls this listener again with 1, which passes the check, so the
					// clamp does not loop.
					ratingBar.setRating(1);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
			}
		});
		view.findViewById(R.id.song_rating_submit).setOnClickListener(this);
	}
}

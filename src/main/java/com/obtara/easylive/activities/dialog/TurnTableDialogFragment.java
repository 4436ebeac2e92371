/*
 * Runs a full-screen turntable lottery dialog: it loads the lottery pool, sends draw requests,
 * spins the wheel and then shows reward dialogs and gift videos. Data flows from the turntable
 * service through applyLottery into the selector rotation, the progress bar, the seven stars, the
 * treasure box and the multiplier column. The Lottery object, the progress value kept in
 * progressCenter's tag and lastStarCount carry state from one draw to the next. Views must be
 * bound before the first pool load, which is posted until the table is measured. Gift records poll
 * on a timer that restarts after each successful fetch.
 */
package com.obtara.easylive.activities.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.activities.animation.TurnAnimationListener;
import com.obtara.easylive.activities.animation.TurnTableAnimator;
import com.obtara.easylive.activities.turntable.TurnTableDrawInfo;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.activities.turntable.TurntableGiftRecordAdapter;
import com.obtara.easylive.activities.turntable.TurntableGiftReminderLuckyDialog;
import com.obtara.easylive.activities.turntable.TurntableGiftReminderNotLuckyDialog;
import com.obtara.easylive.activities.turntable.TurntableHelper;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.EasyHttpSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.model.NewLotteryRecords;
import com.obtara.easylive.model.TurnTableLotteryRule;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.gift.MoviePlayer;
import com.obtara.easylive.special.rx.ApiCall;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.topic.ELVerticalScrollView;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ParamsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tapping the center or a combo button disables input and starts the wheel spin. The chosen count
 * goes to the server, and the turn animator's end callback turns input back on.
 */
public class TurnTableDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {

	private View rootView;

	private ImageView turnImage;
	private ImageView hitButton;
	private ImageView closeButton;

	private ImageView poolPinkImage;

	private ImageView poolBoxImage;

	private ImageView poolBelowImage, poolAboveImage;

	ImageView centerButton;
	private ImageView centerCoinsImage, centerLightImage;

	private ConstraintLayout tableLayout;

	ImageView selectImage;
	ImageView giftImage;
	ImageView hitImage1;
	ImageView hitImage2;

	private ArrayList<ComboButton> comboButtons = new ArrayList<>(4);
	private ArrayList<ImageView> starImages = new ArrayList<>();

	private ImageView ruleButton;
	private ImageView rankButton;

	private ELVerticalScrollView giftRecordScrollView;
	private LinearLayout giftRecordList;
	private TurntableGiftRecordAdapter giftRecordAdapter;

	private FrameLayout giftTextureContainer;

	private ImageView mp4CloseButton;

	private Drawable progressDrawable;
	private View progressCenter;
	private View progressLeft;

	TurntableHelper turntableHelper;

	private ViewGroup doubleLayout;
	private TextView doubleValueText;
	private List<View> doubleImages = new ArrayList<>();

	private LinearLayout tipRoot;
	private ImageView tipImage;
	/**
	 * Images for the tip bubble, in the order taps step through them; tipIndex picks one, and any
	 * index past the end hides the bubble.
	 */
	private int[] bubbleTipImages = {R.drawable.el_turn_table_bubble_rank_tip, R.drawable.el_turn_table_bubble_rule_tip,
			R.drawable.el_turn_table_bubble_percentage_tip, R.drawable.el_turn_table_bubble_star_tip,
			R.drawable.el_turn_table_bubble_progress_tip, R.drawable.el_turn_table_bubble_btn_tip_two,
			R.drawable.el_turn_table_bubble_btn_tip_one};
	/**
	 * Position in bubbleTipImages; each tap on the tip image adds one.
	 */
	private int tipIndex;
	/**
	 * Frame animations for the multiplier column, picked by the same index as doubleImages;
	 * indexes 0–4 use blue, 5–7 yellow and 8–9 violet.
	 */
	private int[] turnAnimations = {R.drawable.el_turntable_blue_anim, R.drawable.el_turntable_blue_anim,
			R.drawable.el_turntable_blue_anim, R.drawable.el_turntable_blue_anim, R.drawable.el_turntable_blue_anim,
			R.drawable.el_turntable_yellow_anim, R.drawable.el_turntable_yellow_anim,
			R.drawable.el_turntable_yellow_anim, R.drawable.el_turntable_violet_anim,
			R.drawable.el_turntable_violet_anim};

	public static TurnTableDialogFragment newInstance(int anchorId, int sessionId) {
		// Reports the click with the anchor id whenever an instance is built. The two arguments
		// are read later by the draw and record requests, which fall back to 0 when a key is
		// missing.
		ELActionNodeReport.reportClick("房间页", "转盘抽奖", ParamsUtils.toMap(ParamsUtils.ParamPair.of("anchorid", anchorId)));

		Bundle args = new Bundle();
		args.putInt("anchorid", anchorId);
		args.putInt("sessionid", sessionId);

		TurnTableDialogFragment fragment = new TurnTableDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style goes in here, before the dialog is created, so it applies to the dialog
		// window.
		setStyle(STYLE_NORMAL, R.style.pop_animation);

		// The receiver is registered once per fragment instance and unregistered in onDestroyView.
		registerActionReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() already exists when onCreateView runs, so the window can be set up before
		// inflation.
		setupWindow();

		rootView = inflater.inflate(R.layout.el_dialog_turntable, container, false);
		bindViews(rootView);

		return rootView;
	}

	/**
	 * Makes the dialog fill the screen, anchored to the bottom, with a transparent background and
	 * no padding. Touches outside it don't cancel it, and only the back key closes it.
	 */
	private void setupWindow() {
		Window window = getDialog().getWindow();
		if (null == window) {
			return;
		}
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.getDecorView().setPadding(0, 0, 0, 0);
		attributes.x = 0;
		attributes.gravity = android.view.Gravity.BOTTOM;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);
		getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key is consumed on both down and up, but dismissal happens only on
				// ACTION_UP, so one press dismisses once and doesn't reach the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 返回键按下和抬起各回调一次
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dismissAllowingStateLoss();
					}
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Looks up every view and wires the click listeners. It also starts the idle frame animations,
	 * sets up the video container and the record list, and posts the first pool load until the
	 * table has been measured.
	 */
	protected void bindViews(View rootView) {
		selectImage = (ImageView) rootView.findViewById(R.id.el_turntable_turn_select);
		giftImage = (ImageView) rootView.findViewById(R.id.el_turntable_turn_gift);
		hitImage1 = (ImageView) rootView.findViewById(R.id.el_turntable_turn_hit1);
		hitImage2 = (ImageView) rootView.findViewById(R.id.el_turntable_turn_hit2);
		tableFragmentRoot = rootView.findViewById(R.id.el_turntable_table_fragment_root);
		closeButton = (ImageView) rootView.findViewById(R.id.el_turntable_close);
		hitButton = (ImageView) rootView.findViewById(R.id.el_turntable_hit_btn);
		poolBelowImage = (ImageView) rootView.findViewById(R.id.el_turntable_pool_below);
		poolAboveImage = (ImageView) rootView.findViewById(R.id.el_turntable_pool_above);
		bindComboButtons(rootView);
		progressCenter = rootView.findViewById(R.id.el_turntable_progress_progress_center);
		progressLeft = rootView.findViewById(R.id.el_turntable_progress_progress_left);
		tableLayout = (ConstraintLayout) rootView.findViewById(R.id.el_turntable_table);
		turnImage = (ImageView) rootView.findViewById(R.id.el_turntable_turn);

		// The animator needs turnImage, so it can exist only from here on; onAttach and onDetach
		// skip it while it is still null.
		turnAnimator = new TurnTableAnimator(turnImage);

		centerButton = (ImageView) rootView.findViewById(R.id.el_turntable_center);
		centerCoinsImage = (ImageView) rootView.findViewById(R.id.el_turntable_center_coins_iv);
		centerLightImage = (ImageView) rootView.findViewById(R.id.el_turntable_center_light);
		poolPinkImage = (ImageView) rootView.findViewById(R.id.el_turntable_pool_pink);
		poolBoxImage = (ImageView) rootView.findViewById(R.id.el_turntable_pool_box);
		ruleButton = (ImageView) rootView.findViewById(R.id.el_turntable_rule_btn);
		rankButton = (ImageView) rootView.findViewById(R.id.el_turntable_rank_btn);
		tipRoot = (LinearLayout) rootView.findViewById(R.id.el_turntable_table_tip_root);
		tipImage = (ImageView) rootView.findViewById(R.id.el_turntable_table_tip_iv);
		tipImage.setOnClickListener(this);
		ruleButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// The center button stays disabled until the first pool load succeeds and applyLottery
		// turns it on.
		centerButton.setEnabled(false);
		// The plain tag is the draw count sent by onClick, so a tap on the center draws once. The
		// keyed tag holds the state later sent with the draw request.
		centerButton.setTag(1L);
		centerButton.setTag(R.id.el_turntable_center, false);
		starImages.clear();
		// All seven stars start hidden by alpha 0 rather than visibility, so they keep their
		// layout slots for the star animations.
		for (int i = 0; i < 7; i++) {
			starImages.add((ImageView) rootView.findViewById(progressStarIds[i]));
			starImages.get(i).setImageAlpha(0);
		}

		progressDrawable = poolAboveImage.getBackground();
		// The pool bar starts at level 0 until applyLottery sets the treasure progress.
		progressDrawable.setLevel(0);

		((AnimationDrawable) centerButton.getBackground()).start();
		((AnimationDrawable) poolBelowImage.getDrawable()).start();
		((AnimationDrawable) poolBoxImage.getDrawable()).start();
		((AnimationDrawable) poolPinkImage.getDrawable()).start();

		giftTextureContainer = (FrameLayout) rootView.findViewById(R.id.gift_texture_view);
		ViewGroup.LayoutParams layoutParams = giftTextureContainer.getLayoutParams();
		// Sizes the video container at 16:9 portrait from the screen width; a 1080-pixel width
		// gives a 1920-pixel height.
		if (getContext() != null) {
			layoutParams.width = AppUtil.getScreenWidth(getContext());
			layoutParams.height = (int) (AppUtil.getScreenWidth(getContext()) * 16 / 9.0F);
		}
		giftTextureContainer.setLayoutParams(layoutParams);
		// The player is created here only if playMp4 hasn't already made one.
		if (null == mp4Player) {
			mp4Player = new MoviePlayer(giftTextureContainer);
			mp4Player.setPlayStateListener(mp4Listener);
			mp4Player.start3(giftTextureContainer);
		}

		giftRecordAdapter = new TurntableGiftRecordAdapter(getContext(), null);
		giftRecordScrollView = (ELVerticalScrollView) rootView.findViewById(R.id.turn_table_gift_record_scrollview);
		giftRecordList = (LinearLayout) rootView.findViewById(R.id.turn_table_gift_record_scrollview_ll);
		// A default turn duration that showGiftRecords replaces with the server value.
		ELVerticalScrollView.setTurningDuration(3);
		loadGiftRecords();

		showFirstBubbleTip();

		turntableHelper = new TurntableHelper(getContext());

		// Posted so the table has been measured. The root is scaled to the screen width while
		// keeping the table's aspect ratio: a 720×900 table on a 1080 screen gets height
		// 1080·900/720 = 1350. Only then does the first pool load run, with isFirstLoad still
		// true.
		tableLayout.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = tableFragmentRoot.getLayoutParams();
				params.width = AppUtil.getScreenWidth(getContext());
				params.height = (int) (AppUtil.getScreenWidth(getContext()) * tableLayout.getMeasuredHeight()
						/ (tableLayout.getMeasuredWidth() + 0f));
				tableFragmentRoot.setLayoutParams(params);
				loadLotteryPool(0L);
			}
		});

		if (doubleImages != null) {
			doubleImages.clear();
		}
		doubleLayout = (ViewGroup) rootView.findViewById(R.id.el_turn_table_double_rl);
		// Takes the first ten children of the multiplier layout as the steps of the multiplier
		// column, matching the ten entries in turnAnimations.
		for (int i = 0; i < 10; i++) {
			doubleImages.add(doubleLayout.getChildAt(i));
		}
		doubleValueText = (TextView) rootView.findViewById(R.id.el_turn_table_double_val);
		// Hides every multiplier image until updateDoubleRate shows the current ones.
		setDoubleVisible(doubleImages.size(), false);

		mp4CloseButton = (ImageView) rootView.findViewById(R.id.turntable_mp4_close_btn);
		mp4CloseButton.setOnClickListener(this);
		// These tags hold each indicator's rotation angle as a float, starting at 0 degrees.
		hitImage1.setTag((float) 0);
		hitImage2.setTag((float) 0);
		selectImage.setTag((float) 0);
		turnAnimator.setAnimatorListener(new TurnAnimationListener() {
			@Override
			public void onStart(Animator animator) {
			}

			@Override
			public void onEnd(Animator animator) {
				// When the spin ends, the selector highlight starts its frame animation and
				// enableButtons turns input back on and refreshes the combos.
				startDrawableAnimation(selectImage.getDrawable());
				enableButtons();
			}
		});

	}

	/**
	 * Restarts an AnimationDrawable from its first frame; setVisible(true, true) does the rewind.
	 * Any other drawable is left alone.
	 */
	private void startDrawableAnimation(Drawable drawable) {
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
			animationDrawable.setVisible(true, true);
			animationDrawable.start();
		}
	}

	/**
	 * 0 <= progress <= 1
	 */
	private void updateProgress(double progress) {
		// Drops whole laps so the bar shows only the fraction, for example 1.3 becomes 0.3.
		// animateProgress depends on this when its target goes past 1.
		while (progress >= 1) {
			progress = progress - 1;
		}
		if (null != progressCenter && isAdded()) {
			// Slides the bar left by the unfilled share of its width. With width 400 and progress
			// 0.25 it moves by −300, so 100 pixels show.
			progressCenter.setTranslationX(-(float) (progressCenter.getWidth() * (1 - progress)));
		}
	}

	private View tableFragmentRoot;

	/**
	 * Sends the anchor id, session id, draw count and the center button's keyed state. On success
	 * it reloads the pool (now on the animated path) and shows the reward dialogs; errors appear
	 * as a toast.
	 */
	private void requestDraw(long number) {
		ApiManager2.getInstance().getTurntableService().draw(getArguments().getInt("anchorid", 0),
				getArguments().getInt("sessionid", 0), number,
				(int) centerButton.getTag(R.id.el_turntable_center))
				.compose(ApiTransformers.bindDialogFragment(TurnTableDialogFragment.this))
				.subscribe(new EasyHttpSubscriber<TurnTableDrawInfo>(){

				@Override
				public void onSuccess(TurnTableDrawInfo turnTableDrawInfo) {
					loadLotteryPool(number);
					showRewardDialogs(turnTableDrawInfo.awardlist);
				}
			}.setShowErrorToast(true));
	}

	/**
	 * Star total from the last update, used to find where the next star animation starts.
	 */
	private int lastStarCount = 0;

	/**
	 * An empty record list makes the list INVISIBLE, so it keeps its space. A non-empty one also
	 * sets the polling interval (server seconds × 1000, so 30 becomes 30000 ms) and the scroll
	 * turn duration.
	 */
	private void showGiftRecords(NewLotteryRecords lotteryRecord) {
		giftRecordAdapter.setData(lotteryRecord.getList());
		if (ListUtils.isNotEmpty(lotteryRecord.getList()) && lotteryRecord.getList().size() > 0) {
			refreshInterval = lotteryRecord.getRefreshinterval() * 1000;
			ELVerticalScrollView.setTurningDuration(lotteryRecord.getTurningduration());
			giftRecordScrollView.setAdapter(giftRecordAdapter);
			giftRecordList.setVisibility(View.VISIBLE);
		} else {
			giftRecordList.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The number argument isn't used here; whether the pool is animated depends only on
	 * isFirstLoad.
	 */
	private void loadLotteryPool(long number) {
		ApiManager2.getInstance().getTurntableService().getLotteryPool()
						.compose(ApiTransformers.bindDialogFragment(this))
						.subscribe(new EasyHttpSubscriber<TurnTableDrawInfo.Lottery>() {

							@Override
							public void onSuccess(TurnTableDrawInfo.Lottery lottery) {
								if (null == lottery) {
									return;
								}
								// The first successful load applies values directly. Every later
								// load, such as after a draw, animates the change from the old
								// values.
								applyLottery(lottery, !isFirstLoad);
								isFirstLoad = false;
							}
					});
	}

	/**
	 * Stores the pool and updates the gift image, the center state and the selector angle. On the
	 * first load it sets the hit logo, combos and stars directly; later it animates the progress
	 * bar and stars. magnification is stored only when animating is false, so on later loads
	 * updateDoubleRate sees a changed rate and plays its animation.
	 */
	private void applyLottery(TurnTableDrawInfo.Lottery lottery, boolean animating) {
		this.lottery = lottery;
		if (!animating) {
			this.magnification = lottery.magnification;
			ELImageManager.loadImage(getActivity(), centerCoinsImage, lottery.turntable_starticon);
		}

		ELImageManager.loadImage(getActivity(), giftImage, lottery.gift_image);
		setCenterButtonState(lottery.isfresh);
		selectImage.setAlpha(0.0F);
		// Each received index turns the selector a further 30 degrees counter-clockwise; index 3
		// gives −90. The selector stays transparent until the spin ends and its animation starts.
		selectImage.setTag(lottery.received * -30.0F);
		selectImage.setRotation(lottery.received * -30.0F);

		if (animating) {
			animateProgress(lottery);
		} else {
			setHitLogo(lottery.must_hit.size() > 0);
			centerButton.setEnabled(true);
			updateMustHitCombos();
			updateStars(lottery.totalstar, false);
		}

		// Saves the new progress fraction as the tag. This must come after animateProgress, which
		// reads the previous tag as its start value.
		progressCenter.setTag(Double.valueOf(lottery.remnant / lottery.ratio));
		updateProgress(Double.parseDouble(String.valueOf(progressCenter.getTag())));
		// The treasure progress becomes the level of the pool bar drawable.
		progressDrawable.setLevel(lottery.treasure.process);
		setPoolBox(lottery.treasure.available);
		updateDoubleRate(lottery.magnificationindex, lottery.magnification);
	}

	/**
	 * Latest pool from the server; updateMustHitCombos reads it again each time the spin ends.
	 */
	private TurnTableDrawInfo.Lottery lottery;

	/**
	 * 设置命中的四个按钮
	 */
	private void updateMustHitCombos() {
		// The first one or two must-hit indexes rotate the hit markers 30 degrees per index, the
		// same scale as the selector. Their angles are also stored in the tags.
		setHitLogo(lottery.must_hit.size() > 0);

		if (!ListUtils.isEmpty(lottery.must_hit)) {
			if (lottery.must_hit.size() > 1) {
				hitImage2.setAlpha(1.0F);
				hitImage2.setTag((float) -lottery.must_hit.get(1) * 30);
				hitImage2.setRotation(-lottery.must_hit.get(1) * 30);
				((AnimationDrawable) hitImage2.getDrawable()).start();
			}
			if (lottery.must_hit.size() > 0) {
				hitImage1.setAlpha(1.0F);
				hitImage1.setTag((float) -lottery.must_hit.get(0) * 30);
				hitImage1.setRotation(-lottery.must_hit.get(0) * 30);
				((AnimationDrawable) hitImage1.getDrawable()).start();
			}
		}

		// Only the four bound buttons are handled; any combo past the end of the list hides its
		// button. The button tag is the draw count sent on tap. With must-hit active, the button
		// shows times over number on an animated background; otherwise it shows only the number.
		for (int i = 0; i < comboButtons.size(); i++) {
			if (i < lottery.combo.size()) {
				comboButtons.get(i).button.setVisibility(View.VISIBLE);
				comboButtons.get(i).button.setTag(Long.valueOf(lottery.combo.get(i).number));
				if (lottery.must_hit.size() <= 0) {
					comboButtons.get(i).primaryText.setText(lottery.combo.get(i).shown_number);
					comboButtons.get(i).button.setBackgroundResource(R.drawable.el_turntable_combo_normal);
					comboButtons.get(i).secondaryText.setVisibility(View.GONE);
				} else {
					comboButtons.get(i).primaryText.setText(lottery.combo.get(i).shown_times);
					comboButtons.get(i).secondaryText.setText(lottery.combo.get(i).shown_number);
					comboButtons.get(i).button.setBackgroundResource(R.drawable.el_turntable_combo_btn_hit);
					((AnimationDrawable) comboButtons.get(i).button.getBackground()).start();
					comboButtons.get(i).secondaryText.setVisibility(View.VISIBLE);
				}
			} else {
				comboButtons.get(i).button.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * True until the first pool load succeeds; it picks between the direct and animated paths in
	 * applyLottery.
	 */
	boolean isFirstLoad = true;

	private MoviePlayer.PlayStateListener mp4Listener = new MoviePlayer.PlayStateListener() {
		@Override
		public void onPlayStarted() {
			// The close button for the gift video appears once playback starts; closeMp4 or a
			// broadcast hides it again.
			mp4CloseButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPlayEnded() {

		}
	};

	private void animateProgress(TurnTableDrawInfo.Lottery lottery) {
        // If the new fraction is not above the old one, the bar has wrapped, so the target gets
        // one added. For example, old 0.8 and new 0.3 animate from 0.8 to 1.3, and updateProgress
        // shows the bar filling to the end and then restarting.
        boolean shouldAddOne = lottery.remnant / (lottery.ratio + 0.0) <= Double
                .parseDouble(String.valueOf(progressCenter.getTag()));

        // Adds no 0.0 before dividing, unlike the comparison above.
        double tmpRemnant = lottery.remnant / lottery.ratio;

        ValueAnimator animator = ValueAnimator.ofFloat((float) Double.parseDouble(String.valueOf(progressCenter.getTag())),
                shouldAddOne ? (float) (tmpRemnant + 1) : (float) tmpRemnant);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress(Float.parseFloat(String.valueOf(animation.getAnimatedValue())));
            }
        });
        animator.start();
        // Runs together with the bar animation; the stars are scheduled on their own timers.
        updateStars(lottery.totalstar, true);
	}

	/**
	 * IDs of the seven progress stars; their order sets which star each remainder from 0 to 6
	 * lights.
	 */
	private int[] progressStarIds = {R.id.el_turntable_progress_star1, R.id.el_turntable_progress_star2,
			R.id.el_turntable_progress_star3, R.id.el_turntable_progress_star4, R.id.el_turntable_progress_star5,
			R.id.el_turntable_progress_star6, R.id.el_turntable_progress_star7};

	/**
	 * 绑定四个combo按钮和点击事件
	 *
	 * @param rootView
	 */
	private void bindComboButtons(View rootView) {
		// All four buttons share this fragment as click listener; onClick tells them apart by view
		// id and reads the draw count from the tag.
		ComboButton btn1 = new ComboButton();
		btn1.button = (LinearLayout) rootView.findViewById(R.id.el_turntable_combo_btn1);
		btn1.primaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn1_text1);
		btn1.secondaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn1_text2);
		btn1.button.setOnClickListener(this);
		comboButtons.add(btn1);

		ComboButton btn2 = new ComboButton();
		btn2.button = (LinearLayout) rootView.findViewById(R.id.el_turntable_combo_btn2);
		btn2.primaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn2_text1);
		btn2.secondaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn2_text2);
		btn2.button.setOnClickListener(this);
		comboButtons.add(btn2);

		ComboButton btn3 = new ComboButton();
		btn3.button = (LinearLayout) rootView.findViewById(R.id.el_turntable_combo_btn3);
		btn3.primaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn3_text1);
		btn3.secondaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn3_text2);
		btn3.button.setOnClickListener(this);
		comboButtons.add(btn3);

		ComboButton btn4 = new ComboButton();
		btn4.button = (LinearLayout) rootView.findViewById(R.id.el_turntable_combo_btn4);
		btn4.primaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn4_text1);
		btn4.secondaryText = (TextView) rootView.findViewById(R.id.el_turntable_combo_btn4_text2);
		btn4.button.setOnClickListener(this);
		comboButtons.add(btn4);
	}

	/**
	 * Does nothing if the activity is no longer valid. An empty award list shows the not-lucky
	 * dialog. Otherwise each award with a video URL is played with its count, and then a single
	 * lucky dialog lists all awards.
	 */
	private void showRewardDialogs(ArrayList<TurnTableDrawInfo.AwardlistItem> awardList) {
		if (ActivityChecker.isActivityValid(getActivity())) {
			if (ListUtils.isEmpty(awardList)) {
				TurntableGiftReminderNotLuckyDialog.newInstance().show(getActivity().getSupportFragmentManager(),
						"turntableGiftReminderNotLuckyDialog");
			} else {

				for (int i = 0; i < awardList.size(); i++) {
					if (!TextUtils.isEmpty(awardList.get(i).mp4url)) {
						playMp4(awardList.get(i).mp4url, awardList.get(i).count);
					}
				}
				TurntableGiftReminderLuckyDialog.newInstance(awardList).show(getActivity().getSupportFragmentManager(),
						"turntableGiftReminderLuckyDialog");
			}
		}
	}

	/**
	 * @param end
	 *            不含end
	 */
	private void setDoubleVisible(int end, boolean visible) {
		// Shows or hides the images before end; if end is greater than the list size, nothing
		// changes.
		if (end <= doubleImages.size()) {
			for (int i = 0; i < end; i++) {
				doubleImages.get(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Shows the image at index with its colour animation from turnAnimations and restarts the
	 * light animation on the whole column.
	 */
	private void playDoubleAnimation(int index) {
		doubleImages.get(index).clearAnimation();

		AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(turnAnimations[index]);
		doubleImages.get(index).setBackground(animationDrawable);
		doubleImages.get(index).setVisibility(View.VISIBLE);
		animationDrawable.start();

		doubleLayout.clearAnimation();
		AnimationDrawable carLightAnimate = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.el_turntable_bg_anim);
		doubleLayout.setBackground(carLightAnimate);
		carLightAnimate.start();
	}

	/**
	 * Multiplier last shown; a different incoming value triggers the step animation.
	 */
	private double magnification;

	/**
	 * Index 0 shows only the first image. A higher index shows the images before it and, if the
	 * rate changed, animates the image at that index; index 3 shows images 0–2 and animates image
	 * 3. The label is placed against image max(1, index).
	 */
	private void updateDoubleRate(int index, double magnification) {
		if (0 == index) {
			doubleValueText.setVisibility(View.VISIBLE);
			doubleImages.get(0).setVisibility(View.VISIBLE);
		} else {
			setDoubleVisible(index, true);
			if (this.magnification != magnification) {
				this.magnification = magnification;
				playDoubleAnimation(index);
			}
		}
		showDoubleValue(Math.max(1, index), magnification);
	}

	private void showDoubleValue(int index, double multiple) {
		doubleValueText.setText(String.format("倍率\n%s", multiple));
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) doubleValueText.getLayoutParams();
		// Puts the label half its own height below the top of the chosen image. The image must
		// already be laid out, or getTop() returns 0.
		params.topMargin = doubleImages.get(index).getTop() + doubleValueText.getHeight() / 2;
		doubleValueText.setLayoutParams(params);
		doubleValueText.setVisibility(View.VISIBLE);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (v.getId() == R.id.el_turntable_close) {
			// Close doesn't dismiss directly: it arms dismissOnBroadcast and asks the helper to
			// close, and the dialog goes away only when the lucky-star dismiss broadcast arrives.
			dismissOnBroadcast = true;
			turntableHelper.close();
		} else if (v.getId() == R.id.el_turntable_center || v.getId() == R.id.el_turntable_combo_btn1
				|| v.getId() == R.id.el_turntable_combo_btn2 || v.getId() == R.id.el_turntable_combo_btn3
				|| v.getId() == R.id.el_turntable_combo_btn4) {
			// The center button's enabled state serves as the lock for every draw button. Together
			// with the fast-click guard it keeps a second draw from starting before the spin ends.
			if (centerButton.isEnabled() && !AppUtil.isFastClick()) {
				closeButton.setEnabled(false);
				centerButton.setEnabled(false);
				turnAnimator.start();
				if (v.getId() == R.id.el_turntable_center) {
					playLightAnimation();
				}
				// Only Long tags start a draw: 1L on the center, the combo number on the others.
				if (v.getTag() != null && v.getTag() instanceof Long) {
					requestDraw((Long) v.getTag());
				}
			}
		} else if (v.getId() == R.id.el_turntable_table_tip_iv) {
			// tipIndex grows with no limit; once it passes the last image, showBubbleTip hides the
			// bubble.
			tipIndex++;
			showBubbleTip(tipIndex);
		} else if (v.getId() == R.id.el_turntable_rank_btn) {
			// The anchor id goes both to the click report and, as URL-encoded JSON, to the
			// configured rank page after "&params=".
			HashMap map = ParamsUtils.toMap(ParamsUtils.ParamPair.of("anchorid", TurnTableDialogFragment.this.getArguments().getInt("anchorid", 0)));
			ELActionNodeReport.reportClick("直播房间页_转盘浮层", "人气榜",
					map);
			try {
				SchemeRouter.route(getActivity(),
						ServerConfigManager.getInstance().getServerConfig().getWeexResource().elTurntableRank + "&params="
								+ URLEncoder.encode(HttpJsonHelper.toJson(map), Charset.defaultCharset().name()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.el_turntable_rule_btn) {
			showRule();
		} else if (v.getId() == R.id.turntable_mp4_close_btn) {
			closeMp4();
		}
            // Every click is passed to the analytics tracker, whatever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Any video still playing is cancelled whenever the fragment starts again.
		if (null != mp4Player) {
			mp4Player.cancelPlayback();
		}
	}

	protected MoviePlayer mp4Player;

	/**
	 * Sets up a new hit-logo animation, or the static button when there is no must-hit. An
	 * animation resting on its last frame is rewound first so that start plays it again.
	 */
	private void setHitLogo(boolean hit) {
		if (hit) {
			Drawable drawable = getResources().getDrawable(R.drawable.el_turntable_hit_logo);
			hitButton.setImageDrawable(drawable);
			if (drawable instanceof AnimationDrawable) {
				boolean isStopped = drawable.getCurrent() == ((AnimationDrawable) drawable)
						.getFrame(((AnimationDrawable) drawable).getNumberOfFrames() - 1);
				if (isStopped) {
					drawable.setVisible(true, true);
				}
				((AnimationDrawable) drawable).start();
			}
		} else {
			hitButton.setImageResource(R.drawable.el_turntable_hit_btn_normal);
		}
	}

	/**
	 * 更新宝箱
	 *
	 * @param starOver
	 *            宝箱是否可领取
	 */
	private void setPoolBox(boolean starOver) {
		AnimationDrawable poolBoxDrawable;
		// A box that can't be claimed gets the static box animation and the pink glow is hidden; a
		// claimable box gets the moving animation and the glow.
		if (false == starOver) {
			poolBoxDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.el_turntable_pool_box);
			poolPinkImage.setVisibility(View.GONE);
		} else {
			poolBoxDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.el_turntable_pool_box_move);
			poolPinkImage.setVisibility(View.VISIBLE);
		}
		poolBoxImage.setImageDrawable(poolBoxDrawable);
		poolBoxDrawable.start();
	}

	/**
	 * 点击中心按钮时，中心灯光动画
	 */
	private void playLightAnimation() {
		// Same rewind-then-start check as setHitLogo, used on the center light image.
		Drawable drawable = centerLightImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			boolean isStopped = drawable.getCurrent() == ((AnimationDrawable) drawable)
					.getFrame(((AnimationDrawable) drawable).getNumberOfFrames() - 1);
			if (isStopped) {
				drawable.setVisible(true, true);
			}
			((AnimationDrawable) drawable).start();
		}
	}

	/**
	 * Called when the spin ends. It returns early once the fragment is detached, so views aren't
	 * touched after the activity is gone.
	 */
	final void enableButtons() {
		if (getActivity() == null) {
			return;
		}

		closeButton.setEnabled(true);
		centerButton.setEnabled(true);
		updateMustHitCombos();
	}

	/**
	 * State 1 gets the trial background, anything else the normal one. The state is also stored
	 * under the keyed tag, which requestDraw sends back with the next draw.
	 */
	private void setCenterButtonState(int state) {
		if(state == 1){
			centerButton.setBackgroundResource(R.drawable.el_turntable_go_try_light);
		}else{
			centerButton.setBackgroundResource(R.drawable.el_turntable_go_normal_light);
		}
		((AnimationDrawable) centerButton.getBackground()).start();
		centerButton.setTag(R.id.el_turntable_center, state);
	}

	private void updateStars(final int totalStars, boolean startAnimator) {
		if (!startAnimator) {
			// 直接更新
			for (int i = 0; i < 7; i++) {
				// Without animation, stars light up to the remainder of the total by 7; a total of
				// 10 lights three stars.
				starImages.get(i).setImageAlpha(totalStars % 7 > i ? 255 : 0);
			}
			lastStarCount = totalStars;
			return;
		}
		// 动画更新。当转了多圈以后，只向前倒退一圈，在进行动画更新。
        int lastAnimStars = totalStars / 7 - lastStarCount / 7;
        lastStarCount = lastAnimStars <= 1 ? lastStarCount : lastStarCount + (lastAnimStars - 1) * 7;
        int finalStarCount = totalStars; // 更新最终值
		int delay = 0;
		// Each star shows 100 ms after the one before. After the seventh, all stars flash 600 ms
		// later and hide 600 ms after that. From 17 to 24 the stars show at 0, 100, 200 and 300
		// ms, flash at 900 ms, hide at 1500 ms, and the next row shows at 1600, 1700 and 1800 ms.
		for (int i = lastStarCount; i < finalStarCount; i++) {
            AnimationDrawable animationDrawable = (AnimationDrawable) starImages.get(i % 7).getDrawable();
            scheduleStarShow(animationDrawable, delay, i % 7);
			if (i % 7 == 6) {
				delay = delay + 600;
				for (int z=0; z<7; z++) {
					scheduleStarShow((AnimationDrawable) starImages.get(z).getDrawable(), delay, z);
				}
				delay = delay + 600;
				for (int j = 0; j < 7; j++) {
                    scheduleStarHide(delay, (AnimationDrawable) starImages.get(j).getDrawable(), j);
				}
			}
			delay = delay + 100;
		}
        // The full new total is kept, so the next update starts from it.
        lastStarCount = finalStarCount;
	}


	/**
	 * 闪烁星星隐藏
	 * @param delay
	 * @param animationDrawable
	 * @param finalStarIndex
	 */
    private void scheduleStarHide(int delay, AnimationDrawable animationDrawable, int finalStarIndex) {
        // Bound to the fragment, so the timer stops with it. A star is hidden only if its
        // animation has stopped or reached its last frame, so a flash still running isn't cut off.
        ApiCall.timer(delay, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindDialogFragment(this))
                .doOnNext(tick -> {
                    LiveLog.e("setStar: " + finalStarIndex + " -> "
                            + "stars.get(finalStarIndex).setImageAlpha(0)");
                    if (!animationDrawable.isRunning()
                            || animationDrawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
                        starImages.get(finalStarIndex).unscheduleDrawable(animationDrawable);
                        starImages.get(finalStarIndex).setImageAlpha(0);
                    }
                })
                .subscribe();
    }

	/**
	 * 闪烁星星开启
	 * @param animationDrawable
	 * @param delay
	 * @param finalStarIndex
	 */
   	private void scheduleStarShow(AnimationDrawable animationDrawable, int delay, int finalStarIndex) {
		// On its timer, the star becomes fully visible and its frame animation runs. One already
		// running is rewound first, so a repeat flash plays from the start.
		ApiCall.timer(delay, TimeUnit.MILLISECONDS)
				.compose(ApiTransformers.bindDialogFragment(this))
				.doOnNext(tick -> {
					LiveLog.e("setStar: " + finalStarIndex + " -> " + "setImageAlpha(255) ");
					starImages.get(finalStarIndex).setImageAlpha(255);
					LiveLog.e("setStar: " + finalStarIndex + " -> " + "startAnimationDelay");

					//动画效果
					if (animationDrawable.isRunning()){
						animationDrawable.setVisible(true, true);
					}
					animationDrawable.start();
				})
				.subscribe();

	}

	/**
	 * Static, so an interval set from records applies to every instance; the default is one
	 * minute.
	 */
	private static int refreshInterval = 1000 * 60;

	public void playMp4(String mp4Url, int count) {
		// Creates the player on demand if view binding didn't, with the same listener.
		if (null == mp4Player) {
			mp4Player = new MoviePlayer(giftTextureContainer);
			mp4Player.setPlayStateListener(mp4Listener);
		}
		mp4Player.playGift(mp4Url, count);
	}

	private void showBubbleTip(int index) {

		if (index < bubbleTipImages.length) {
			tipRoot.setVisibility(View.VISIBLE);
			tipImage.setImageDrawable(getResources().getDrawable(bubbleTipImages[index]));
		} else {
			tipRoot.setVisibility(View.GONE);
		}

	}

	private void showFirstBubbleTip() {
		// The key includes the user id, so each user sees the first tip once on this device; the
		// flag is cleared as soon as it shows.
		if (PreferenceManager2.getInstance().getBoolean("show_bubble_tip_first" + UserSession.getCurrentUser().getUserId(), true)) {
			showBubbleTip(0);
			PreferenceManager2.getInstance().putBoolean("show_bubble_tip_first" + UserSession.getCurrentUser().getUserId(),
					false);
		}
	}

	private void showRule() {
                // Fetches the rule page address on each tap and routes to it; a null response does
                // nothing.
                ApiManager2.getInstance().getTurntableService().getRule()
				.compose(ApiTransformers.bindDialogFragment(TurnTableDialogFragment.this))
				.subscribe(new EasyHttpSubscriber<TurnTableLotteryRule>(){
					@Override
					public void onSuccess(TurnTableLotteryRule turnTableLotteryRule) {
						if (turnTableLotteryRule != null) {
							SchemeRouter.route(getActivity(), turnTableLotteryRule.getShow_rule_url());
						}
					}
				});
	}

			/**
			 * Stops playback and hides the close button; it does nothing if no player was ever
			 * made.
			 */
			private void closeMp4() {
		if (null != mp4Player) {
			mp4Player.stopPlayback(true);
			mp4CloseButton.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver actionReceiver;
	/**
	 * Set only by the close button; it lets the lucky-star broadcast dismiss the dialog once and
	 * is then cleared.
	 */
	boolean dismissOnBroadcast;

	private void registerActionReceiver() {
		// Each action is the shared prefix joined straight to a suffix; ActionReceiver must build
		// the same strings to match.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtara.easylive.broadcast" + "turn_table_lucky_star_tip_dismiss");
		filter.addAction("com.obtara.easylive.broadcast" + "turn_table_mp4_close_btn_dismiss");
		filter.addAction("com.obtara.easylive.broadcast" + "turn_table_mp4_close_btn_show");
		// The null check keeps one fragment from registering twice.
		if (null == actionReceiver) {
			actionReceiver = new ActionReceiver();
			BroadcastSender.registerReceiver2(actionReceiver, filter);
		}
	}

	private void unregisterActionReceiver() {
		BroadcastSender.unregisterReceiver2(actionReceiver);
	}

	/**
	 * Dismisses the dialog on the lucky-star broadcast only when close armed it, and shows or
	 * hides the video close button on the other two actions.
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (("com.obtara.easylive.broadcast" + "turn_table_lucky_star_tip_dismiss").equals(action)) {
				if (dismissOnBroadcast) {
					dismissAllowingStateLoss();
					dismissOnBroadcast = false;
				}
			} else if (("com.obtara.easylive.broadcast" + "turn_table_mp4_close_btn_dismiss").equals(action)) {
				mp4CloseButton.setVisibility(View.GONE);
			} else if (("com.obtara.easylive.broadcast" + "turn_table_mp4_close_btn_show").equals(action)) {
				mp4CloseButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the video player and stops gift-record polling when the fragment is destroyed.
		if (null != mp4Player) {
			mp4Player.destroy();
		}
		if (null != pollingSubscription) {
			pollingSubscription.dispose();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters here, while onCreate registers; a fragment whose view is rebuilt keeps its
		// receiver reference and won't register again.
		unregisterActionReceiver();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The animator exists only after bindViews, so the first attach finds it null and skips
		// it.
		if (turnAnimator != null) {
			turnAnimator.attach();
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		if (turnAnimator != null) {
			turnAnimator.detach();
		}
	}


	/**
	 * 获取礼物记录轮询
	 */
	private CompositeDisposable2 pollingSubscription;

	/**
	 * Replaces any running poll with one that fetches records every refreshInterval. Each
	 * successful fetch calls this again, so the timer restarts from zero and picks up a new
	 * interval.
	 */
	final void startPolling() {
		if (pollingSubscription != null) {
			pollingSubscription.dispose();
		}

		this.pollingSubscription = new CompositeDisposable2(ApiCall.interval(refreshInterval, refreshInterval, TimeUnit.MILLISECONDS)
				.compose(ApiTransformers.bindDialogFragment(TurnTableDialogFragment.this))
				.doOnNext(tick -> {
					TurnTableDialogFragment.this.loadGiftRecords();
				})
				.subscribe());
	}

	/**
	 * Uses the session id argument. A non-null result updates the list and restarts polling; a
	 * failed request doesn't restart it.
	 */
	private void loadGiftRecords() {
		ApiManager2.getInstance().getTurntableService()
						.getLotteryRecords(TurnTableDialogFragment.this.getArguments().getInt("sessionid", 0))
						.compose(ApiTransformers.bindDialogFragment(TurnTableDialogFragment.this))
						.subscribe(new EasyHttpSubscriber<NewLotteryRecords>() {
							@Override
							public void onSuccess(NewLotteryRecords newLotteryRecords) {
								if (newLotteryRecords != null) {
									TurnTableDialogFragment.this.showGiftRecords(newLotteryRecords);
									TurnTableDialogFragment.this.startPolling();
								}
							}
						});
	}

	/**
	 * Built in bindViews around turnImage; onClick starts it, and its end callback re-enables the
	 * buttons.
	 */
	TurnTableAnimator turnAnimator;

	/** 抽奖结果展示 **/
	public void showResult(TurnTableDrawInfo lotter, String toast) {
		// Passes the draw result and message to the helper made in bindViews.
		turntableHelper.showResult(lotter, toast);
	}

	/**
	 * Holds one combo button with its two labels: the primary label shows the count or times, and
	 * the secondary one shows the number when must-hit is active.
	 */
	private static class ComboButton {
		private LinearLayout button;
		private TextView primaryText;
		private TextView secondaryText;
	}
}

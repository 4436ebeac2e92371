/*
 * Shows short level-up and celebration overlays over a live-room container passed in at
 * construction. Each public show method builds or inflates a view, fills it from the message, adds
 * it to the container with its own gravity and top margin, and sometimes announces text for
 * accessibility. It then runs an animation whose end removes that view again, except the
 * lower-level user view, which stays and is reused. Fields keep the most recent view of each kind,
 * and end listeners capture their own view in a final local, so an older animation never removes
 * or clears a newer one. Most methods and animation callbacks first call PatchProxy.proxy and
 * return its result early when it reports the call as supported.
 */
package com.obtara.easylive.live.controller;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.global.AnimationEndListener;
import com.obtara.easylive.global.DayRankFirstAnimView;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.AnchorLevelUpAnimView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.UserHigherLevelUpAnimView;
import com.obtara.easylive.live.view.UserLowerLevelUpAnimView;
import com.obtara.easylive.live.view.fanclubdialog.ELFanClubLevelUpDialogView;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.controller.LotteryAwardAnimator;

/**
 * 房间内的升级动画Controller。
 */
@SuppressLint("InflateParams")
public class LiveLevelUpAnimController extends LotteryAwardAnimator {
	/**
	 * Passed to each PatchProxy.proxy call in this class, including those inside the anonymous
	 * listeners.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Used to inflate layouts, create views and read dimension and color resources.
	 */
	private Context ctx;
	/**
	 * Parent for every overlay; it is also the target of postDelayed and announceForAccessibility
	 * calls.
	 */
	private ViewGroup container;

	/**
	 * Most recent fan-club dialog; showFanClubLevelUp replaces it on each call before
	 * playFanClubDialogAnimation reads it, so that order must be kept.
	 */
	private ELFanClubLevelUpDialogView fanClubLevelUpDialog;
	/**
	 * Most recent rank view; set back to null when its own animation ends, if no newer view has
	 * replaced it.
	 */
	private DayRankFirstAnimView dayRankFirstView;
	private AnchorLevelUpAnimView levelUpView;
	/**
	 * Created on the first lower-level message and reused for every later one; nothing in this
	 * class removes it from the container or clears it.
	 */
	private UserLowerLevelUpAnimView usLow;
	private UserHigherLevelUpAnimView levelUpView2;
	/**
	 * Holds only the fan-club animation; replacing it does not stop an earlier set that is already
	 * running.
	 */
	private AnimatorSet animatorSet;

	/**
	 * Indexed by guard level minus one, clamped to 0..2 in showAngelAnimation.
	 */
	private static final String[] angelLevelImageUrls = {
			"http://images.example/photo/banner/el_angel_level1_animation.png",
			"http://images.example/photo/banner/el_angel_level2_animation.png",
	"http://images.example/photo/banner/el_angel_level3_animation.png"};

	/**
	 * Both arguments go to the superclass, and this class keeps its own references for the
	 * overlays below.
	 */
	public LiveLevelUpAnimController(Context context, ViewGroup container) {
		super(context, container);
		this.ctx = context;
		this.container = container;
	}

	/**
	 * Inflates the notice layout without a parent, so showNotice supplies the layout params when
	 * it adds the result.
	 */
	private View createNoticeView(String content) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 8971, new Class[]{String.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		}
		View rootView = LayoutInflater.from(ctx).inflate(R.layout.el_liveroom_buy_noble_notice_bg, null);
		TextView tvNotice = (TextView) rootView.findViewById(R.id.el_liveroom_buy_noble_notice_tv);
		tvNotice.setText(content);
		tvNotice.setSelected(true);

		return rootView;
	}

	/**
	 * Builds the PK level-up card: head photo, a formatted congratulation line with the nickname,
	 * and an icon chosen from the PK level value.
	 */
	private View createPkLevelUpView(PKLevelupMsg message) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8973, new Class[]{PKLevelupMsg.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		}
		View rootView = LayoutInflater.from(ctx).inflate(R.layout.el_pk_levelup_layout, null);
		ELCommonHeadView headView = (ELCommonHeadView) rootView.findViewById(R.id.pk_levelup_headphoto);
		headView.setHeadPhotoWithoutDecor(message.headphoto,
				"_200_200.jpg");
		TextView tvName = (TextView) rootView.findViewById(R.id.pk_levelup_name);
		String coloredName = String.format(
				"<font color='#ffffff'>恭喜</font>" + "<font color='#ffc000'>%s</font>", message.nickname);
		tvName.setText(Html.fromHtml(coloredName));
		ImageView pkLevelIcon = (ImageView) rootView.findViewById(R.id.pk_levelup_pk_level_icon);
		// The icon resource comes from LevelIconHelper for the numeric level inside
		// message.pklevel.
		pkLevelIcon.setImageResource(LevelIconHelper.getPkLevelIcon(message.pklevel.getLevel()));

		return rootView;
	}

	/**
	 * Builds the relationship card with a level icon, both head photos and two HTML lines. It
	 * announces the same sentence as plain text for accessibility before showRelationshipLevelUp
	 * adds the view.
	 */
	private View createRelationshipLevelUpView(RelationshipLevelup message) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8964, new Class[]{RelationshipLevelup.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		}
		View view = LayoutInflater.from(ctx).inflate(R.layout.el_relationship_levelup_layout, null);
		ImageView imageviewIcon = (ImageView) view.findViewById(R.id.relationship_levelup_icon_iv);
		ImageView imgLeft = (ImageView) view.findViewById(R.id.relationship_levelup_left_iv);
		ImageView imgRight = (ImageView) view.findViewById(R.id.relationship_levelup_right_iv);
		TextView tvLeft = (TextView) view.findViewById(R.id.relationship_levelup_viewer_tv);
		TextView tvRight = (TextView) view.findViewById(R.id.relationship_levelup_anchor_tv);

		imageviewIcon.setImageResource(LevelIconHelper.getRelationshipTitleBigIcon(message.relationshiplevel));
		ELImageManager.loadImageWithSuffix(ctx, imgLeft, message.headphoto, "_200_200.jpg");
		ELImageManager.loadImageWithSuffix(ctx, imgRight, message.anchorheadphoto, "_200_200.jpg");
		String coloredLeft = String.format(
				"<font color='#ffffff'>恭喜</font>" + "<font color='#ffc000'>%s</font>", message.nickname);
		// Argument order matters: the anchor nickname fills the first %s and the level name the
		// second.
		String coloredRight = String.format("<font color='#ffffff'>已成为</font>" + "<font color='#ffc000'>%s</font>" + "<font color='#ffffff'>的%s</font>"
				, message.anchornickname, LevelIconHelper.getRelationshipLevelName(ctx, message.relationshiplevel));
		tvLeft.setText(Html.fromHtml(coloredLeft));
		tvRight.setText(Html.fromHtml(coloredRight));

		String announcement = "恭喜" + message.nickname + "已成为" + message.anchornickname + "的" + LevelIconHelper.getRelationshipLevelName(ctx, message.relationshiplevel);
		container.announceForAccessibility(announcement);

		return view;
	}

	/**
	 * Fades the view in over duration, holds it 3000 ms after the fade-in ends, fades it out over
	 * duration, then removes it from the container. With 500 ms the view is shown for about 500 +
	 * 3000 + 500 = 4000 ms; with 1000 ms, about 5000 ms. The caller must already have added the
	 * view.
	 */
	private void fadeInAndOut(final View view, final long duration) {
		if (PatchProxy.proxy(new Object[]{view, new Long(duration)}, this, changeQuickRedirect, false, 8963, new Class[]{View.class, long.class}, Void.TYPE).isSupported) {
			return;
		}
		ObjectAnimator animatorIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1);
		animatorIn.setDuration(duration);
		animatorIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8978, new Class[]{com.nineoldandroids.animation.Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				super.onAnimationEnd(animation);
				// The hold runs on the container's message queue, so it starts only after the
				// fade-in has finished.
				container.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						ObjectAnimator animatorOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0.0f);
						animatorOut.setDuration(duration);
						animatorOut.start();
						animatorOut.addListener(new AnimatorListenerAdapter() {
							             @Override
							             public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
								             if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8980, new Class[]{com.nineoldandroids.animation.Animator.class}, Void.TYPE).isSupported) {
									             return;
								             }
								             super.onAnimationEnd(animation);
								             // Removal happens only after the fade-out ends, so
								             // the view stays attached while it is still visible.
								             container.removeView(view);
							             }
						             }

						);
					}
				}, 3000);
			}
		}

		);
		animatorIn.start();
	}

	/**
	 * Announces the level-up text, then picks one animation. The lower-level check runs first, so
	 * a message matching both user checks gets the lower-level view. Anything matching neither
	 * goes to the anchor animation.
	 */
	public void showLevelUp(LevelRelatedMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8966, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		container.announceForAccessibility("恭喜" + message.nickname + "升级到" + message.leveltitle);
		if (message.isUserLowerLevelUp()) {
			showUserLowerLevelUp(message);
		} else if (message.isUserHigherLevelUp()) {
			showUserHigherLevelUp(message);
		} else {
			showAnchorLevelUp(message);
		}
	}

	/**
	 * Shows the guard-card overlay 80 dp from the top. The card image moves up 20 dp while the
	 * frame fades in, both over 500 ms. After a 3000 ms hold the whole view fades out over 500 ms
	 * and is removed, about 4 s in total.
	 */
	public void showAngelAnimation(int guard, String nickname, String headimage, String exptitle, String anchorheadimage, String level) {
		if (PatchProxy.proxy(new Object[]{new Integer(guard), nickname, headimage, exptitle, anchorheadimage, level}, this, changeQuickRedirect, false, 8965, new Class[]{int.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		View view = LayoutInflater.from(ctx).inflate(R.layout.el_angel_animation_layout, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_80_dip);
		container.addView(view, layoutParams);
		// Final copy so the delayed runnable and listener can refer to the added view.
		final View animView = view;
		ImageView cardImg = (ImageView) view.findViewById(R.id.imageview_top);
		// 等级从1开始，超出范围时取边界图片
		guard = Math.min(angelLevelImageUrls.length - 1, Math.max(guard - 1, 0));
		// Worked cases: guard 2 gives index 1, guard 0 or below gives 0, guard 7 gives 2, so the
		// lookup always stays inside the three entries.
		ELImageManager.loadImage(cardImg.getContext(), cardImg, angelLevelImageUrls[guard]);
		final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayot_frame);
		ImageView imgLeft = (ImageView) view.findViewById(R.id.imageview_head_left);
		ImageView imgRight = (ImageView) view.findViewById(R.id.imageview_head_right);

		ELImageManager.loadImageWithPlaceholder(ctx.getApplicationContext(), imgLeft, headimage, R.drawable.el_default_header_small, "_200_200.jpg");
		ELImageManager.loadImageWithPlaceholder(ctx.getApplicationContext(), imgRight, anchorheadimage, R.drawable.el_default_header_small, "_200_200.jpg");


		TextView tvLeft = (TextView) view.findViewById(R.id.textview_animation_tips1);
		String coloredLeft = String.format("<font color='#ffc000'>%s</font>", exptitle);
		tvLeft.setText(Html.fromHtml(coloredLeft));

		TextView tvRight = (TextView) view.findViewById(R.id.textview_animation_tips2);
		// The level fills the first %s and the nickname the second.
		String coloredRight = String.format("<font color='#ffffff'>开通了</font>" + "<font color='#ffc000'>%s</font>" + "<font color='#ffffff'>%s</font>"
				, level, nickname);
		tvRight.setText(Html.fromHtml(coloredRight));

		// This local set shadows the animatorSet field, which is used only for the fan-club
		// dialog.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator yTranslation = ObjectAnimator.ofFloat(cardImg, "translationY", 0.0f, -ctx.getResources().getDimension(R.dimen.el_dimen_20_dip));
		yTranslation.setDuration(500);
		ObjectAnimator alphaTransition = ObjectAnimator.ofFloat(relativeLayout, "alpha", 0.0f, 1.0f);
		alphaTransition.setDuration(500);
		animatorSet.playTogether(yTranslation, alphaTransition);
		animatorSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8981, new Class[]{com.nineoldandroids.animation.Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				// The 3000 ms hold is measured from the end of the fade-in set.
				container.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8982, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						ObjectAnimator animatorOut = ObjectAnimator.ofFloat(animView, "alpha", 1, 0.0f);
						animatorOut.setDuration(500);
						animatorOut.start();
						animatorOut.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
							             @Override
							             public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
							             }

							             @Override
							             public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
								             if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8983, new Class[]{com.nineoldandroids.animation.Animator.class}, Void.TYPE).isSupported) {
									             return;
								             }
								             container.removeView(animView);
							             }

							             @Override
							             public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
							             }

							             @Override
							             public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
							             }
						             }

						);
					}
				}, 3000);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
			}
		}

		);
		animatorSet.start();
	}

	/**
	 * Plays the fan-club dialog: fade in 500 ms, wait 2500 ms, fade out 500 ms, about 3500 ms in
	 * all, then remove it. It reads fanClubLevelUpDialog, so that field must already hold the
	 * added dialog.
	 */
	private void playFanClubDialogAnimation() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8977, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		animatorSet = new AnimatorSet();
		ObjectAnimator showAnimator = ObjectAnimator.ofFloat(fanClubLevelUpDialog, "alpha", 0f, 1f);
		ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(fanClubLevelUpDialog, "alpha", 1f, 0f);
		showAnimator.setDuration(500);
		hideAnimator.setDuration(500);
		hideAnimator.setStartDelay(2500);
		// playSequentially starts the hide animator only after the show animator ends, and its
		// start delay is added after that.
		animatorSet.playSequentially(showAnimator, hideAnimator);
		animatorSet.start();
		// Captured now because a later showFanClubLevelUp may replace the field before this set
		// ends.
		final ELFanClubLevelUpDialogView dialog = fanClubLevelUpDialog;
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8987, new Class[]{com.nineoldandroids.animation.Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				// This removes the dialog this animation was started for when it ends.
				container.removeView(dialog);
			}
		});
	}

	/**
	 * Creates a new dialog on each call and places it 113 dp from the top. The dialog is added and
	 * given its message before playFanClubDialogAnimation, which relies on the field being set.
	 */
	public void showFanClubLevelUp(GeneralAnimationMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8976, new Class[]{GeneralAnimationMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		fanClubLevelUpDialog = new ELFanClubLevelUpDialogView(ctx);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_113_dip);
		container.addView(fanClubLevelUpDialog, layoutParams);
		fanClubLevelUpDialog.setMessage(message);
		playFanClubDialogAnimation();
	}

	/**
	 * Adds a new rank view 85 dp from the top and lets the view run its own animation through
	 * showMessage. It announces the nickname for accessibility, and the view is removed when its
	 * AnimationEndListener fires.
	 */
	public void showDayRankFirst(GeneralAnimationMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8974, new Class[]{GeneralAnimationMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		dayRankFirstView = new DayRankFirstAnimView(ctx);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_85_dip);
		container.addView(dayRankFirstView, layoutParams);
		dayRankFirstView.showMessage(message);
		String announcement = message.nickname + "已成为本房间日榜第一";
		container.announceForAccessibility(announcement);
		final DayRankFirstAnimView rankView = dayRankFirstView;
		dayRankFirstView.setAnimationEndListener(new AnimationEndListener() {
			// This listener receives an android.animation.Animator, unlike the nineoldandroids
			// animators used elsewhere in this class.
			@Override
			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8986, new Class[]{Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				container.removeView(rankView);
				// If a newer rank view has already replaced the field, the field is left alone so
				// it keeps pointing to that view.
				if (dayRankFirstView == rankView) {
					dayRankFirstView = null;
				}
			}
		});
	}

	/**
	 * Same pattern as the rank view: a new anchor view 85 dp from the top plays its own animation,
	 * and its end listener removes it.
	 */
	private void showAnchorLevelUp(LevelRelatedMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8967, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		levelUpView = new AnchorLevelUpAnimView(ctx);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_85_dip);
		container.addView(levelUpView, layoutParams);
		levelUpView.showLevelUp(message);
		final AnchorLevelUpAnimView anchorView = levelUpView;
		levelUpView.setAnimationEndListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8984, new Class[]{Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				// The field is cleared after removal if it still holds this view. This listener
				// removes the view it was set on.
				container.removeView(anchorView);
				if (levelUpView == anchorView) {
					levelUpView = null;
				}
			}
		});
	}

	/**
	 * Adds the lower-level view once, 250 dp from the top. Later messages only update it through
	 * setUserUpgradeMsg, so only one such view is ever in the container.
	 */
	private void showUserLowerLevelUp(LevelRelatedMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8968, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		if (usLow == null) {
			usLow = new UserLowerLevelUpAnimView(ctx);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_250_dip);
			container.addView(usLow, layoutParams);
		}

		usLow.setUserUpgradeMsg(message);
	}

	/**
	 * Adds a new higher-level view 85 dp from the top for each message and removes it when the
	 * view reports its animation ended.
	 */
	private void showUserHigherLevelUp(LevelRelatedMessage message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8969, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		levelUpView2 = new UserHigherLevelUpAnimView(ctx);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_85_dip);
		container.addView(levelUpView2, layoutParams);
		levelUpView2.show(message);
		final UserHigherLevelUpAnimView higherView = levelUpView2;
		levelUpView2.setAnimationEndListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8985, new Class[]{Animator.class}, Void.TYPE).isSupported) {
					return;
				}
				container.removeView(higherView);
				// Cleared only when no newer higher-level view has replaced the field, so a later
				// view stays referenced.
				if (levelUpView2 == higherView) {
					levelUpView2 = null;
				}
			}
		});
	}

	/**
	 * Adds the relationship card centered on both axes and fades it in and out with 500 ms steps,
	 * about 4 s on screen.
	 */
	public void showRelationshipLevelUp(RelationshipLevelup message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8962, new Class[]{RelationshipLevelup.class}, Void.TYPE).isSupported) {
			return;
		}
		View rootView = createRelationshipLevelUpView(message);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// With vertical centering, a negative top margin moves the card 20 dp above the exact
		// center in a FrameLayout.
		params.topMargin = -(int) ctx.getResources().getDimension(R.dimen.el_dimen_20_dip);
		container.addView(rootView, params);
		fadeInAndOut(rootView, 500);
	}

	/**
	 * Shows the fan-join overlay 230 dp from the top with both head photos. The nickname argument
	 * is the displayed text, and content is the part of it to color. The view fades in and out
	 * with 500 ms steps.
	 */
	public void showJoinFansAnimation(String headimage, String anchorheadimage, String content, String nickname) {
		if (PatchProxy.proxy(new Object[]{headimage, anchorheadimage, content, nickname}, this, changeQuickRedirect, false, 8975, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		View view = LayoutInflater.from(ctx).inflate(R.layout.el_join_fans_animation_layout, null);
		// The width fills the container minus the 70 dp side margins; the height wraps the content.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DensityUtils.dpToPx(230.0f);
		layoutParams.leftMargin = DensityUtils.dpToPx(70.0f);
		layoutParams.rightMargin = DensityUtils.dpToPx(70.0f);
		container.addView(view, layoutParams);
		ImageView imgLeft = (ImageView) view.findViewById(R.id.fans_imageview_head_left);
		ImageView imgRight = (ImageView) view.findViewById(R.id.fans_imageview_head_right);

		ELImageManager.loadImageWithPlaceholder(ctx.getApplicationContext(), imgLeft, headimage, R.drawable.el_default_header_small, "_200_200.jpg");
		ELImageManager.loadImageWithPlaceholder(ctx.getApplicationContext(), imgRight, anchorheadimage, R.drawable.el_default_header_small, "_200_200.jpg");
		TextView textView = (TextView) view.findViewById(R.id.fans_animation_content);

		SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
		// Example: nickname "ab XYZ cd" and content "XYZ" give start 3; 3 > 0 and 9 > 6, so
		// characters 3 to 6 are colored. A match at index 0, a match reaching the last character,
		// or no match (-1) leaves the text uncolored.
		int start = nickname.indexOf(content);
		if (start > 0 && nickname.length() > start + content.length()) {
			builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.el_chat_at)), start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);

		fadeInAndOut(view, 500);
	}

	/**
	 * Shows a notice 107 dp from the top and announces it. It fades in and out with 1000 ms steps,
	 * about 5 s on screen.
	 */
	public void showNotice(String message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8970, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		View rootView = createNoticeView(message);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = (int) ctx.getResources().getDimension(R.dimen.el_dimen_107_dip);
		container.addView(rootView, params);
		container.announceForAccessibility(message);
		fadeInAndOut(rootView, 1000);
	}

	/**
	 * Adds the PK card at a fixed 220 by 170 dp, centered on both axes. It fades in and out with
	 * 1000 ms steps, about 5 s on screen.
	 */
	public void showPkLevelUp(PKLevelupMsg message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8972, new Class[]{PKLevelupMsg.class}, Void.TYPE).isSupported) {
			return;
		}
		View rootView = createPkLevelUpView(message);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				DensityUtils.dpToPx(220), DensityUtils.dpToPx(170));
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		container.addView(rootView, params);
		fadeInAndOut(rootView, 1000);
	}
}

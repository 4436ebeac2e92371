/*
 * Plays short celebration overlays for a live room on one container view: level-ups, PK and
 * relationship level-ups, day-rank first place, fan-club, angel, fan-join and noble notices. Each
 * public show method builds or inflates a view and adds it to the container with
 * FrameLayout.LayoutParams that place it by gravity and margins. It then starts an animation whose
 * end callback removes the view again, and several methods also speak a summary to accessibility
 * services. The anchor, higher-level, day-rank and fan-club views are kept in fields that are
 * replaced on each call, and their removal callbacks hold their own reference so overlapping shows
 * remove the right view. The lower-level view is built once and reused for later messages.
 */
package com.obtara.easylive.live.overlay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.global.AnimationEndListener;
import com.obtara.easylive.global.DayRankFirstAnimView;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.AnchorLevelUpAnimView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.UserHigherLevelUpAnimView;
import com.obtara.easylive.live.view.UserLowerLevelUpAnimView;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.utils.DisplayUtil;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Views are inflated with a null parent, and each caller supplies the layout params when it adds
 * the view to the container.
 */
@SuppressLint("InflateParams")
public class LiveAnimationPresenter extends BaseController {
    private Context context;

    /**
     * Every overlay is added here with FrameLayout.LayoutParams, so their gravity and margins take
     * effect as in a FrameLayout.
     */
    private ViewGroup container;

    /**
     * Each of these holds the latest view of its kind. The anchor, higher-level and day-rank
     * fields are set back to null by their end callback only while they still point at the view
     * that finished.
     */
    private AnchorLevelUpAnimView anchorLevelUpView;
    private DayRankFirstAnimView dayRankFirstView;
    private UserHigherLevelUpAnimView higherLevelUpView;
    private UserLowerLevelUpAnimView lowerLevelUpView;

    /**
     * Replaced on every fan-club message and never cleared; the fade animation reads it right
     * after it is set.
     */
    private ELFanClubLevelUpDialogView fanClubLevelUpView;
    /**
     * Overwritten by each fan-club animation.
     */
    private AnimatorSet animatorSet;

    public LiveAnimationPresenter(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Inflated without a parent so showNoticeText can attach it with its own params; selecting the
     * text view lets it scroll if its layout uses marquee ellipsizing.
     */
    private View buildNobleNoticeView(String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_liveroom_buy_noble_notice_bg, null);
        TextView tvNobleNotice = (TextView) view.findViewById(R.id.el_liveroom_buy_noble_notice_tv);
        tvNobleNotice.setText(message);
        tvNobleNotice.setSelected(true);
        return view;
    }

    private View buildPkLevelupView(PKLevelupMsg levelupMsg) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_pk_levelup_layout, null);
        ELCommonHeadView headPhoto = (ELCommonHeadView) view.findViewById(R.id.pk_levelup_headphoto);
        headPhoto.setHeadPhotoWithoutDecor(levelupMsg.headphoto, "_200_200.jpg");

        TextView nickName = (TextView) view.findViewById(R.id.pk_levelup_name);
        // Html.fromHtml turns the font tags into color spans: a white greeting followed by the
        // nickname in gold.
        String s = String.format("<font color='#ffffff'>恭喜</font><font color='#ffc000'>%s</font>", levelupMsg.nickname);
        nickName.setText(Html.fromHtml(s));

        ImageView levelIcon = (ImageView) view.findViewById(R.id.pk_levelup_pk_level_icon);
        // The PK level number picks the drawable resource for the badge.
        levelIcon.setImageResource(LevelIconHelper.getPkLevelIcon(levelupMsg.pklevel.getLevel()));
        return view;
    }

    private View buildRelationshipView(RelationshipLevelup message) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_relationship_levelup_layout, null);
        ImageView iconImg = (ImageView) view.findViewById(R.id.relationship_levelup_icon_iv);
        ImageView leftImg = (ImageView) view.findViewById(R.id.relationship_levelup_left_iv);
        ImageView rightImg = (ImageView) view.findViewById(R.id.relationship_levelup_right_iv);
        TextView chatTv = (TextView) view.findViewById(R.id.relationship_levelup_viewer_tv);
        TextView chatTv2 = (TextView) view.findViewById(R.id.relationship_levelup_anchor_tv);

        // The relationship level picks both the title icon and the level name used in the second
        // line and in the spoken text.
        iconImg.setImageResource(LevelIconHelper.getRelationshipTitleBigIcon(message.relationshiplevel));
        ELImageManager.loadCircleImageWithSuffix(context, leftImg, message.headphoto, "_200_200.jpg");
        ELImageManager.loadCircleImageWithSuffix(context, rightImg, message.anchorheadphoto, "_200_200.jpg");
        String chatStr = String.format("<font color='#ffffff'>恭喜</font><font color='#ffc000'>%s</font>", message.nickname);
        String chatStr2 = String.format("<font color='#ffffff'>已成为</font><font color='#ffc000'>%s</font><font color='#ffffff'>的%s</font>", message.anchornickname, LevelIconHelper.getRelationshipLevelName(context, message.relationshiplevel));
        chatTv.setText(Html.fromHtml(chatStr));
        chatTv2.setText(Html.fromHtml(chatStr2));

        // Accessibility services get a plain-text version of the same greeting, without the color
        // markup.
        container.announceForAccessibility(String.format("恭喜%s已成为%s的%s", message.nickname, message.anchornickname, LevelIconHelper.getRelationshipLevelName(context, message.relationshiplevel)));
        return view;
    }

    /**
     * The end callback removes the fan-club view that was current when this set was built, even
     * if a newer fan-club view has replaced the field by then.
     */
    private void playFanClubFadeAnimation() {
        final View shownView = fanClubLevelUpView;
        animatorSet = new AnimatorSet();
        // Both animators target the view stored at this moment. The fade-in runs 500 ms; in the
        // sequence the fade-out starts 2500 ms after it ends and runs 500 ms, so the view is
        // removed about 3500 ms after the call.
        final ObjectAnimator fadein = ObjectAnimator.ofFloat(fanClubLevelUpView, "alpha", 0f, 1.f).setDuration(500L);
        final ObjectAnimator fadeout = ObjectAnimator.ofFloat(fanClubLevelUpView, "alpha", 1f, 0f).setDuration(500);
        fadeout.setStartDelay(2500);
        animatorSet.playSequentially(fadein, fadeout);
        animatorSet.start();

        // Attached after start(), and the end event still reaches it, because the set only ends
        // after its timed steps have run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                container.removeView(shownView);
            }
        });
    }

    /**
     * Builds a fresh view per message, so back-to-back anchor level-ups can be on screen together,
     * each removed by its own callback.
     */
    private void showAnchorLevelUp(LevelRelatedMessage message) {
        anchorLevelUpView = new AnchorLevelUpAnimView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Anchor, higher-level and day-rank views share this 85 dip top margin, centered across.
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_85_dip);
        container.addView(anchorLevelUpView, layoutParams);
        anchorLevelUpView.showLevelUp(message);

        // Captured so the callback removes this view, not whatever the field holds when it fires.
        final AnchorLevelUpAnimView shownView = anchorLevelUpView;
        anchorLevelUpView.setAnimationEndListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(shownView);
                // Clearing only on a match keeps a newer level-up's view referenced when an older
                // one ends first.
                if (anchorLevelUpView == shownView) anchorLevelUpView = null;
            }
        });

    }

    private void showUserHigherLevelUp(LevelRelatedMessage message) {
        higherLevelUpView = new UserHigherLevelUpAnimView(context);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_85_dip);
        container.addView(higherLevelUpView, layoutParams);
        higherLevelUpView.showLevelUp(message);
        final UserHigherLevelUpAnimView shownView = higherLevelUpView;
        higherLevelUpView.setAnimationEndListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(shownView);
                if (higherLevelUpView == shownView) higherLevelUpView = null;
            }
        });
    }

    /**
     * Unlike the other level-ups, this view is created and added once, at a lower 250 dip margin,
     * on first use. Each later message is handed to that same view, and nothing here removes it.
     */
    private void showUserLowerLevelUp(LevelRelatedMessage message) {
        if (lowerLevelUpView == null) {
            lowerLevelUpView = new UserLowerLevelUpAnimView(context);
            LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_250_dip);
            container.addView(lowerLevelUpView, layoutParams);
        }
        lowerLevelUpView.setUserUpgradeMsg(message);
    }

    /**
     * Fades the view in over duration, holds it 3000 ms by posting to the container, fades it out
     * over duration, then removes it from the container. With duration 1000 the view is shown
     * about 5000 ms; with 500, about 4000 ms.
     */
    private void fadeInAndOut(final View view, final long duration) {
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.f).setDuration(duration);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                // The hold is scheduled only after the fade-in ends, so the three timings add up
                // rather than overlap.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration);
                        fadeOut.start();
                        // Attached after start(); the removal still follows the fade-out's end.
                        fadeOut.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                super.onAnimationEnd(animation);
                                container.removeView(view);
                            }
                        });
                    }
                }, 3000l);
            }
        });
        fadeIn.start();
    }

    /**
     * One banner per angel level, picked by level minus one.
     */
    private static final String[] ANGEL_BANNER_URLS = {
            "http://cdn.example/photo/banner/el_angel_level1_animation.png",
            "http://cdn.example/photo/banner/el_angel_level2_animation.png",
            "http://cdn.example/photo/banner/el_angel_level3_animation.png",
    };

    public void showAngelAnimation(int level, String angelName, String leftImagePath, String tip, String rightImagePath, String angelDes) {
        final View animationView = LayoutInflater.from(context).inflate(R.layout.el_angel_animation_layout, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_80_dip);
        container.addView(animationView, layoutParams);
        final ImageView ivTop = (ImageView) animationView.findViewById(R.id.imageview_top);
        // The level is clamped to the table: level 0 or below uses the first banner, level 2 the
        // second, and level 5 the last.
        final int levelIndex = Math.max(level - 1, 0);
        final int index = Math.min(levelIndex, ANGEL_BANNER_URLS.length - 1);
        ELImageManager.loadJpgImage(ivTop.getContext(), ivTop, ANGEL_BANNER_URLS[index]);
        final RelativeLayout relativeLayout = (RelativeLayout) animationView.findViewById(R.id.relativelayot_frame);
        ImageView ivLeft = (ImageView) animationView.findViewById(R.id.imageview_head_left);
        ImageView ivRight = (ImageView) animationView.findViewById(R.id.imageview_head_right);
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), ivLeft, leftImagePath, R.drawable.el_default_header_small, "_200_200.jpg");
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), ivRight, rightImagePath, R.drawable.el_default_header_small, "_200_200.jpg");
        TextView tip1 = (TextView) animationView.findViewById(R.id.textview_animation_tips1);
        String tipContext1 = String.format("<font color='#ffc000'>%s</font>", tip);
        tip1.setText(Html.fromHtml(tipContext1));
        TextView tip2 = (TextView) animationView.findViewById(R.id.textview_animation_tips2);
        String tipContext2 = String.format("<font color='#ffffff'>开通了</font><font color='#ffc000'>%s</font><font color='#ffffff'>%s</font>", angelDes, angelName);
        tip2.setText(Html.fromHtml(tipContext2));
        // A local set, distinct from the field of the same name, so a running fan-club animation
        // keeps its own reference.
        AnimatorSet animatorSet = new AnimatorSet();
        // This slides the banner up by 20 dip while the frame below fades in, both over 500 ms.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ivTop, "translationY", 0f,
                -context.getResources().getDimension(R.dimen.el_dimen_20_dip))
                .setDuration(500L);
        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(relativeLayout, "alpha", 0f, 1f).setDuration(500L);
        animatorSet.playTogether(animatorAlpha, animatorAlpha2);
        animatorSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // After a 3000 ms hold the whole view fades out over 500 ms and is removed, so an
                // angel overlay lasts about 4000 ms.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "alpha",
                                1.0f, 0.0f).setDuration(500L);
                        animator.start();
                        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                container.removeView(animationView);
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                            }
                        });
                    }
                }, 3000L);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void showNoticeText(String message) {
        View nobleNoticeView = buildNobleNoticeView(message);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // Notices sit 107 dip from the top, below the 85 dip level-up views.
        params.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_107_dip);
        container.addView(nobleNoticeView, params);
        // The message is spoken as given, then the notice fades in, holds and fades out over about
        // 5000 ms.
        container.announceForAccessibility(message);
        fadeInAndOut(nobleNoticeView, 1000);
    }

    public void showDayRankFirst(GeneralAnimationMessage message) {
        dayRankFirstView = new DayRankFirstAnimView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_85_dip);
        container.addView(dayRankFirstView, layoutParams);
        dayRankFirstView.show(message);
        container.announceForAccessibility(String.format("%s已成为本房间日榜第一", message.nickname));
        // Captured so the callback removes this view and clears the field only if no newer
        // day-rank view has replaced it.
        final DayRankFirstAnimView shownView = dayRankFirstView;
        dayRankFirstView.setAnimationEndListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(shownView);
                if (dayRankFirstView == shownView) dayRankFirstView = null;
            }
        });
    }

    public void showFanClubLevelUp(GeneralAnimationMessage generalAnimationMessage){
        fanClubLevelUpView = new ELFanClubLevelUpDialogView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only horizontal gravity is set, so the view is placed from the top by the 113 dip
        // margin.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.el_dimen_113_dip);
        container.addView(fanClubLevelUpView, layoutParams);
        fanClubLevelUpView.bindMessage(generalAnimationMessage);
        // Must follow the assignment, addView and bindMessage, because the fade reads the field
        // just set.
        playFanClubFadeAnimation();
    }

    public void showJoinFans(String leftImagePath, String rightImagePath, String key,String tip) {
        final View animationView = LayoutInflater.from(context).inflate(R.layout.el_join_fans_animation_layout, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spans the container width minus 70 dp on each side, 230 dp from the top.
        layoutParams.topMargin = DisplayUtil.dpToPx(230);
        layoutParams.leftMargin = DisplayUtil.dpToPx(70);
        layoutParams.rightMargin = DisplayUtil.dpToPx(70);
        container.addView(animationView, layoutParams);
        ImageView ivLeft = (ImageView) animationView.findViewById(R.id.fans_imageview_head_left);
        ImageView ivRight = (ImageView) animationView.findViewById(R.id.fans_imageview_head_right);
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), ivLeft, leftImagePath, R.drawable.el_default_header_small, "_200_200.jpg");
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), ivRight, rightImagePath, R.drawable.el_default_header_small, "_200_200.jpg");
        TextView contentTv = (TextView) animationView.findViewById(R.id.fans_animation_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
        // The key is colored only when it is found after the first character and ends before the
        // tip's end. In "A joined B's club" with key "B", the index is 9 and 17 > 10, so B is
        // colored. A key at index 0, one touching the end, or one not found stays plain.
        int index = tip.indexOf(key);
        if (index > 0 && tip.length() > index + key.length()) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.el_chat_at));
            spannableString.setSpan(span, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentTv.setText(spannableString);
        fadeInAndOut(animationView, 500);
    }

    /**
     * The announcement is made for every kind of level-up. The lower level is checked before the
     * higher level, and anything else is shown as an anchor level-up.
     */
    public void showLevelUp(LevelRelatedMessage levelRelatedMessage) {
        container.announceForAccessibility(String.format("恭喜%s升级到%s", levelRelatedMessage.nickname, levelRelatedMessage.leveltitle));
        if (levelRelatedMessage.isUserLowerLevelUp()) {
            showUserLowerLevelUp(levelRelatedMessage);
        } else if (levelRelatedMessage.isUserHigherLevelUp()) {
            showUserHigherLevelUp(levelRelatedMessage);
        } else {
            showAnchorLevelUp(levelRelatedMessage);
        }
    }

    public void showPkLevelup(PKLevelupMsg levelupMsg){
        View pkView = buildPkLevelupView(levelupMsg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed 220 by 170 dp box centered in the container, faded with 1000 ms steps.
        params.gravity = Gravity.CENTER;

        int width = DisplayUtil.dpToPx(220);
        int height = DisplayUtil.dpToPx(170);
        params.width = width;
        params.height = height;
        container.addView(pkView, params);
        fadeInAndOut(pkView, 1000);
    }

    public void showRelationshipLevelup(RelationshipLevelup levelup){
        View view = buildRelationshipView(levelup);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // With centered gravity, the negative top margin lifts the view 20 dip above the middle.
        params.topMargin = -(int) context.getResources().getDimension(R.dimen.el_dimen_20_dip);
        container.addView(view, params);
        // Fades with 500 ms steps, so the view is on screen for about 4000 ms.
        fadeInAndOut(view, 500);
    }
}

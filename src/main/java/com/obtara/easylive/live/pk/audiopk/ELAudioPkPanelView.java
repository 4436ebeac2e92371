/*
 * Shows a two-sided audio PK panel with avatars and nicknames for the own side and the opponent, a
 * score progress bar, a contributor list, a timer and a follow icon, and lets the user fold it
 * into a compact strip. The constructor inflates the layout and binds the child views. After that,
 * bindPkInfo fills in names, photos and scores once, and updateScore refreshes only the scores and
 * contributors from later score messages. The folded field is the shared state: the fold icon's
 * click flips it and calls updateFolded, which either animates through animateToggle or applies
 * the final height, visibility and alpha at once. Clicks on the avatars, the question mark, the
 * follow icon and the contributor list go to a single FoldingStatusListener, which is also told of
 * each fold change.
 */
package com.obtara.easylive.live.pk.audiopk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;

/**
 * All content comes from el_layout_audio_pk_panel, inflated into this RelativeLayout itself.
 */
public class ELAudioPkPanelView extends RelativeLayout {

    // ================================= 所有控件 ===========================================

    // 本人头像
    private ELCommonHeadView leftHeadView;

    // 对方头像
    private ELCommonHeadView rightHeadView;

    // 规则问号
    private ImageView questionMarkView;

    // 折叠展开图标
    private ImageView foldingIcon;

    // PK 进度条
    private ELAudioPKProgressBar progressBar;

    // 贡献榜
    private ELAudioPkContributeView contributeView;

    // 时间文本
    private TextView timeText;

    // 关注其他主播图标
    private ImageView focusOtherAnchorIcon;

    /**
     * Row with the top avatars and nicknames; it is faded out and removed from layout when the
     * panel folds.
     */
    private ConstraintLayout anchorHeadLayout;
    /**
     * Nickname strip for the folded state; it is never hidden, only its alpha changes (1 when
     * folded, 0 when open).
     */
    private RelativeLayout bottomNicknameLayout;
    private TextView leftTopNickname;
    private TextView rightTopNickname;
    private TextView bottomLeftNickname;
    private TextView bottomRightNickname;
    /**
     * Folding changes this layout's height: close_height when folded, open_height when open.
     */
    private ConstraintLayout rootLayout;

    // ======================================= 状态记录 ==================================

    // 是否折叠
    private boolean folded = false;

    // ================================== 监听 回掉 ======================================
    private FoldingStatusListener foldingListener;

    /**
     * Passes the contributor view's click to the panel listener with inFold unchanged; nothing
     * happens when no listener is set.
     */
    private ELAudioPkContributeView.OnContributionClickListener contributionListener = new ELAudioPkContributeView.OnContributionClickListener(){

        @Override
        public void onContributionClick(boolean inFold) {
            if (foldingListener != null) {
                foldingListener.onContributionClick(inFold);
            }
        }
    };

    public ELAudioPkPanelView(Context context) {
        this(context, null);
    }


    /**
     * Counts a show of the follow button only while the panel is open and the icon is visible, so
     * a folded panel or a hidden icon is never reported.
     */
    private void reportFocusButtonShow() {
        if (!folded && focusOtherAnchorIcon.getVisibility() == View.VISIBLE) {
            ELActionNodeReport.reportShow("音频PK模块", "关注按钮");
        }
    }

    public ELAudioPkPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELAudioPkPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view is what lets bindViews find the children with findViewById, so
        // bindViews must run after it.
        inflate(context, R.layout.el_layout_audio_pk_panel, this);
        bindViews();
    }

    private void bindViews() {
        leftHeadView = (ELCommonHeadView) findViewById(R.id.el_audio_pk_panel_left_headphoto);
        rightHeadView = (ELCommonHeadView) findViewById(R.id.el_audio_pk_panel_right_headphoto);
        questionMarkView = (ImageView) findViewById(R.id.el_audio_pk_panel_question_mark);
        foldingIcon = (ImageView) findViewById(R.id.el_audio_pk_panel_folding_iv);
        progressBar = (ELAudioPKProgressBar) findViewById(R.id.el_audio_pk_panel_progressbar);
        contributeView = (ELAudioPkContributeView) findViewById(R.id.el_audio_pk_panel_contribute_iv);
        timeText = (TextView) findViewById(R.id.el_audio_pk_panel_time_tv);
        focusOtherAnchorIcon = (ImageView) findViewById(R.id.el_audio_pk_focus_other_anchor);
        anchorHeadLayout = (ConstraintLayout) findViewById(R.id.el_audio_pk_anchor_headphoto_rl);
        bottomNicknameLayout = (RelativeLayout) findViewById(R.id.el_audio_pk_panel_bottom_nickname_rl);
        leftTopNickname = (TextView) findViewById(R.id.el_audio_pk_panel_left_top_nickname);
        rightTopNickname = (TextView) findViewById(R.id.el_audio_pk_panel_right_top_nickname);
        rootLayout = (ConstraintLayout) findViewById(R.id.el_audio_pk_panel_view_root_layout);
        bottomLeftNickname = (TextView) findViewById(R.id.el_audio_pk_panel_bottom_left_nickname);
        bottomRightNickname = (TextView) findViewById(R.id.el_audio_pk_panel_bottom_right_nickname);



        // Listeners are attached only after every field is bound, because each handler uses those
        // fields.
        setClickListeners();
    }

    private void setClickListeners() {
        foldingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the arrow are changed before updateFolded runs, since with animate
                // true it animates to the field's value and ignores its first argument.
                folded = !folded;
                if (folded) {
                    foldingIcon.setImageDrawable(getResources().getDrawable(R.drawable.el_audio_pk_panel_arrow_down));
                } else {
                    foldingIcon.setImageDrawable(getResources().getDrawable(R.drawable.el_audio_pk_panel_arrow_up));
                }
                updateFolded(false, true);
                // The reported type uses the new state, so a click that folds sends 折叠.
                ELActionNodeReport.reportClick("音频PK模块", "放大缩小", MapUtils.singletonMap("type", folded ? "折叠" : "展开"));
            }
        });

        leftHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foldingListener != null) {
                    foldingListener.onLeftHeadClick();
                }
            }
        });

        rightHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foldingListener != null) {
                    foldingListener.onRightHeadClick();
                }
            }
        });

        focusOtherAnchorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported only when a listener is set.
                if (foldingListener != null) {
                    foldingListener.onFocusOtherAnchorClick();
                    ELActionNodeReport.reportClick("音频PK模块", "关注按钮");
                }
            }
        });

        questionMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foldingListener != null) {
                    foldingListener.onQuestionMarkClick();
                }
            }
        });

        //贡献榜展开按钮事件
        contributeView.setOnContributionClickListener(contributionListener);
    }

    /**
     * Sends the opened state, which is the inverse of folded; for example, after folding the
     * listener receives false.
     */
    private void notifyFoldingChanged() {
        if (foldingListener != null) {
            foldingListener.onFoldingChanged(!folded);
        }
    }

    /**
     * The parameter shadows the field and picks the direction, and the field is left unchanged
     * here, so callers must set it first, as the fold click does.
     */
    public void animateToggle(final boolean folded) {
        final ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // The delayed transition records the current bounds, so the height change made below in
        // this same call is animated by ChangeBounds.
        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds()
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        // Folding: the contributor list goes at once, then over 300 ms the avatar
                        // row fades out while the bottom nickname strip fades in.
                        if (folded) {
                            contributeView.setVisibility(View.GONE);
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(ObjectAnimator.ofFloat(anchorHeadLayout, "alpha", 1.0f, 0.0f)
                                    , ObjectAnimator.ofFloat(bottomNicknameLayout, "alpha", 0.0f, 1.0f));
                            set.setDuration(300);
                            set.start();
                        } else {
                            // Opening: only the bottom strip fades out here; the avatar row and
                            // contributors fade in through the animator set started below.
                            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomNicknameLayout, "alpha", 1.0f, 0.0f);
                            anim.setDuration(300);
                            anim.start();
                        }
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // The avatar row leaves the layout only when the bounds animation ends, so
                        // its fade-out stays visible while the panel shrinks.
                        anchorHeadLayout.setVisibility(folded ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                }));

        if (folded) {
            contributeView.setVisibility(View.GONE);
            // The small height is set right away while the transition is pending, so the shrink is
            // animated.
            layoutParams.height = (int) getResources().getDimension(R.dimen.el_audio_pk_panel_close_height);
            rootLayout.setLayoutParams(layoutParams);
        } else {
            AnimatorSet set = new AnimatorSet();
            // Both views are made visible at alpha 0 before the fade, so they do not flash at full
            // opacity first.
            anchorHeadLayout.setVisibility(View.VISIBLE);
            contributeView.setVisibility(View.VISIBLE);
            anchorHeadLayout.setAlpha(0.0f);
            contributeView.setAlpha(0.0f);
            set.playTogether(ObjectAnimator.ofFloat(anchorHeadLayout, "alpha", 0.0f, 1.0f)
                    , ObjectAnimator.ofFloat(contributeView, "alpha", 0.0f, 1.0f));
            set.setDuration(300);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The open height is applied when the fade set starts.
                    layoutParams.height = (int) getResources().getDimension(R.dimen.el_audio_pk_panel_open_height);
                    rootLayout.setLayoutParams(layoutParams);
                }
            });
            set.start();
        }
        // The listener is told at once, not when the animations finish.
        notifyFoldingChanged();
    }

    public void setTimeText(int second) {
        // Shows a count of seconds formatted by StringUtils.formatDuration.
        timeText.setText(StringUtils.formatDuration(second));
    }

    public void setFocusVisible(boolean visible) {
        focusOtherAnchorIcon.setVisibility(visible ? View.GONE : View.VISIBLE);

        // Checks after the visibility change, so a show is reported only if the icon ends up
        // visible on an open panel.
        reportFocusButtonShow();
    }

    /**
     * With animate false, newFolded is applied at once to the field, height, arrow, visibility and
     * alpha, with no transition. With animate true, only the field's current value matters.
     */
    public void updateFolded(boolean newFolded, boolean animate) {
        if (animate) {
            animateToggle(folded);
            reportFocusButtonShow(); // 为了展开的时候也能上报
        } else {
            // Whenever the field was true, it is cleared for a moment so reportFocusButtonShow
            // runs its open-panel check before newFolded is stored.
            if (folded) {
                folded = false;
                reportFocusButtonShow();
            }
            folded = newFolded;

            final ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(newFolded ? R.dimen.el_audio_pk_panel_close_height : R.dimen.el_audio_pk_panel_open_height);
            rootLayout.setLayoutParams(layoutParams);


            foldingIcon.setImageDrawable(folded ? getResources().getDrawable(R.drawable.el_audio_pk_panel_arrow_down) : getResources().getDrawable(R.drawable.el_audio_pk_panel_arrow_up));
            foldingIcon.setVisibility(newFolded ? View.VISIBLE : View.GONE);
            anchorHeadLayout.setVisibility(newFolded ? View.GONE : View.VISIBLE);
            contributeView.setVisibility(newFolded ? View.GONE : View.VISIBLE);
            // Alphas are reset along with visibility, because the animated path leaves these views
            // at whatever alpha their animators ended on.
            anchorHeadLayout.setAlpha(newFolded ? 0f : 1f);
            contributeView.setAlpha(newFolded ? 0f : 1f);

            bottomNicknameLayout.setAlpha(newFolded ? 1f : 0f);
            notifyFoldingChanged();
        }
    }

    /**
     * Reads the own and opponent scores from the message's PK info. Nothing is null-checked, so
     * the message, its info and both sides must be present.
     */
    public void updateScore(PKFlushScoreMsg event) {
        progressBar.setLeftScore(event.getAudioPkInfo().getOwn().getPkScore());
        progressBar.setRightScore(event.getAudioPkInfo().getOpponent().getPkScore());
        contributeView.showContributors(event.getAudioPkInfo());
    }

    /**
     * The own side always goes left and the opponent right, in the avatars, both nickname rows and
     * the progress bar; the _100_100.jpg suffix is passed as-is to the head view.
     */
    public void bindPkInfo(ELAudioPKInfo pkInfo) {
        leftHeadView.setHeadPhotoWithoutDecor(pkInfo.getOwn().getUserInfo().headPhoto, "_100_100.jpg");
        rightHeadView.setHeadPhotoWithoutDecor(pkInfo.getOpponent().getUserInfo().headPhoto, "_100_100.jpg");

        leftTopNickname.setText(pkInfo.getOwn().getUserInfo().nickName);
        rightTopNickname.setText(pkInfo.getOpponent().getUserInfo().nickName);
        bottomLeftNickname.setText(pkInfo.getOwn().getUserInfo().nickName);
        bottomRightNickname.setText(pkInfo.getOpponent().getUserInfo().nickName);

        progressBar.setLeftScore(pkInfo.getOwn().getPkScore());
        progressBar.setRightScore(pkInfo.getOpponent().getPkScore());

        contributeView.showContributors(pkInfo);
    }

    /**
     * Only one listener is held, and a later call replaces it; every forwarding handler checks it
     * for null.
     */
    public void setOnFoldingStatusUpdate(FoldingStatusListener listener) {
        this.foldingListener = listener;
    }

    /**
     * onFoldingChanged receives true when the panel is open.
     */
    public interface FoldingStatusListener {
        void onFoldingChanged(boolean opened);
        void onLeftHeadClick();
        void onRightHeadClick();
        void onFocusOtherAnchorClick();
        void onQuestionMarkClick();
        void onContributionClick(boolean inFold);
    }
}

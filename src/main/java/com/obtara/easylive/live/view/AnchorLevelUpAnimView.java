/*
 * Plays a level-up banner for an anchor. showLevelUp fills the views from a LevelRelatedMessage,
 * then starts one AnimatorSet that is built on the first call and replayed on later ones. The set
 * pops the whole view in, then fades in, pulses and fades out a light image. When the set ends,
 * hideAll makes the children invisible and the optional end listener is called. The next run's pop
 * makes everything visible again, so the same view can play the banner many times.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.global.AnimationEndListener;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.TableInterpolator;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * Description: 主播升级动画
 */

public class AnchorLevelUpAnimView extends FrameLayout {

    private ImageView topImage;
    private ELCommonHeadView headView;
    private ImageView bgImage;
    private TextView nameText;
    private TextView nameRightText;
    private ImageView levelIcon;

    /**
     * Built lazily in startAnimation and kept, so each later showLevelUp replays the same
     * animators instead of building new ones.
     */
    private AnimatorSet animatorSet;

    /**
     * Kept from the constructor for the string and color lookups in bindMessage.
     */
    private Context context;
    private AnimationEndListener animationEndListener;

    public AnchorLevelUpAnimView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AnchorLevelUpAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnchorLevelUpAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.el_anchor_levelup_animation_layout, this);
        topImage = (ImageView) view.findViewById(R.id.imageview_top);
        // The light image starts fully transparent. Only the show animation raises its alpha, and
        // the dismiss animation returns it to 0 for the next run.
        topImage.setAlpha(0f);
        headView = (ELCommonHeadView) view.findViewById(R.id.anchor_levelup_imageview_head);
        bgImage = (ImageView) view.findViewById(R.id.el_anchor_levelup_bg);
        nameText = (TextView) view.findViewById(R.id.anchor_levelup_name_tv);
        nameRightText = (TextView) view.findViewById(R.id.anchor_levelup_name_right_tv);
        levelIcon = (ImageView) view.findViewById(R.id.anchor_levelup_level_icon_img);
    }

    private void startAnimation() {
        // Only the first call builds the set, so its listeners are added only once.
        if (animatorSet == null) {
            ValueAnimator backGroundLightAnim = getBackgroundLightAnim();
            ObjectAnimator lightShowAnim = getLightShowAnim();
            AnimatorSet lightScaleAnim = getLightScaleAnim();
            ObjectAnimator lightDismissAnim = getLightDismissAnim();

            animatorSet = new AnimatorSet();
            // Start times: the pop at 0ms for 500ms, the light fade-in at 333ms for 666ms, the
            // pulse at 1000ms and the fade-out at 7000ms for 666ms, so the set ends near 7666ms.
            animatorSet.play(backGroundLightAnim);
            animatorSet.play(lightShowAnim).after(333);
            animatorSet.play(lightShowAnim);
            // The pulse plays six times at 1000ms each (repeat count 5), from 1000ms to 7000ms, so
            // it ends just as the fade-out starts.
            animatorSet.play(lightScaleAnim).after(1000);
            animatorSet.play(lightDismissAnim).after(7000);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // On end the child views are made INVISIBLE; the next background pop makes
                    // them visible again.
                    hideAll();
                    // Called after hideAll, so the listener sees the children already invisible.
                    if (null != animationEndListener) {
                        animationEndListener.onAnimationEnd(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        animatorSet.start();
    }

    private void bindMessage(LevelRelatedMessage message){
        ELImageManager.loadImage(topImage.getContext(), topImage, "http://images.example/photo/banner/el_anchor_levelup_light_bg.png");
        // Sets the head photo without its decoration, passing a fixed suffix to ELCommonHeadView.
        headView.setHeadPhotoWithoutDecor(message.headphoto, "_200_200.jpg");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.getString(R.string.el_anchor_levelup_animation_name_tx, message.nickname));
        // The color span starts at index 4, so the first four characters of the formatted text
        // keep the default color; setSpan throws if the text is shorter than four characters.
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_anchor_levelup_animation_name)), 4, stringBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(stringBuilder);
        nameRightText.setText(R.string.el_anchor_levelup_animation_name_right_tx);
        // LevelIconHelper picks the level icon resource from curlevel.
        levelIcon.setImageResource(LevelIconHelper.getAnchorLevelIcon(message.curlevel));
    }


    @NonNull
    private ValueAnimator getBackgroundLightAnim() {
        // Drives the scale and alpha of this whole view together from 0 to 1 over 500ms, so the
        // banner grows as it fades in.
        ValueAnimator backgroundAlphaAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        backgroundAlphaAnim.setInterpolator(new TableInterpolator());
        backgroundAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                AnchorLevelUpAnimView.this.setScaleX(value);
                AnchorLevelUpAnimView.this.setScaleY(value);
                AnchorLevelUpAnimView.this.setAlpha(value);
            }
        });
        backgroundAlphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Undoes hideAll from the previous run: this view and each child become visible as
                // the pop starts.
                AnchorLevelUpAnimView.this.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.VISIBLE);
                headView.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                nameRightText.setVisibility(View.VISIBLE);
                levelIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return backgroundAlphaAnim;
    }

    @NonNull
    private ObjectAnimator getLightDismissAnim() {
        return ObjectAnimator.ofFloat(topImage, "alpha", 1.0f, 0f).setDuration(666);
    }

    @NonNull
    private AnimatorSet getLightScaleAnim() {
        // Each cycle goes 1.0, 0.85, 1.0, 1.15, 1.0, a shrink and then a swell back to normal
        // size.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(topImage, "scaleX", 1.0f, 0.85f, 1.0f, 1.15f, 1.0f).setDuration(1000);
        xAnim.setRepeatMode(ValueAnimator.RESTART);
        xAnim.setRepeatCount(5);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(topImage, "scaleY", 1.0f, 0.85f, 1.0f, 1.15f, 1.0f).setDuration(1000);
        yAnim.setRepeatMode(ValueAnimator.RESTART);
        yAnim.setRepeatCount(5);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set passes linear timing to both axis animators, so X and Y scale move in step
        // through the keyframes.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(xAnim).with(yAnim);
        return animatorSet;
    }

    @NonNull
    private ObjectAnimator getLightShowAnim() {
        return ObjectAnimator.ofFloat(topImage, "alpha", 0f, 1.0f).setDuration(666);
    }

    /**
     * Binds first, so the text and images are in place when the pop makes the children visible.
     */
    public void showLevelUp(LevelRelatedMessage message){
        bindMessage(message);
        startAnimation();
    }

    private void hideAll() {
        // Any legacy view Animation on a child is cancelled before the child is hidden; this does
        // not touch the property animators used here.
        if (topImage.getAnimation() != null) {
            topImage.getAnimation().cancel();
        }
        // INVISIBLE keeps each child's layout space, so the layout keeps its size between runs.
        topImage.setVisibility(View.INVISIBLE);
        if (headView.getAnimation() != null) {
            headView.getAnimation().cancel();
        }
        headView.setVisibility(View.INVISIBLE);
        if (bgImage.getAnimation() != null) {
            bgImage.getAnimation().cancel();
        }
        bgImage.setVisibility(View.INVISIBLE);
        if (nameText.getAnimation() != null) {
            nameText.getAnimation().cancel();
        }
        nameText.setVisibility(View.INVISIBLE);
        if (nameRightText.getAnimation() != null) {
            nameRightText.getAnimation().cancel();
        }
        nameRightText.setVisibility(View.INVISIBLE);
        if (levelIcon.getAnimation() != null) {
            levelIcon.getAnimation().cancel();
        }
        levelIcon.setVisibility(View.INVISIBLE);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}

/*
 * Plays a one-shot highlight overlay for a user. show() first fills the head image, name and level
 * icon from a GeneralAnimationMessage, then runs a timed property-animator sequence. In that
 * sequence the whole view scales and fades in, and a light image fades in, pulses and fades out.
 * At the end every child is hidden again and the registered end listener is called. The
 * AnimatorSet is built on the first show() and reused afterwards, so its timeline and end callback
 * are fixed from then on.
 */
package com.obtara.easylive.global;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.TableInterpolator;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class DayRankFirstAnimView extends FrameLayout {
    private Context context;

    private ImageView headImage;
    private ImageView levelIconImage;
    private TextView nameText;
    private ImageView lightBgImage;
    private ImageView bgImage;


    /**
     * Built lazily by startAnimation and kept for reuse; null until the first show().
     */
    private AnimatorSet animatorSet;

    /**
     * Cancels any legacy view Animation attached to each child, then hides all five children so
     * the next run starts from an invisible state.
     */
    private void resetViews() {
        if (lightBgImage.getAnimation() != null) {
            lightBgImage.getAnimation().cancel();
        }
        lightBgImage.setVisibility(View.INVISIBLE);

        if (headImage.getAnimation() != null) {
            headImage.getAnimation().cancel();
        }
        headImage.setVisibility(View.INVISIBLE);

        if (bgImage.getAnimation() != null) {
            bgImage.getAnimation().cancel();
        }
        bgImage.setVisibility(View.INVISIBLE);

        if (nameText.getAnimation() != null) {
            nameText.getAnimation().cancel();
        }
        nameText.setVisibility(View.INVISIBLE);


        if (levelIconImage.getAnimation() != null) {
            levelIconImage.getAnimation().cancel();
        }
        levelIconImage.setVisibility(View.INVISIBLE);
    }

    private void initViews(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.el_audio_room_dayrankfirst_animation_layout, this);
        lightBgImage = (ImageView) view.findViewById(R.id.audio_live_room_dayrankfirst_anim_light_bg);
        // The light starts fully transparent, so it stays unseen until the show fade raises its
        // alpha from 0.
        lightBgImage.setAlpha(0f);


        headImage = (ImageView) view.findViewById(R.id.audio_live_room_dayrankfirst_anim_imageview_head);

        bgImage = (ImageView) view.findViewById(R.id.audio_live_room_dayrankfirst_anim_bg);

        nameText = (TextView) view.findViewById(R.id.audio_live_room_dayrankfirst_anim_name_tv);

        levelIconImage = (ImageView) view.findViewById(R.id.audio_live_room_dayrankfirst_anim_level_icon_img);


    }

    public DayRankFirstAnimView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public DayRankFirstAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DayRankFirstAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    private void startAnimation() {
        // The set and its end listener are created only once, so later calls only restart the same
        // timeline.
        if (null == animatorSet) {
            ValueAnimator backgroundAnim = getBackgroundLightAnim();
            ObjectAnimator lightShowAnim = getLightShowAnim();
            // This local shadows the field; it holds only the pulse set.
            AnimatorSet animatorSet = getLightScaleAnim();
            ObjectAnimator lightDismissAnim = getLightDismissAnim();


            this.animatorSet = new AnimatorSet();
            // Timeline from set start: background 0–500 ms, light fade-in 333–999 ms, pulse
            // 1000–7000 ms, light fade-out 7000–7666 ms.
            this.animatorSet.play(backgroundAnim);
            this.animatorSet.play(lightShowAnim).after(333);
            // Playing the same node again adds no timing rule, so the fade-in still begins at the
            // 333 ms delay.
            this.animatorSet.play(lightShowAnim);
            this.animatorSet.play(animatorSet).after(1000);


            // The pulse is 6 cycles of 1000 ms starting at 1000 ms, so it ends at 7000 ms and the
            // fade-out begins right as the pulsing stops.
            this.animatorSet.play(lightDismissAnim).after(7000);

            this.animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once the last child, the 666 ms fade-out, finishes; the background
                    // animation's start callback makes everything visible again on the next run.
                    resetViews();

                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        this.animatorSet.start();
    }


    private void bindMessage(GeneralAnimationMessage model) {
        // The head photo is loaded with a default header as placeholder and a size suffix string
        // passed along with the URL.
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), headImage,
                model.headphoto, R.drawable.el_default_header_small, "_200_200.jpg");
        nameText.setText(model.nickname);
        levelIconImage.setImageResource(LevelIconHelper.getUserLevelIcon(model.userlevel));
    }


    //背景图出现
    private ValueAnimator getBackgroundLightAnim() {
        // Drives scale and alpha of this whole view together from 0 to 1 over 500 ms, so the
        // overlay grows and fades in at once.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500);
        valueAnimator.setInterpolator(new TableInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float toScale = ((Float) animation.getAnimatedValue()).floatValue();
                setScaleX(toScale);
                setScaleY(toScale);
                setAlpha(toScale);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Undoes resetViews from any earlier run; without this the children would stay
                // invisible while the view scales in.
                setVisibility(View.VISIBLE);
                lightBgImage.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                levelIconImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    //光闪包消失
    private ObjectAnimator getLightDismissAnim() {
        // Fades the light from fully opaque to transparent over 666 ms.
        return ObjectAnimator.ofFloat(lightBgImage, "alpha", new float[]{1.0F, 0.0F}).setDuration(666);
    }

    //光闪包跳动
    private AnimatorSet getLightScaleAnim() {

        // Five evenly spaced keyframes over 1000 ms give 250 ms steps: shrink to 0.85, back to 1,
        // swell to 1.15, back to 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.lightBgImage, "scaleX", new float[]{1.0F, 0.85F, 1.0F, 1.15F, 1.0F}).setDuration(1000);
        scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);
        // A repeat count of 5 means 6 plays in total, 6000 ms per axis.
        scaleXAnim.setRepeatCount(5);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.lightBgImage, "scaleY", new float[]{1.0F, 0.85F, 1.0F, 1.15F, 1.0F}).setDuration(1000);
        scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnim.setRepeatCount(5);
        AnimatorSet animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet is passed to both axis animators, so the steps
        // between keyframes are even in time.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnim).with(scaleYAnim);

        return animatorSet;
    }


    //光闪包显示
    private ObjectAnimator getLightShowAnim() {
        // Counterpart of the dismiss fade: 0 to 1 alpha over 666 ms on the light image.
        return ObjectAnimator.ofFloat(lightBgImage, "alpha", new float[]{0.0F, 1.0F}).setDuration(666);
    }


    /**
     * Binds data before starting so the views are already filled when the start callback makes
     * them visible.
     */
    public void show(GeneralAnimationMessage model) {
        bindMessage(model);
        startAnimation();
    }

    private AnimationEndListener animationEndListener;

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        // Called from the set's end callback after the children are hidden; may be null, in which
        // case no one is notified.
        this.animationEndListener = animationEndListener;
    }
}

/*
 * Shows a full-screen level-up overlay for a user, with name, avatar and level icon, framed by
 * wings and a pulsing light. showLevelUp binds the message, then runs one AnimatorSet timeline.
 * The wings fade in at 0 ms, the light fades in at 333 ms, pulses from 1000 ms, fades out at 5000
 * ms, and the wings fade out at 5333 ms, each fade taking 666 ms. A registered
 * AnimationEndListener is told when the whole set ends.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.global.AnimationEndListener;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.net.manager.ELImageManager;

public class UserHigherLevelUpAnimView extends FrameLayout {
    private ImageView lightView;
    private RelativeLayout wingLayout;
    private ImageView wingView;
    private TextView userNameView;
    private TextView userNameRightView;
    private ImageView degreeView;
    private ImageView avatarView;
    private Context context;
    /**
     * Built on the first start and reused for later starts, so the timeline is created only once.
     */
    private AnimatorSet animatorSet;
    private AnimationEndListener animationEndListener;

    public UserHigherLevelUpAnimView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserHigherLevelUpAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHigherLevelUpAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Light and wing frame start fully transparent, so nothing shows until the fade-ins run.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.el_user_levelup_higher_layout, this);
        userNameView = (TextView) findViewById(R.id.userNameTV);
        lightView = (ImageView) findViewById(R.id.lightIV);
        lightView.setAlpha(0f);
        wingLayout = (RelativeLayout) findViewById(R.id.topFrame);
        wingLayout.setAlpha(0f);
        wingView = (ImageView) findViewById(R.id.wingIV);
        degreeView = (ImageView) findViewById(R.id.degreeIV);
        avatarView = (ImageView) findViewById(R.id.avatarIV);
        userNameRightView = (TextView) findViewById(R.id.userNameTV_right_tv);
    }

    /**
     * Each call reloads the wing image, then restarts the shared timeline.
     */
    private void startAnimation() {
        if (null == animatorSet) {
            ObjectAnimator lightShowAnim = getLightShowAnim();
            AnimatorSet lightScaleAnim = getLightScaleAnim();
            ObjectAnimator lightDismissAnim = getLightDismissAnim();
            ObjectAnimator wingShowAnim = getWingShowAnim();
            ObjectAnimator wingDismissAnim = getWingDismissAnim();
            animatorSet = new AnimatorSet();
            animatorSet.play(wingShowAnim);
            // after(delay) starts each animator that many milliseconds after the set starts, which
            // gives the staggered timeline.
            animatorSet.play(lightShowAnim).after(333);
            loadWingImage();
            animatorSet.play(lightScaleAnim).after(1000);
            animatorSet.play(lightDismissAnim).after(5000);
            animatorSet.play(wingDismissAnim).after(5333);
            // Only the end callback is forwarded. Start, cancel and repeat are ignored.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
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
        loadWingImage();
        animatorSet.start();
    }

    private void loadWingImage() {
        // Loads an animated image into the wing view and plays it three times once it is ready.
        ELImageManager.loadTarget(wingView.getContext(), "http://images.example/photo/banner/el_img_wing_anim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper drawableHelper = new AnimatedDrawableHelper(resource);
                wingView.setImageDrawable(drawableHelper.getDrawable());
                drawableHelper.setLoopCount(3);
                drawableHelper.start();
            }
        });
    }

    /**
     * Fills the name, avatar and level icon and loads the light background image.
     */
    private void bindMessage(LevelRelatedMessage message) {
        setUserName(message.nickname);
        setPortrait(message.headphoto);
        setDegree(message.curlevel);
        ELImageManager.loadJpgImage(lightView.getContext(), lightView, "http://images.example/photo/banner/el_anchor_levelup_light_bg.png");
    }

    //明灯消失动画
    private ObjectAnimator getLightDismissAnim() {
        return ObjectAnimator.ofFloat(lightView, "alpha", 1f, 0f).setDuration(666);
    }

    //明灯响动动画
    private AnimatorSet getLightScaleAnim() {
        // Each 1000 ms cycle shrinks to 0.85, returns to 1, grows to 1.15 and settles back to 1,
        // on both axes together.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(lightView, "scaleX", 1.0f, 0.85f, 1.0f, 1.15f, 1.00f).
                setDuration(1000);
        scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);
        // With five repeats the pulse runs six cycles, about 6000 ms, ending near 7000 ms. That is
        // after the wing fade-out, so the set's end callback waits for it.
        scaleXAnim.setRepeatCount(5);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(lightView, "scaleY", 1.0f, 0.85f, 1.0f, 1.15f, 1.00f).
                setDuration(1000);
        scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnim.setRepeatCount(5);
        AnimatorSet lightScaleAnim = new AnimatorSet();
        // Set on the pair, so both scale animators run at an even pace.
        lightScaleAnim.setInterpolator(new LinearInterpolator());
        lightScaleAnim.play(scaleXAnim).with(scaleYAnim);
        return lightScaleAnim;
    }

    //明灯出现动画
    private ObjectAnimator getLightShowAnim() {
        return ObjectAnimator.ofFloat(lightView, "alpha", 0f, 1f).setDuration(666);
    }

    //翅膀消失动画
    private ObjectAnimator getWingDismissAnim() {
        return ObjectAnimator.ofFloat(wingLayout, "alpha", 1f, 0f).setDuration(666);
    }

    //翅膀显示动画
    private ObjectAnimator getWingShowAnim() {
        return ObjectAnimator.ofFloat(wingLayout, "alpha", 0f, 1f).setDuration(666);
    }

    private void setDegree(int degree) {
        degreeView.setImageResource(LevelIconHelper.getUserLevelIcon(degree));
    }

    private void setPortrait(String portrait) {
        // Appends a size suffix to the portrait address before loading it as a circle.
        ELImageManager.loadCircleImageWithSuffix(context, avatarView, portrait, "_200_200.jpg");
    }

    private void setUserName(String nickName) {
        SpannableStringBuilder nickNameStringBuilder = new SpannableStringBuilder(context.getString(R.string.el_user_higher_levelup_animation_name_tx, nickName));
        // Colours the formatted text from its fifth character to the end. The right-hand label is
        // fixed text.
        nickNameStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_anchor_levelup_animation_name)), 4, nickNameStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改变颜色
        userNameView.setText(nickNameStringBuilder);
        userNameRightView.setText("升级");
    }

    /**
     * Binds the message before starting, so the views are filled when the fades begin.
     */
    public void showLevelUp(LevelRelatedMessage message) {
        bindMessage(message);
        startAnimation();
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}

/*
 * Animates a contest prop icon sliding horizontally between two sides and counts down its
 * remaining time. moveProp turns the two sides' contribution values into a target translationX and
 * animates there via startTranslation, which first cancels any still-running slide so a new one
 * starts from the current position. startCountDown loads the prop's animated image by type and
 * returns a timer with one-second ticks. That timer writes the seconds left into the text view and
 * notifies the registered CompetePropEndListener when it ends. The caller has to start that timer
 * itself.
 */
package com.obtara.easylive.live.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtil;

public class ELCompetePropView extends LinearLayout {

    /**
     * Called once from the countdown's onFinish, after the countdown text has been hidden.
     */
    public interface CompetePropEndListener{
        void onCompete();
    }

    private CompetePropEndListener endListener;

    private TextView countdownTextView;
    private ImageView propImageView;
    /**
     * Half of 126dp minus half of 26dp, each half rounded down by the shift. If dpToPx gave 378
     * and 78, this is 189 - 39 = 150 px, so translationX ranges from 0 to 300 px with 150 as the
     * midpoint.
     */
    private final float maxTranslation = (DisplayUtil.dpToPx(126.0F) >> 1)
            - (DisplayUtil.dpToPx(26.0F) >> 1);
    private ObjectAnimator translateAnimator;

    public ELCompetePropView(Context context) {
        super(context);
        initViews();
    }

    public ELCompetePropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Builds but does not start the animator, which runs from the icon's current translationX to
     * toX over 1000 ms; moveProp calls start() on the result.
     */
    private ObjectAnimator startTranslation(float toX) {
        if (null != translateAnimator && translateAnimator.isRunning()) {
            //中途要与下次动画位置重叠需要取消
            translateAnimator.cancel();
            translateAnimator = null;
        }
        propImageView.clearAnimation();
        translateAnimator =  ObjectAnimator.ofFloat(propImageView, "translationX",
                propImageView.getTranslationX(), toX);
        translateAnimator.setDuration(1000);
        return translateAnimator;
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_compete_prop_anim_view, this);
        countdownTextView = findViewById(R.id.el_compete_prop_view_countdown_tv);
        propImageView = findViewById(R.id.el_compete_prop_view_prop_iv);
    }

    /**
     * Types 1, 2 and 3 each pick an animation URL from string resources; any other type keeps the
     * initial value, which is the same URL as type 1.
     */
    private void loadPropAnim(int propType) {

        String propAnimUrl = getContext().getString(R.string.el_compete_prop_small_blood_bottle_anim_url);

        if (1 == propType) {
            propAnimUrl = getContext().getString(R.string.el_compete_prop_small_blood_bottle_anim_url);
        } else if (2 == propType) {
            propAnimUrl = getContext().getString(R.string.el_compete_prop_big_blood_bottle_anim_url);
        } else if (3 == propType) {
            propAnimUrl = getContext().getString(R.string.el_compete_prop_war_fog_anim_url);
        }

        // The drawable is set and started inside the load callback, so the icon keeps its previous
        // image until the new one arrives.
        ELImageManager.loadTarget(propImageView.getContext(), propAnimUrl, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                AnimatedDrawableHelper animatedDrawableHelper =
                        new AnimatedDrawableHelper(resource);

                propImageView.setImageDrawable(animatedDrawableHelper.getDrawable());
                animatedDrawableHelper.start();
                animatedDrawableHelper.setLoopCount(-1);

            }
        });
    }

    /***
     * 开启倒计时
     * @param countdownDuration 倒计时时长
     * @param propType 道具类型
     */
    public CountDownTimer startCountDown(long countdownDuration, int propType) {
        loadPropAnim(propType);
        // The duration is given in seconds and converted to milliseconds, with a tick every
        // second.
        CountDownTimer countDownTimer = new CountDownTimer(countdownDuration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 2500 ms left shows "2s".
                countdownTextView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                countdownTextView.setVisibility(INVISIBLE);
                if (null != endListener) {
                    endListener.onCompete();
                }
            }
        };
        return countDownTimer;
    }

    public void moveProp(float leftContributionOra, float rightContributionOra) {
        // toX starts at the far end, twice maxTranslation.
        float toX = maxTranslation * 2;
        propImageView.clearAnimation();
        // All branches work out to toX = 2 × maxTranslation × right / (left + right), with
        // both-zero taken as the midpoint. Example with maxTranslation 150: left 3, right 1 gives
        // 300 - 3×300/4 = 75; left 1, right 3 gives 3×300/4 = 225; left alone non-zero gives 0;
        // right alone non-zero gives 300.
        if (leftContributionOra == 0 && rightContributionOra != 0) {
            //保持最大偏移
        } else if (leftContributionOra != 0 && rightContributionOra == 0) {
            toX = 0;
        } else if (leftContributionOra == 0 && rightContributionOra == 0) {
            //双方都0贡献
            toX = maxTranslation;
        } else {
            if (leftContributionOra > rightContributionOra) {
                //左贡献大
                toX = toX - ((leftContributionOra * toX) / (rightContributionOra + leftContributionOra));
            } else if (leftContributionOra < rightContributionOra) {
                //右贡献大
                toX = (rightContributionOra * toX) / (rightContributionOra + leftContributionOra);
            } else {
                //贡献相同
                toX = maxTranslation;
            }
        }

        // Replaces any slide still in flight, so rapid updates restart from wherever the icon
        // currently is.
        startTranslation(toX).start();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null turns the callback off.
     */
    public void setCompetePropEndListener(CompetePropEndListener listener) {
        endListener = listener;
    }

    public void setPkStartMsg(PkStartMsg pkMsg) {
    }

}

/*
 * Holds its own copy of a red rounded-corner drawable as the background and can animate that
 * drawable's corner radius together with the button's X and Y scale. Each constructor installs the
 * background. Callers then set the start and end values, and the duration if they want, through
 * the setters before calling playAnimation. Values left unset stay 0.
 */
package com.obtara.easylive.live.view.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.tortavio.R;

public class RecordButton extends AppCompatButton {

    private GradientDrawable background;

    private float fromCornerRadius;

    private float toCornerRadius;

    /**
     * Start value for both scaleX and scaleY, not a pixel width: 1 is the normal size and 0.8 is
     * 80 percent.
     */
    private float fromWidth;

    private float toWidth;

    private int duration = 300; // Unit ms

    public RecordButton(Context context) {
        super(context);

        applyBackground();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyBackground();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyBackground();
    }

    private GradientDrawable createBackgroundDrawable() {
        // mutate gives this button its own drawable state, so animating cornerRadius leaves other
        // users of the same resource unchanged. The cast throws ClassCastException if the resource
        // is not a GradientDrawable.
        GradientDrawable backgroundDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.el_corner_red_full).mutate();

        return backgroundDrawable;
    }

    private void applyBackground() {
        if (null == background) {
            background = createBackgroundDrawable();
        }

        setBackground(background);
    }

    public void playAnimation() {
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "cornerRadius", fromCornerRadius, toCornerRadius);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", fromWidth, toWidth);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", fromWidth, toWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(backgroundAnimator, scaleXAnimator, scaleYAnimator);

        animatorSet.start();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFromCornerRadius(float fromCornerRadius) {
        this.fromCornerRadius = fromCornerRadius;
    }

    public void setFromWidth(float fromWidth) {
        this.fromWidth = fromWidth;
    }

    public void setPadding(float padding) {

    }

    public void setToCornerRadius(float toCornerRadius) {
        this.toCornerRadius = toCornerRadius;
    }

    public void setToWidth(float toWidth) {
        this.toWidth = toWidth;
    }
}

/*
 * Draws a filled circle in fillColor. startPulseDelayed plays one pulse in which the circle grows
 * to 1.4 times its size while fading to transparent over 1.5 s. The view is made visible when the
 * pulse starts and invisible when it ends.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.R;

public class PureCircleView extends View{
    /**
     * The one-argument constructor uses el_white30; the attribute constructor reads el_fill_color
     * and falls back to el_white.
     */
    private int fillColor;

    AnimatorSet pulseSet;

    public PureCircleView(Context context) {
        super(context);
        // Creating an empty set here lets startPulseDelayed call isRunning without a null check.
        pulseSet = new AnimatorSet();
        fillColor = context.getResources().getColor(R.color.el_white30);
    }

    public PureCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulseSet = new AnimatorSet();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ELPureCircleView);
        fillColor = typedArray.getColor(R.styleable.ELPureCircleView_el_fill_color,context.getResources().getColor(R.color.el_white));
        typedArray.recycle();
    }

    private void updateScale(ValueAnimator valueAnimator) {
        // The same ratio is applied to both axes around the view's pivot, which defaults to its
        // centre.
        float ratio = (Float)valueAnimator.getAnimatedValue();
        setScaleX(ratio);
        setScaleY(ratio);
    }

    private void updateAlpha(ValueAnimator valueAnimator){
        float alpha = (Float)valueAnimator.getAnimatedValue();
        setAlpha(alpha);
    }

    public void startPulse(){
        startPulseDelayed(0);
    }

    public void startPulseDelayed(int delay) {
        // A call made while a pulse is running is ignored, so pulses never overlap.
        if (pulseSet.isRunning()) {
            return;
        }
        pulseSet.cancel();
        // A new set is built for each pulse so listeners do not pile up on one set.
        pulseSet = new AnimatorSet();
        ValueAnimator animatorScale = ValueAnimator.ofFloat(1.0f,1.4f).setDuration(1500);

        animatorScale.addUpdateListener((ValueAnimator valueAnimator)->updateScale(valueAnimator));
        ValueAnimator animatorAlpha = ValueAnimator.ofFloat(1.0f,0f).setDuration(1500);
        animatorAlpha.addUpdateListener((ValueAnimator valueAnimator)->updateAlpha(valueAnimator));

        //fade alpha
        pulseSet.play(animatorScale).with(animatorAlpha);
        pulseSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set's duration is applied to both children, matching their own 1500 ms.
        pulseSet.setDuration(1500);
        pulseSet.setStartDelay(delay);
        pulseSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        // The radius is half the width and uses integer division, so the circle touches the left
        // and right edges.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,  getWidth() / 2, paint);
    }

    /**
     * update 事件 需要切回主线程
     */
    public void setFillColor(int fillColor){
        this.fillColor = fillColor;
        // invalidate must be called on the main thread; from other threads postInvalidate queues
        // the redraw instead.
        if (Looper.getMainLooper() == Looper.myLooper()){
            invalidate();
        } else {
            postInvalidate();
        }
    }
}

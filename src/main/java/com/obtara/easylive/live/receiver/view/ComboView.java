/*
 * Lays out up to seven child views at fixed dp centers and plays a combo burst: the first child
 * animates in place while the others scale up from its center to their own spots and then pulse.
 * When the burst ends, a 3 s animation fills a progress bar inside the first child and, on
 * reaching 1, calls the ExitListener. Child order matters: index 0 is the main button holding the
 * progress bar, and indexes 1 to 6 take positions 1 to 6.
 */
package com.obtara.easylive.live.receiver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.easylive.live.view.HoloCircularProgressBar;
import com.obtara.easylive.utils.DisplayUtil;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class ComboView  extends FrameLayout {
    /**
     * Centers in dp, indexed by child order: entry 0 is the main button, entries 1 to 6 the
     * surrounding items; the list size also caps how many children are accepted.
     */
    private ArrayList<Integer[]> positions = new ArrayList<Integer[]>(7) {
        {
            add(new Integer[] {155, 152});
            add(new Integer[] {105, 211});
            add(new Integer[] {80, 174});
            add(new Integer[] {80, 128});
            add(new Integer[] {110, 91});
            add(new Integer[] {153, 77});
            add(new Integer[] {198, 86});

        }
    };

    public ComboView(Context context) {
        super(context);
    }

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children past the seventh are dropped without error, so every child has a position entry.
     */
    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() >= positions.size()) {
            return;
        }
        super.addView(child, index, params);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed only when this view's bounds change; a layout pass with unchanged
        // bounds leaves them where they are.
        if (!changed) {
            return;
        }
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            if (i >= positions.size()) {
                break;
            }
            View child = getChildAt(i);
            // Each child is centered on its dp point: if dpToPx(155) were 310 and child 0 measured
            // 60 px wide, its left and right would be 280 and 340.
            child.layout(DisplayUtil.dpToPx(positions.get(i)[0]) - child.getMeasuredWidth() / 2, DisplayUtil.dpToPx(positions.get(i)[1]) - child.getMeasuredHeight() / 2, DisplayUtil.dpToPx(positions.get(i)[0]) + child.getMeasuredWidth() / 2, DisplayUtil.dpToPx(positions.get(i)[1]) + child.getMeasuredHeight() / 2);
        }
    }

    /**
     * Needs at least one child, since child 0 gets the entry animation and later holds the
     * progress bar; the whole burst lasts 1050 ms.
     */
    public void playComboAnimation() {
        Animation btnIn = AnimationUtils.loadAnimation(getContext(), R.anim.el_combo_big_btn_in);
        getChildAt(0).startAnimation(btnIn);
        for (int i = 1; i < getChildCount(); i++) {
            //移动动画
            AnimationSet animationSet = new AnimationSet(false) ;
            AnimationSet scaleLocationSet = new AnimationSet(false) ;
            // Items wait 450 ms, then over 300 ms scale from 0 to 1 while sliding from child 0's
            // center to their own.
            scaleLocationSet.setStartOffset(450);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) ;
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(false);
            scaleLocationSet.addAnimation(scaleAnimation);
            // The start offset is child 0's point minus this child's point, ending at 0; for child
            // 1 that is (155-105, 152-211) = (50, -59) dp, so it starts on the main button.
            TranslateAnimation translateAnimation = new TranslateAnimation( Animation.ABSOLUTE, DisplayUtil.dpToPx(positions.get(0)[0] - positions.get(i)[0]),Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE,DisplayUtil.dpToPx(positions.get(0)[1] - positions.get(i)[1]), Animation.ABSOLUTE, 0.0f) ;
            Log.e("Convert.dip2px",DisplayUtil.dpToPx(positions.get(0)[0] - positions.get(i)[0]) + " " + DisplayUtil.dpToPx(positions.get(0)[0] - positions.get(i)[1]) + "");
            translateAnimation.setDuration(300);
            scaleLocationSet.addAnimation(translateAnimation);
            translateAnimation.setFillAfter(false);
            animationSet.addAnimation(scaleLocationSet);
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) ;
            // Then a pulse around the child's center: 1 to 1.1 from 750 to 900 ms, and back to 1
            // from 900 to 1050 ms.
            scaleAnimation2.setStartOffset(750);
            scaleAnimation2.setDuration(150);
            animationSet.addAnimation(scaleAnimation2);
            scaleAnimation2.setFillAfter(false);

            ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.1f, 1, 1.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) ;
            scaleAnimation3.setStartOffset(900);
            scaleAnimation3.setDuration(150);
            animationSet.addAnimation(scaleAnimation3);
            scaleAnimation3.setFillAfter(false);

            getChildAt(i).startAnimation(animationSet);
        }

        // 1050 ms matches the end of the last pulse, so progress starts once the burst is over.
        postDelayed(new Runnable() {
            @Override public void run() {
                startProgress();
            }
        }, 1050);
    }

    private ValueAnimator animator;

    public void startProgress() {
        // A previous run is cancelled and its listeners removed first, so a repeated call restarts
        // from 0 with one listener instead of stacking several exit callbacks.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.f, 1.0f);
        }
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The progress bar is looked up inside child 0 on every frame; the value runs from
                // 0 to 1 over 3000 ms.
                HoloCircularProgressBar progressBar =
                        getChildAt(0).findViewById(R.id.gift_comb_btn_progress);

                progressBar.setProgress((Float) (animation.getAnimatedValue()));
                // Exit fires only on a frame whose animated value equals 1.
                if ((float) (animation.getAnimatedValue()) == 1f && exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        animator.start();
    }

    /**
     * 不允许设置整体点击监听，调用此方法直接抛出异常
     *
     * @param l 监听
     */
    @Override public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Any call throws, so click handling has to be attached to the child views, not to this
        // container.
        throw new RuntimeException("不能调用onclick  改为调用onItemClickListener");
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    private ExitListener exitListener;

    /**
     * Called when the progress animation reaches its end value.
     */
    public interface ExitListener {
        void onExit();
    }
}

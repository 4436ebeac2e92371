/*
 * Shows one image enlarged inside a fixed view area and slowly pans across it. updateImageMatrix
 * fits the drawable to the size given by setViewWidth and setViewHeight, multiplies that by the
 * setScale factor, and shifts the result so the enlarged picture is centered. The shift is stored
 * in offsetX and offsetY. startAnimation then loops the translation between 0 and twice those
 * offsets. Call the three setters before setImageResource, and setImageResource before
 * startAnimation, because each step reads fields the one before it writes.
 */
package com.obtara.easylive.pages.register.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TranslateImageView extends AppCompatImageView {

    /**
     * Reused for the initial layout and for every animation frame, so no matrix is allocated per
     * frame.
     */
    private final Matrix matrix = new Matrix();

    private int viewWidth;
    private int viewHeight;
    private float fitScale;

    private AnimatorSet animatorSet;
    private long translateX;
    private long translateY;
    /**
     * Half of how far the view area overflows after enlarging by scaleFactor. Negated, it centers
     * the image; doubled, it is the farthest pan.
     */
    private int offsetX;
    private int offsetY;
    private float scaleFactor; // 放大倍数

    public TranslateImageView(Context context) {
        this(context, null);
    }

    public TranslateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The matrix passed to setImageMatrix is only applied when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageResource(int resId) {
        // When PatchProxy reports isSupported, the patched path replaces this body. The same guard
        // opens each method in this file.
        if (PatchProxy.proxy(new Object[] { new Integer(resId) }, this, changeQuickRedirect, false, 17709, new Class[] { Integer.TYPE }, Void.TYPE).isSupported) return;
        super.setImageResource(resId);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17710, new Class[0], Void.TYPE).isSupported) return;
        Drawable drawable = getDrawable();
        final int imageWidth = drawable.getIntrinsicWidth();
        final int imageHeight = drawable.getIntrinsicHeight();
        float targetScale = 1f;
        // Example: a 2000×1000 image in a 1080×1920 view takes this branch, giving 1080 / 2000 =
        // 0.54. If either image dimension exactly equals the view's, no branch before the last
        // matches, so the scale stays 1.
        if (imageWidth > viewWidth && imageHeight < viewHeight) {
            targetScale = 1f * viewWidth / imageWidth;
        } else if (imageWidth < viewWidth && imageHeight > viewHeight) {
            targetScale = 1f * viewHeight / imageHeight;
        } else if (imageWidth < viewWidth && imageHeight < viewHeight) {
            // 按照比例适配
            targetScale = Math.min(1f * viewWidth / imageWidth, 1f * viewHeight / imageHeight);
        } else if (imageWidth > viewWidth && imageHeight > viewHeight) {
            // 按照比例缩小
            targetScale = Math.min(1f * viewWidth / imageWidth, 1f * viewHeight / imageHeight);
        } else {
            targetScale = 1f; // 原尺寸
        }
        this.fitScale = targetScale;


        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postScale(scaleFactor, scaleFactor); // 放大
        // Example: viewWidth 1080, viewHeight 1920 and scaleFactor 1.2 give offsetX (1296 - 1080)
        // / 2 = 108 and offsetY (2304 - 1920) / 2 = 192.
        offsetX = ((int) (viewWidth * scaleFactor) - viewWidth) / 2;
        offsetY = ((int) (scaleFactor * viewHeight) - viewHeight) / 2;
        matrix.postTranslate(-offsetX, -offsetY); // 居中显示

        setImageMatrix(matrix);
    }

    public void setScale(float scale) {
        this.scaleFactor = scale;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17711, new Class[0], Void.TYPE).isSupported) return;
        // Keyframes move from the centered position (-offset) out to the edges 0 and -2·offset and
        // back to -offset, so each cycle ends where the next one begins. X and Y use different
        // orders, so the pan reaches different corners.
        ValueAnimator valueAnimatorX = ValueAnimator.ofInt(-offsetX, 0, 0, -offsetX, -offsetX * 2, -offsetX * 2, -offsetX);
        ValueAnimator valueAnimatorY = ValueAnimator.ofInt(-offsetY, 0, -offsetY * 2, -offsetY, 0, -offsetY * 2, -offsetY);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{ valueAnimator }, this, changeQuickRedirect, false, 17715, new Class[]{ ValueAnimator.class }, Void.TYPE).isSupported) return;
                // The X listener only records its value. The matrix is rebuilt in the Y listener,
                // which reads the latest translateX.
                translateX = Long.parseLong(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{ valueAnimator }, this, changeQuickRedirect, false, 17716, new Class[]{ ValueAnimator.class }, Void.TYPE).isSupported) return;
                translateY = Long.parseLong(valueAnimator.getAnimatedValue().toString());
                // Each frame rebuilds the matrix from scratch: the same scaling as
                // updateImageMatrix, then the animated translation in place of the centering
                // shift.
                matrix.reset();
                matrix.postScale(fitScale, fitScale);
                matrix.postScale(scaleFactor, scaleFactor); // 放大
                matrix.postTranslate(translateX, translateY);
                setImageMatrix(matrix);
            }
        });
        valueAnimatorX.setRepeatCount(1000);
        valueAnimatorY.setRepeatCount(1000);
        animatorSet = new AnimatorSet();
        // The set's duration is applied to both child animators, so one keyframe cycle takes 30
        // seconds and is repeated up to 1000 more times.
        animatorSet.setDuration(30000);
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17712, new Class[0], Void.TYPE).isSupported) return;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17713, new Class[0], Void.TYPE).isSupported) return;
        super.onDetachedFromWindow();
        // Cancels the repeating animation once the view leaves the window, so its frame updates
        // stop.
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{ canvas }, this, changeQuickRedirect, false, 17714, new Class[]{ Canvas.class }, Void.TYPE).isSupported) return;
        super.onDraw(canvas);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}

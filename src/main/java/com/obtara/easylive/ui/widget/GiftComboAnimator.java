/*
 * Plays a two-layer burst drawn around a center point. init decodes the two background drawables
 * and creates their matrices. start runs a 375 ms linear animation; each frame recomputes one
 * GiftComboParams per layer and invalidates the given view. drawFirst and drawSecond read those
 * params to paint each bitmap centered in the width and height they are given. init has to run
 * before either draw method, because both use the bitmaps and matrices it sets. When the animator
 * ends, the registered OnEndListener is called.
 */
package com.obtara.easylive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GiftComboAnimator {
    public GiftComboAnimator() {
        // Filtering and dither smooth the scaled and rotated bitmaps.
        this.firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.firstPaint.setFilterBitmap(true);
        this.firstPaint.setDither(true);
        this.secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.secondPaint.setFilterBitmap(true);
        this.secondPaint.setDither(true);
    }

    private void loadFirstBitmap(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19267, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.matrix = new Matrix();
            this.firstBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.gift_combo_bg1);
        }
    }

    private void loadSecondBitmap(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19268, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.secondMatrix = new Matrix();
            this.secondBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.gift_combo_bg2);
        }
    }

    private void updateFirstParams(int i, float f) {
        if (!PatchProxy.proxy(new Object[]{i, f}, this, changeQuickRedirect, false, 19270, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            // As f goes from 0 to 1, scale runs from 0.72 to about 1.4 and rotation from 0 to 30
            // degrees. With i=375 and f=0.8, scale is 1.264 and rotation is 24.
            this.firstParams.setScale((f * 0.67999995f) + 0.72f);
            this.firstParams.setRotation(f * 30.0f);
            // i*f is the elapsed time, and past 250 alpha falls linearly to 0 at i. With i=375,
            // elapsed 300 gives 1 - 50/125 = 0.6. Since f is at most 1, this branch only runs when
            // i > 250, so i - 250 is never zero here.
            if (i * f > 250.0f) {
                this.firstParams.setAlpha(1.0f - ((((float) i) * f) - 250.0f) / ((float) (i - 250)));
            } else {
                this.firstParams.setAlpha(1.0f);
            }
        }
    }

    /**
     * elapsed is the time on an i-long timeline. Scale grows from 0.2 to 1.0 over elapsed 0..280 and
     * is then held. Alpha fades in over 0..80 and stays 1 until 200.
     */
    private void updateSecondParams(int i, float f) {
        if (!PatchProxy.proxy(new Object[]{i, f}, this, changeQuickRedirect, false, 19271, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            float elapsed = ((float) i) * f;
            // Past 280 scale is no longer written, so it keeps the value from the last frame at or
            // below 280, which can be just under 1.0.
            if (elapsed <= 280.0f) {
                this.secondParams.setScale((((elapsed / 280.0f) * 0.8f) + 0.2f) * 1.0f);
            }
            if (elapsed <= 80.0f) {
                this.secondParams.setAlpha(elapsed / 80.0f);
            } else if (elapsed <= 80.0f || elapsed > 200.0f) {
                if (elapsed <= 200.0f || elapsed > 280.0f) {
                    this.secondParams.setAlpha(0.0f);
                } else {
                    // Between 200 and 280 the fade runs over that 80-long window. Past 280
                    // the layer is hidden.
                    this.secondParams.setAlpha(1.0f - (elapsed - 200.0f) / (280.0f - 200.0f));
                }
            } else {
                this.secondParams.setAlpha(1.0f);
            }
        }
    }

    public void drawFirst(Canvas canvas, int i, int i2) {
        Object[] objArr = {canvas, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Canvas.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 19273, clsArr, Void.TYPE).isSupported) {
            // Maps alpha from 0..1 onto the Paint's 0..255 range; for example, 0.6 gives 153.
            this.firstPaint.setAlpha((int) (this.firstParams.getAlpha() * 255.0f));
            // The top-left offsets center the unscaled bitmap in the i by i2 area using integer
            // division. The same scale is passed for both axes.
            ComboGiftRenderer.drawTransformedBitmap(canvas, this.matrix, this.firstPaint, this.firstBitmap, this.firstParams.getRotation(), (i / 2) - (this.firstBitmap.getWidth() / 2), (i2 / 2) - (this.firstBitmap.getHeight() / 2), this.firstParams.getScale(), this.firstParams.getScale());
        }
    }

    public void drawSecond(Canvas canvas, int i, int i2) {
        Object[] objArr = {canvas, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Canvas.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 19274, clsArr, Void.TYPE).isSupported) {
            // The reset is needed because postTranslate and postScale compose onto whatever the
            // matrix already holds, which would compound across frames.
            this.secondMatrix.reset();
            this.secondPaint.setAlpha((int) (this.secondParams.getAlpha() * 255.0f));
            this.secondMatrix.postTranslate((float) ((i / 2) - (this.secondBitmap.getWidth() / 2)), (float) ((i2 / 2) - (this.secondBitmap.getHeight() / 2)));
            // Scaling about the area's center keeps the bitmap centered as it grows. Example: in a
            // 400 by 400 area, a 200 by 200 bitmap at scale 0.2 is translated to 100,100 and then
            // shrunk toward 200,200, so it spans 180 to 220.
            this.secondMatrix.postScale(this.secondParams.getScale(), this.secondParams.getScale(), (float) (i / 2), (float) (i2 / 2));
            canvas.drawBitmap(this.secondBitmap, this.secondMatrix, this.secondPaint);
        }
    }

    public ValueAnimator getAnimator() {
        // Null until start has been called once.
        return this.animator;
    }

    public GiftComboAnimator init(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19266, new Class[]{View.class}, GiftComboAnimator.class);
        if (result.isSupported) {
            return (GiftComboAnimator) result.result;
        }
        loadFirstBitmap(view);
        loadSecondBitmap(view);
        return this;
    }

    public void setEndListener(OnEndListener onEndListener) {
        this.endListener = onEndListener;
    }

    public void start(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19269, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The animator and its listeners are built only once and later calls reuse them, so
            // every run invalidates the view passed on the first call.
            if (this.animator == null) {
                this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.animator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 19277, new Class[]{Animator.class}, Void.TYPE).isSupported && GiftComboAnimator.this.endListener != null) {
                            GiftComboAnimator.this.endListener.onEnd();
                        }
                    }
                });
                this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 19278, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                            float animatedFraction = valueAnimator.getAnimatedFraction();
                            // 375 matches the duration, so the fraction times 375 is the elapsed
                            // milliseconds that the update methods compare against.
                            GiftComboAnimator.this.updateFirstParams(375, animatedFraction);
                            GiftComboAnimator.this.updateSecondParams(375, animatedFraction);
                            // Params are written before invalidate so the redraw it requests sees
                            // this frame's values.
                            view.invalidate();
                        }
                    }
                });
                this.animator.setDuration(375);
                this.animator.setInterpolator(new LinearInterpolator());
            }
            // Cancelling a run in progress lets start restart from fraction 0. The cancel fires
            // onAnimationEnd, so the end listener runs before the new run begins.
            if (this.animator.isStarted()) {
                this.animator.cancel();
            }
            this.animator.start();
        }
    }

    private Bitmap firstBitmap;
    private Paint firstPaint;
    private GiftComboParams firstParams = new GiftComboParams();
    private ValueAnimator animator;
    private OnEndListener endListener;
    private Matrix matrix;
    private Bitmap secondBitmap;
    private Paint secondPaint;
    private GiftComboParams secondParams = new GiftComboParams();
    private Matrix secondMatrix;

    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Draws a ring-shaped progress indicator: a full background circle, and an arc whose sweep is
 * progress out of 100, starting at the top and running clockwise or, for type 2,
 * counter-clockwise. Styled attributes seed the two paints, the starting progress, the direction
 * and an optional two-color gradient. The setters change these later and redraw. onMeasure must
 * run before onDraw, because it builds the square arc bounds and reapplies any gradient to the
 * progress paint. Progress is either set at once or animated with a ValueAnimator, and a listener
 * is told when an animation ends at 100.
 */
package com.obtara.easylive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;

public class CircularProgressView extends View {
    /**
     * Static hook read by each PatchProxy.proxy call in this class. When the proxy reports a call
     * as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint backPaint;
    private Paint progPaint;


    /**
     * Percent of the ring to fill, drawn as progress * 360 / 100 degrees, so 50 gives a 180-degree
     * sweep. No range check is applied here.
     */
    private float progress = 0;

    /**
     * Direction read in onDraw: 2 sweeps counter-clockwise and any other value sweeps clockwise.
     * The attribute default is 1.
     */
    private int progressType;

    /**
     * Gradient stops for the progress paint, or null to use the solid progress color. onMeasure
     * rebuilds the shader from this array whenever it holds two or more colors.
     */
    private int[] gradientColors;//渐变色


    /**
     * The running progress animation, kept so that a later setProgress call can cancel it first.
     */
    private ValueAnimator progressAnimator;



    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read only here, and the array is recycled at the end, so every value must
        // be copied out before that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);//消除锯齿
        backPaint.setDither(true);//防抖动
        // If the layout omits these attributes, the background stroke is 5 px light gray and the
        // progress stroke is 10 px blue.
        backPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        backPaint.setColor(a.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, 10));
        progPaint.setColor(a.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));


        // -1 marks a missing color, so a color whose int value is -1 counts as not set. Both
        // colors must be present for a gradient; otherwise the solid progress color is used.
        int startGradients = a.getColor(R.styleable.CircularProgressView_progStartColor, -1);
        int firstGradients = a.getColor(R.styleable.CircularProgressView_progFirstColor, -1);
        if (startGradients != -1 && firstGradients != -1) {
            gradientColors = new int[]{startGradients, firstGradients};
        } else {
            gradientColors = null;
        }


        // The initial progress comes from an integer attribute, so layouts can only start at whole
        // percentages.
        progress = a.getInteger(R.styleable.CircularProgressView_customProgress, 0);
        progressType = a.getInteger(R.styleable.CircularProgressView_customProgressType, 1);
        a.recycle();
    }

    public float getProgress() {
        return progress;
    }

    private OnProgressEndListener progressEndListener;

    public interface OnProgressEndListener {
        void onProgressEnd();
    }

    /**
     * Stores the single listener called from the animated setProgress. A new call replaces the old
     * listener, and null removes it.
     */
    public void setmSongPlayFinishedListeners(OnProgressEndListener listener) {
        this.progressEndListener = listener;
    }

    /**
     * Square ring bounds inside the padding, created in onMeasure and null until the first measure
     * pass.
     */
    private RectF arcBounds;

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19245, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // The full 360-degree background ring is drawn first so the progress arc paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, backPaint);
        // Arcs start at -90 degrees, which is twelve o'clock. Progress 25 gives a 90-degree sweep,
        // negated for type 2 so it runs counter-clockwise.
        if (progressType == 2) {
            //逆时针
            canvas.drawArc(arcBounds, -90, progress * -360 / 100, false, progPaint);
        } else {
            canvas.drawArc(arcBounds, -90, progress * 360 / 100, false, progPaint);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 19244, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size after padding. The ring is fitted to the smaller side so it stays circular.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int selectedSize = width > height ? height : width;
        // The thicker stroke is subtracted because a stroke is centred on the arc path, and half
        // of it would otherwise spill past the edges. Example: 200x150 content with strokes 5 and
        // 10 gives 150 - 10 = 140.
        selectedSize -= (backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ? backPaint.getStrokeWidth() : progPaint.getStrokeWidth());

        // Centres the square. Continuing the example, left = (200 - 140) / 2 = 30 and top = (150 -
        // 140) / 2 = 5, each plus padding.
        int left = getPaddingLeft() + (width - selectedSize) / 2;
        int top = getPaddingTop() + (height - selectedSize) / 2;

        arcBounds = new RectF(left, top, left + selectedSize, top + selectedSize);

        // The gradient runs vertically from y 0 to the measured width and mirrors beyond that
        // span. It is rebuilt here because the setters build it from getMeasuredWidth, which is 0
        // before the first measure.
        if (gradientColors != null && gradientColors.length > 1) {
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        }
    }

    /**
     * Takes a color resource id, not a color int, and resolves it through the view's context. The
     * width setters take pixels.
     */
    public void setBackColor(@ColorRes int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 19249, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setBackWidth(int width) {
        if (PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 19248, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgColor(@ColorRes int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 19251, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        progPaint.setColor(ContextCompat.getColor(getContext(), color));
        // gradientColors is cleared along with the shader so the next onMeasure does not put the
        // gradient back over this solid color.
        gradientColors = null;
        progPaint.setShader(null);   //清除渐变
        invalidate();
    }

    /**
     * @param startColorRes 起点颜色
     * @param endColorRes   终点颜色
     */
    public void setProgColor(@ColorRes int startColorRes, @ColorRes int endColorRes) {
        if (PatchProxy.proxy(new Object[]{startColorRes, endColorRes}, this, changeQuickRedirect, false, 19252, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier gradient. The shader span uses the current measured width, and
        // onMeasure rebuilds it on the next measure.
        gradientColors = new int[]{ContextCompat.getColor(getContext(), startColorRes), ContextCompat.getColor(getContext(), endColorRes)};
        progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * 多颜色渐变 colorResIds.length >= 2
     */
    public void setProgColor(@ColorRes int[] colorResIds) {
        if (PatchProxy.proxy(new Object[]{colorResIds}, this, changeQuickRedirect, false, 19253, new Class[]{int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A null array or one with fewer than two colors leaves the current colors untouched,
        // since a LinearGradient needs at least two stops.
        if (colorResIds == null || colorResIds.length < 2) {
            return;
        }
        gradientColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            gradientColors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    public void setProgWidth(int width) {
        if (PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 19250, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Cancels any running animation first, so its update callback cannot overwrite the value set
     * here.
     */
    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 19246, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        this.progress = progress;
        invalidate();
    }

    public void setProgress(int progress, long animTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Long(animTime)}, this, changeQuickRedirect, false, 19247, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A zero or negative duration falls back to the immediate setter, which also cancels any
        // running animation.
        if (animTime <= 0) {
            setProgress(progress);
            return;
        }

        if (progressAnimator != null) {//取消之前的动画
            progressAnimator.cancel();
            progressAnimator = null;
        }

        KTVLog.i("clm_gg", "monAnimation time = " + animTime);
        this.progress = progress;
        // The animator runs from 0 to the requested value, and each update stores 100 minus the
        // animated value. For 100 the drawn progress goes from 100 down to 0; for 40 it goes from
        // 100 down to 60.
        progressAnimator = ValueAnimator.ofFloat(0, this.progress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19257, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                CircularProgressView.this.progress = 100 - (Float) animation.getAnimatedValue();
                invalidate();

            }

        });
        // Linear timing changes the drawn percentage at a constant rate over animTime
        // milliseconds.
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(animTime);  //总执行时间
        progressAnimator.start();
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19258, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation); //动画结束事件
                // onAnimationEnd also runs after cancel(). The listener fires only when the
                // animator's final value equals exactly 100, which requires the requested progress
                // to have been 100.
                if (progressEndListener != null && ((Float) progressAnimator.getAnimatedValue()) == 100) {
                    progressEndListener.onProgressEnd();
                }


            }
        });

    }
}

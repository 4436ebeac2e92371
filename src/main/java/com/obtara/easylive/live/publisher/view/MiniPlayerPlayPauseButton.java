/*
 * Draws and animates a square play/pause button from two filled paths whose shape follows
 * animFraction. At fraction 0 the paths are two separated bars; at fraction 1 the gap closes and
 * their top corners meet in the middle to form a triangle, which the canvas rotation turns to
 * point right. play and pause set playing, then start a ValueAnimator that moves animFraction
 * between these ends and invalidates on every update. updateLayout, run from onSizeChanged,
 * derives bar size, offset, gap and the resting fraction from the side length, so the geometry
 * holds only once the view has been sized.
 */
package com.obtara.easylive.live.publisher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.utils.DisplayUtils;

public class MiniPlayerPlayPauseButton extends View {
    private Paint paint;
    private Path leftBarPath;
    private Path rightBarPath;
    private int width, height;
    private float spacePadding, gapWidth, barWidth, barHeight;
    private float leftOffset;
    private boolean playing;
    private Rect bounds;
    private float animFraction;
    private int animDuration = 200;
    private int btnColor = Color.BLACK;
    private ValueAnimator runningAnimator;

    public MiniPlayerPlayPauseButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MiniPlayerPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MiniPlayerPlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are read from the specs again below, and the final setMeasuredDimension
        // replaces whatever super recorded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            //有精确值时就用精确值
            width = Math.min(width, height);
        } else {
            //没有精确值，值50dp
            width = DisplayUtils.dp2px(50);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            //有精确值时就用精确值
            height = Math.min(width, height);
        } else {
            //没有精确值，值50dp
            height = DisplayUtils.dp2px(50);
        }
        // Forces a square. Example: EXACTLY 200 x 120 gives width min(200, 120) = 120, then height
        // min(120, 120) = 120.
        width = height = Math.min(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses only w, relying on onMeasure having made the view square.
        height = width = w;
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        leftBarPath.rewind();
        rightBarPath.rewind();

        // At fraction 1: the gap is 0 and each bar is half of barWidth. The left bar's top corner
        // shifts right by that half and the right bar's top corner moves back by it. Both top
        // edges collapse to the centre point, and the two halves form one triangle.
        final float gap = gapWidth * (1 - animFraction);
        final float currentBarWidth = barWidth / 2 - gap / 2;
        final float leftBarMoveOffset = currentBarWidth * animFraction;
        final float leftBarXOffset = currentBarWidth + gap;
        final float rightBarXOffSet = currentBarWidth * 2f + gap - currentBarWidth * animFraction;

        paint.setColor(btnColor);
        paint.setStyle(Paint.Style.FILL);

        leftBarPath.moveTo(leftBarMoveOffset + leftOffset, leftOffset);
        leftBarPath.lineTo(leftOffset, barHeight + leftOffset);
        leftBarPath.lineTo(leftOffset + currentBarWidth, barHeight + leftOffset);
        leftBarPath.lineTo(leftOffset + currentBarWidth, leftOffset);
        leftBarPath.close();

        rightBarPath.moveTo(leftOffset + leftBarXOffset, leftOffset);
        rightBarPath.lineTo(leftOffset + leftBarXOffset, barHeight + leftOffset);
        rightBarPath.lineTo(leftBarXOffset + leftOffset + currentBarWidth, barHeight + leftOffset);
        rightBarPath.lineTo(rightBarXOffSet + leftOffset, leftOffset);
        rightBarPath.close();

        canvas.save();
        // Shifts the shape right by up to an eighth of barHeight as the fraction nears 1, so the
        // offset applies while the triangle shows.
        canvas.translate(barHeight / 8 * animFraction, 0);

        float rotationPercent;
        if (playing) {
            rotationPercent = 1 - animFraction;
        } else {
            rotationPercent = animFraction;
        }

        // While playing, the angle runs from 90 to 180 as the fraction falls to 0; while paused it
        // runs from 0 to 90. The two-bar shape is symmetric about the centre, so the step from 180
        // to 0 on the next pause does not show.
        float addRotationAngle = playing ? 90 * (1 + rotationPercent) : 90 * rotationPercent;
        canvas.rotate(addRotationAngle, width / 2f, height / 2f);
        canvas.drawPath(leftBarPath, paint);
        canvas.drawPath(rightBarPath, paint);
        canvas.restore();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        leftBarPath = new Path();
        rightBarPath = new Path();
        bounds = new Rect();

        // With null attrs, as from the one-argument constructor, the defaults below apply; the
        // array has to be recycled after reading.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ELMiniPlayerPlayPauseButton);
        btnColor = array.getColor(R.styleable.ELMiniPlayerPlayPauseButton_el_btn_color, Color.BLACK);
        gapWidth = array.getDimensionPixelSize(R.styleable.ELMiniPlayerPlayPauseButton_el_gap_width, 0);
        spacePadding = array.getDimensionPixelSize(R.styleable.ELMiniPlayerPlayPauseButton_el_space_padding, 0);
        animDuration = array.getInt(R.styleable.ELMiniPlayerPlayPauseButton_el_anim_duration, 200);
        array.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void updateLayout() {
        // Example for a 150 px side: centre 75, default padding 25, edge 75/√2 - 25 ≈ 28.0,
        // leftOffset ≈ 47.0, bars ≈ 56.1 square, default gap ≈ 18.7.
        final float horizontalCenter = width >> 1;

        if (getSpacePadding() == 0) {
            spacePadding = horizontalCenter / 3;
        } else {
            spacePadding = getSpacePadding();
        }

        // A padding of horizontalCenter/√2 or more would make edge zero or negative, so the
        // padding falls back to a third of the centre.
        if (getSpacePadding() > horizontalCenter / Math.sqrt(2)
                || spacePadding < 0) {
            spacePadding = horizontalCenter / 3f;
        }

        //determine the length of button's edge and the left&top padding
        float edge = (float) (horizontalCenter / Math.sqrt(2) - spacePadding);
        leftOffset = horizontalCenter - edge;
        bounds.set((int) leftOffset, (int) leftOffset, (int) (horizontalCenter + edge), (int) (horizontalCenter + edge));

        barWidth = barHeight = 2 * edge;

        // The derived padding and gap are written back into their fields, so on a later size
        // change they count as set and are not recomputed for the new width.
        gapWidth = getGapWidth() != 0 ? getGapWidth() : barWidth / 3f;
        // Resting pose for the current state: playing rests at 0 (two bars) and paused rests at 1
        // (triangle).
        animFraction = playing ? 0f : 1f;

        animDuration = getAnimDuration() < 0 ? 200 : getAnimDuration();
    }

    /**
     * Returns a new animator on every call. Only play and pause keep the one they start.
     */
    public ValueAnimator createAnimator() {
        // Runs from the opposite pose to the resting pose of the current state, so playing has to
        // be set before this is called.
        ValueAnimator animator = ValueAnimator.ofFloat(playing ? 1.f : 0.f, playing ? 0.f : 1.f);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> {
            animFraction = (float) animation.getAnimatedValue();
            invalidate();
        });

        return animator;
    }

    public void play() {
        // Cancelling keeps two animators from writing animFraction at once; the new one starts
        // from its full start value, not from where the cancelled one stopped.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        setPlaying(true);
        runningAnimator = createAnimator();
        runningAnimator.start();
    }

    public void pause() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        setPlaying(false);
        runningAnimator = createAnimator();
        runningAnimator.start();
    }

    /**
     * Only stores the flag; animFraction and the drawing change on the next updateLayout or
     * animator run.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
    }

    public float getGapWidth() {
        return gapWidth;
    }

    /**
     * Read in onDraw; takes effect at the next redraw.
     */
    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public float getSpacePadding() {
        return spacePadding;
    }

    public void setSpacePadding(float spacePadding) {
        this.spacePadding = spacePadding;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }
}

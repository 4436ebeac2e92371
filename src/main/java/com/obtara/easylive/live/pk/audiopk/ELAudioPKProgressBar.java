/*
 * Draws a two-sided score bar. A left bar and a right bar with rounded ends meet at a divider
 * placed by the left score's share of the total, each score is printed near its own end, and a
 * thumb bitmap sits over the meeting point. Setting either score invalidates the view, and onDraw
 * recomputes everything from the current size and scores.
 */
package com.obtara.easylive.live.pk.audiopk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortavio.R;

public class ELAudioPKProgressBar extends View {

    private int leftScore = 0;
    private int rightScore = 0;
    private TextPaint textPaint;
    private Paint leftPaint;
    private Paint rightPaint;
    /**
     * Pixel inset kept inside each rounded end, so the divider moves only between padding+radius
     * and width-padding-radius.
     */
    private float padding = 40;

    public ELAudioPKProgressBar(Context context) {
        this(context, null);
    }

    public ELAudioPKProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELAudioPKProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setColor(Color.parseColor("#FF2071"));
        leftPaint.setStyle(Paint.Style.FILL);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(Color.parseColor("#3EA8FF"));
        rightPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(getContext(), 10));
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 10dp at
        // density 2.75 gives 27.5+0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public void setContext(Context context) {

    }

    public int getLeftScore() {
        return leftScore;
    }

    public int getRightScore() {
        return rightScore;
    }

    private float getProgressRatio() {
        // With no scores the bar splits evenly instead of dividing by zero.
        if (leftScore == 0 && rightScore == 0) {
            return 0.5f;
        }
        // E.g. scores of 30 and 10 give 30/40 = 0.75, so three quarters of the range goes to the
        // left side.
        return leftScore * 1.0f / (leftScore + rightScore);
    }

    private float getDividerX() {
        // Trace: width 300 and height 20 give radius 10 and a range of 300-20-80=200; a ratio of
        // 0.75 gives progress 150 and a divider at 150+40+10=200.
        float radius = getHeight() / 2.0f;
        float ratio = getProgressRatio();
        float max = getWidth() - radius * 2 - padding * 2;
        float progress = max * ratio;
        // A negative result, as when the view is narrower than its two caps plus padding, yields
        // -1.
        if (progress < 0) {
            return -1;
        }
        return progress + padding + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
        drawLeftScore(canvas);
        drawRightScore(canvas);
        // The thumb is drawn last so it sits over both bars and the scores.
        drawThumb(canvas);
    }

    private void drawBars(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        float divide = getDividerX();
        float radius = h / 2.0f;

        //draw left bar
        canvas.drawCircle(radius, radius, radius, leftPaint);
        // The left bar fills from the left cap's centre to the divider and the right bar from the
        // divider to the right cap's centre, so the two meet exactly at the divider.
        canvas.drawRect(radius, 0, divide, h, leftPaint);

        //draw right bar
        canvas.drawCircle(w - radius, radius, radius, rightPaint);
        canvas.drawRect(divide, 0, w - radius, h, rightPaint);
    }

    private void drawThumb(Canvas canvas) {
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.el_audio_pk_progress_icon)).getBitmap();
        float dividerX = getDividerX();
        // The thumb bitmap is centred on the divider and stretched 2px above and below the view's
        // height.
        RectF rectF = new RectF(dividerX - bmp.getWidth() / 2f, -2, dividerX + bmp.getWidth() / 2f, getHeight() + 2);
        canvas.drawBitmap(bmp, null, rectF, null);
    }

    private void drawLeftScore(Canvas canvas) {
        float baseY = getTextBaseline(textPaint);
        // The left score starts at x = radius, inside the left cap.
        canvas.drawText(String.valueOf(leftScore), getHeight() / 2.0f, baseY, textPaint);
    }

    private void drawRightScore(Canvas canvas) {
        float baseY = getTextBaseline(textPaint);
        float rightWidth = textPaint.measureText(String.valueOf(rightScore));
        // Subtracting the measured width makes the right score end at the right cap's centre.
        canvas.drawText(String.valueOf(rightScore), getWidth() - getHeight() / 2.0f - rightWidth, baseY, textPaint);
    }

    private float getTextBaseline(Paint paint) {
        if (null == paint) {
            return -1;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Baseline offset from the vertical centre that centres the text's top-to-bottom box,
        // truncated to whole pixels.
        int textBaseline = (int) (textHeight / 2 - fm.bottom);

        return getHeight() / 2.0f + textBaseline;
    }

    /**
     * Each setter triggers a redraw, so the divider and text follow the new score on the next
     * frame.
     */
    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
        invalidate();
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
        invalidate();
    }
}

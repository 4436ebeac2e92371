/*
 * Draws a round audio-effect button: a filled circle when selected or an outlined one otherwise,
 * in the colour resource set by setBgColor, with its label centred on top. A four-character label
 * is split into two lines of two characters. A disabled view draws circle and text with alpha 76.
 * Only setSelected triggers a redraw; the other setters just store values for the next onDraw.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.tortavio.R;
import com.obtara.easylive.utils.DisplayUtil;

public class AudioEffectCircleView extends View {
    /**
     * 0 means no circle is drawn and the label falls back to textColor.
     */
    private int bgColorRes;
    private float textSize = DisplayUtil.spToPx(this.getResources(), 13f);
    private int textColor = this.getResources().getColor(R.color.el_background_all_white);
    private float strokeWidth = DisplayUtil.dpToPx(1f);

    private boolean selected;
    private String text;

    private Paint circlePaint = new Paint();
    private TextPaint textPaint = new TextPaint(1);
    private Rect textBounds = new Rect();

    /**
     * When true, an unselected circle's label takes the circle colour instead of textColor.
     */
    private boolean textColorAlignBg;

    public void setTextColorAlignBg(boolean textColorAlignBg) {
        this.textColorAlignBg = textColorAlignBg;
    }

    public AudioEffectCircleView(Context context) {
        super(context);
    }

    public AudioEffectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEffectCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getText() {
        return this.text;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bgColorRes != 0) {
            this.circlePaint.setAntiAlias(true);
            // setColor also resets alpha to the colour's own, so a view enabled again draws opaque
            // without the paint being reset.
            this.circlePaint.setColor(this.getResources().getColor(this.bgColorRes));
            this.circlePaint.setStrokeWidth(this.strokeWidth);
            if (!this.isEnabled()) {
                this.circlePaint.setAlpha(76);
            }

            if (this.selected) {
                this.circlePaint.setStyle(Paint.Style.FILL);
                // The radius is half the width, centred in the view.
                canvas.drawCircle((float) (this.getWidth() >> 1), (float) (this.getHeight() >> 1), (float) (this.getWidth() >> 1), this.circlePaint);
            } else {
                this.circlePaint.setStyle(Paint.Style.STROKE);
                // Pulling the radius in by half the stroke keeps the outline inside the view; with
                // a width of 100 and a 3px stroke it is 48.5.
                canvas.drawCircle((float) (this.getWidth() >> 1), (float) (this.getHeight() >> 1), (float) (this.getWidth() >> 1) - this.strokeWidth / 2f, this.circlePaint);
            }
        }

        if (!TextUtils.isEmpty(this.text)) {
            if (this.textColorAlignBg && !this.selected && this.bgColorRes != 0) {
                this.textPaint.setColor(this.getResources().getColor(this.bgColorRes));
            } else {
                this.textPaint.setColor(this.textColor);
            }

            this.textPaint.setTextSize(this.textSize);
            if (!this.isEnabled()) {
                this.textPaint.setAlpha(76);
            }

            String baseX = this.text;
            int textY;
            float textX;
            // four-character text is drawn on two lines
            if (!TextUtils.isEmpty(baseX) && baseX.length() == 4) {
                String textBaseX1 = baseX.substring(0, 2);
                String textBaseX2 = baseX.substring(2, 4);
                this.textPaint.getTextBounds(textBaseX1, 0, textBaseX1.length(), this.textBounds);
                Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
                // The first line's baseline sits the font's bottom above the vertical centre, so
                // its glyphs end at the middle.
                textY = this.getMeasuredHeight() / 2 - fontMetricsInt.bottom;
                int fontTop = fontMetricsInt.top;
                // top is negative, so this baseline lies that far below the centre and the second
                // line hangs beneath the first.
                int secondLineY = this.getMeasuredHeight() / 2 - fontMetricsInt.top;
                // Both lines are centred using the first half's width.
                textX = (float) (this.getWidth() >> 1) - (float) (this.textBounds.width() >> 1);
                canvas.drawText(textBaseX1, textX, (float) (textY + fontTop - fontTop), this.textPaint);
                canvas.drawText(textBaseX2, textX, (float) secondLineY, this.textPaint);
            } else {
                this.textPaint.getTextBounds(baseX, 0, baseX.length(), this.textBounds);
                Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
                // Centres the font box from top to bottom on the height: with a height of 100, top
                // -40 and bottom 10 the baseline is (100 - 10 - 40) / 2 + 40 = 65, so the box
                // spans 25 to 75.
                textY = (this.getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
                textX = (float) (this.getWidth() >> 1) - (float) (this.textBounds.width() >> 1);
                canvas.drawText(baseX, textX, (float) textY, this.textPaint);
            }
        }

    }

    public void setAudioEffectStyleEnum(String text) {
        // Only stores the text; no redraw is requested.
        this.setText(text);
    }

    public void setBgColor(@ColorRes int bgColor) {
        this.bgColorRes = bgColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        this.postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
    }
}

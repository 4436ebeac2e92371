/*
 * Draws a single line of text itself and, when the text is wider than the view, scrolls it left
 * one redraw at a time. setText measures the text, resets the offset to 0 and turns scrolling on.
 * The next draw at offset 0 pauses and posts restartScroll after startDelay, which sets the offset
 * to 1 and resumes. Each later draw adds speed and invalidates until the offset passes
 * contentLength minus the width, where scrolling stops and the listener is told. Text that fits is
 * drawn at x 0, and the listener is notified on each such draw.
 */
package com.obtara.easylive.special.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;

public class ELMarqueeHorizontalTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 文字内容长度
     */
    private float contentLength;
    /**
     * 文字的横向偏移量，即滚动条滚动的距离
     */
    private float scrollOffset;
    private String text;
    /**
     * The view's own paint from getPaint, so drawing uses the same text size that setText measured
     * with.
     */
    private Paint paint;
    /**
     * 开始滚动的延迟时间
     */
    private long startDelay = 1000;
    /**
     * 控制是否在滚动
     */
    public boolean scrolling;
    /**
     * 滚动速率
     */
    private int speed = 2;
    private OnMarqueeListener marqueeListener;


    public ELMarqueeHorizontalTextView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18717, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        paint = getPaint();
        // The colour is read once, for the drawable state at construction time, and falls back to
        // 0 when the state has no colour.
        paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
    }


    /**
     * restart scroll text
     */
    private void restartScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18721, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Starting at 1 rather than 0 is what moves onDraw past its start-delay branch; 0 would
        // pause again.
        this.scrollOffset = 1;
        this.scrolling = true;
        this.invalidate();
    }

    /**
     * enable text scroll
     */
    private void enableScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18719, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        scrolling = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 18720, new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Baseline y that centres the text vertically; top is negative, so with height 40, top -30
        // and bottom 8 this gives (40 - 8 + 30) / 2 = 31.
        int distance = (getHeight() - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // Fitting text returns before any invalidate, so no redraw loop starts for it.
        if (contentLength <= getWidth()) {
            KTVLog.d("dev_marquee", "mContentLength=" + contentLength + "；控件width=" + getWidth() + "；不做跑马灯");
            canvas.drawText(text, 0, distance, paint);
            if (marqueeListener != null) {
                marqueeListener.onMarqueeComplete();
            }
            return;
        }
        KTVLog.d("dev_marquee", "mContentLength=" + contentLength + "；控件width=" + getWidth() + "；做跑马灯");
        //开始滚动
        canvas.drawText(text, -scrollOffset, distance, paint);

        if (!scrolling)
            return;


        // Offset is exactly 0 only right after setText, so this branch fires once per new text.
        if (scrollOffset == 0.0f) {
            postDelayed(this::restartScroll, startDelay);
            scrolling = false;

            return;
        }

        // speed is added in pixels per frame; with content 500 and width 300, the offset goes 1,
        // 3, … and passes 200 at 201, after 100 steps at speed 2.
        scrollOffset += speed;

        if (scrollOffset > contentLength - getWidth()) {
            scrolling = false;
            KTVLog.d("dev_marquee", "跑马灯结束");
            if (marqueeListener != null) {
                marqueeListener.onMarqueeComplete();
            }
        }
        // Called even on the stopping frame, so one more draw shows the final offset before the
        // scrolling check returns.
        invalidate();
    }


    /**
     * set Marquee Speed
     */
    public void setMarqueeSpeed(int repeatedSpeed) {
        // Read on each draw, so a new speed applies from the next frame.
        speed = repeatedSpeed;
    }


    /**
     * marquee callback interface
     */
    public interface OnMarqueeListener {
        void onMarqueeComplete();
    }

    /**
     * set callback listener
     */
    public void setOnMarqueeListener(OnMarqueeListener listener) {
        marqueeListener = listener;
    }

    /**
     * set start delay time
     */
    public void setStartOffsetTime(int ms) {
        // Used only when onDraw meets offset 0, so the new delay applies after the next setText.
        startDelay = ms;
    }

    @Override
    public void setText(CharSequence t, BufferType type) {
        if (PatchProxy.proxy(new Object[]{t, type}, this, changeQuickRedirect, false, 18718, new Class[]{CharSequence.class, BufferType.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.setText(t, type);
        // A null value becomes the empty string, which measures 0 and is drawn without scrolling.
        text = t == null ? "" : t.toString();
        contentLength = getPaint().measureText(text);
        // Resetting to 0 makes the next draw wait startDelay before scrolling begins.
        scrollOffset = 0.0f;
        enableScroll();
    }

    public ELMarqueeHorizontalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELMarqueeHorizontalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is set up only after super returns, since initPaint reads the text colours.
        initPaint();
    }
}

/*
 * Draws the crop frame over the image. It shades the areas above and below a rectangle that spans
 * the width minus borderMargin and is cropWidth / rectRatio tall, then strokes a white border
 * around that rectangle. setRectRatio changes the frame's proportions and schedules a redraw.
 */
package com.obtara.easylive.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 与图片缩放的ImageView边界对应的View
 */
public class CropImageBorderView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 in this class, so the frame spans the full view width.
     */
    private int borderMargin = 0;
    private int cropWidth;
    private Paint paint;
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * Given in dp here; the constructor converts it to pixels once.
     */
    private int strokeWidth = 1;
    /**
     * Frame width over height; 1 gives a square frame.
     */
    private float rectRatio = 1.0f;

    public CropImageBorderView(Context context) {
        this(context, null);
    }

    public CropImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7166, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // The crop frame spans the full width minus the margins. verticalSpace is the height left
        // above the frame of height cropWidth / rectRatio, and the top and bottom shades are placed from it.
        cropWidth = getWidth() - 2 * borderMargin;
        // Example: in a 1080x1920 view with ratio 1, verticalSpace is (1920 - 1080) / 2 = 420, so
        // the frame runs from 420 to 1500. With ratio 0.75 the frame is 1440 tall and
        // verticalSpace is 240.
        int verticalSpace = (int) ((getHeight() - cropWidth / rectRatio) / 2f);

        // Translucent black, so the image stays visible under the shade.
        paint.setColor(Color.parseColor("#AA000000"));
        paint.setStyle(Paint.Style.FILL);

        // 画上阴影部分
        canvas.drawRect(borderMargin, 0, getWidth() - borderMargin, verticalSpace, paint);

        // 画下阴影部分
        canvas.drawRect(borderMargin, verticalSpace + cropWidth / rectRatio,
                getWidth() - borderMargin, getHeight(), paint);

        // 画边框
        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Uses the same top and bottom as the shades, so the border sits exactly on their edges.
        canvas.drawRect(borderMargin, verticalSpace, getWidth() - borderMargin, verticalSpace + cropWidth / rectRatio, paint);
    }

    public void setRectRatio(float rectRatio) {
        if (PatchProxy.proxy(new Object[]{new Float(rectRatio)}, this, changeQuickRedirect, false, 7167, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.rectRatio = rectRatio;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }
}

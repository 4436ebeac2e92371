/*
 * Draws one filled triangle 12 dp wide and 6 dp tall with its apex at the top middle, rotated by a
 * given angle about the point (6 dp, 3 dp). Colour and angle come from XML attributes or the two
 * setters.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.utils.DisplayUtil;

public class TriangleView extends View {
    /**
     * Package-visible and shared by initAttributes, onDraw and setmBgColor.
     */
    Paint paint = new Paint();
    private Path path = new Path();
    private int bgColor;
    private float rotation;

    public TriangleView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * At construction, colour and rotation come only from XML attributes. Without attrs, bgColor
     * stays 0 and rotation stays 0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.el_TriangleView);
            // When the colour attribute is absent, it falls back to an app colour resource.
            bgColor = typedArray.getColor(R.styleable.el_TriangleView_el_bg_color, AppResources.getColor(R.color.el_pk_bomb_toast_bg));
            rotation = typedArray.getFloat(R.styleable.el_TriangleView_el_rotation,0);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        // Applied even when attrs is null, which leaves the colour at 0.
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base runs from (0, 6 dp) to (12 dp, 6 dp), with the apex at (6 dp, 0).
        path.moveTo(0, DisplayUtil.dpToPx(6.0F));
        path.lineTo(DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(6.0F));
        path.lineTo(DisplayUtil.dpToPx(6.0F), 0);
        path.close();
        // Pivots about the triangle's horizontal centre, halfway down its height.
        canvas.rotate(rotation, DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(3.0F));
        canvas.drawPath(path, paint);
    }

    /**
     * Redraws at once through invalidate().
     */
    public void setmBgColor(int mBgColor) {
        this.bgColor = mBgColor;
        paint.setColor(bgColor);
        invalidate();
    }
    /**
     * Stored only, and used on the next onDraw.
     */
    public void setmRotation(float rotation) {
        this.rotation = rotation;
    }
}

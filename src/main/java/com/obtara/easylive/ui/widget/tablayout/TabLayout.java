/*
 * Material TabLayout with one addition, a selected-tab indicator of fixed width. The layout is
 * asked for full-width indicator bounds, and the drawable then paints a pill of the given width
 * centred in those bounds, so the bar keeps one length whatever the tab's width.
 */
package com.obtara.easylive.ui.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the selected indicator with a fixed width, centred under the selected tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        // Full-width bounds put the bounds' centre at the tab's centre, which draw relies on.
        setTabIndicatorFullWidth(true);
        setSelectedTabIndicator(new FixedWidthIndicator(width));
    }

    private static class FixedWidthIndicator extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int width;

        FixedWidthIndicator(int width) {
            this.width = width;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float centerX = bounds.exactCenterX();
            // Example: bounds from 0 to 200 with width 40 give a rect from 80 to 120; a width
            // larger than the tab reaches past its edges.
            rect.set(centerX - width / 2f, bounds.top, centerX + width / 2f, bounds.bottom);
            // Half the height as the radius rounds both ends fully.
            float radius = bounds.height() / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            if (tint != null) {
                // Only the color for the current state is taken; a null tint leaves the paint's
                // color as it was.
                paint.setColor(tint.getColorForState(getState(), tint.getDefaultColor()));
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Anti-aliased round ends leave partly transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicHeight() {
            // -1 reports no intrinsic height; draw uses whatever height the bounds have.
            return -1;
        }
    }
}

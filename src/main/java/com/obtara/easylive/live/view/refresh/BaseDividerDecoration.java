package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the song and search lists' dividers (VerticalDividerDecoration between rows,
 * HorizontalDividerDecoration between columns). A subclass places the divider
 * (getDividerBounds) and reserves its room (applyItemOffsets); this class draws it with
 * what the builder was given: a paint (a line, orientation 1), or a colour or drawable
 * (a filled band, orientation 0). The thickness comes from the paint's stroke width, the
 * dimension provider, or the drawable's intrinsic size, in that order.
 */
public abstract class BaseDividerDecoration extends RecyclerView.ItemDecoration {
    /** Thickness in pixels when a colour is given without a height. */
    private static final int DEFAULT_HEIGHT = 2;

    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected DimensionProvider dimensionProvider;
    /** 0: a band filled with the colour or drawable; 1: a line drawn with the paint. */
    protected int orientation;
    /** Draw the divider over the item's edge and take no room for it. */
    protected boolean reverse;
    protected boolean showLastDivider;
    protected boolean dividerEnabled = true;
    private final Paint paint = new Paint();

    protected BaseDividerDecoration(BaseDividerBuilder<?> builder) {
        if (builder.paintProvider != null) {
            orientation = 1;
            paintProvider = builder.paintProvider;
        } else {
            orientation = 0;
            colorProvider = builder.colorProvider;
            drawableProvider = builder.drawableProvider;
            if (colorProvider == null && drawableProvider == null) {
                final Drawable fallback = new ColorDrawable(0x1F000000);
                drawableProvider = (position, parent) -> fallback;
            }
            dimensionProvider = builder.dimensionProvider;
        }
        reverse = builder.reverse;
        showLastDivider = builder.showLastDivider;
        dividerEnabled = builder.dividerEnabled;
    }

    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View view);

    protected abstract void applyItemOffsets(Rect outRect, int position, RecyclerView parent);

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (!dividerEnabled || adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        return position < adapter.getItemCount() - (showLastDivider ? 0 : 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            if (orientation == 1) {
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paintProvider.getPaint(position, parent));
            } else if (colorProvider != null) {
                paint.setColor(colorProvider.getColor(position, parent));
                paint.setStyle(Paint.Style.FILL);
                c.drawRect(bounds, paint);
            } else {
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                drawable.setBounds(bounds);
                drawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        applyItemOffsets(outRect, position, parent);
    }

    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int getColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }

    /** The divider's thickness at a position, in pixels. */
    public interface DimensionProvider {
        int getSize(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class BaseDividerBuilder<T extends BaseDividerBuilder<T>> {
        protected final Context context;
        protected final Resources resources;
        PaintProvider paintProvider;
        ColorProvider colorProvider;
        DrawableProvider drawableProvider;
        DimensionProvider dimensionProvider;
        boolean reverse;
        boolean showLastDivider;
        boolean dividerEnabled = true;

        public BaseDividerBuilder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public T setPaint(final Paint paint) {
            this.paintProvider = (position, parent) -> paint;
            return (T) this;
        }

        public T setColor(@ColorInt final int color) {
            this.colorProvider = (position, parent) -> color;
            return (T) this;
        }

        public T setDrawable(final Drawable drawable) {
            this.drawableProvider = (position, parent) -> drawable;
            return (T) this;
        }

        /** The divider's thickness in pixels. */
        public T setHeight(final int height) {
            this.dimensionProvider = (position, parent) -> height;
            return (T) this;
        }

        public T setHeightRes(@DimenRes int heightId) {
            return setHeight(resources.getDimensionPixelSize(heightId));
        }

        public T setDimensionProvider(DimensionProvider provider) {
            this.dimensionProvider = provider;
            return (T) this;
        }

        /** Keeps the thickness already set, or takes the default 2px when none was. */
        public T useDefaultSize() {
            if (dimensionProvider == null) {
                setHeight(DEFAULT_HEIGHT);
            }
            return (T) this;
        }

        public T setReverse(boolean reverse) {
            this.reverse = reverse;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        /** The same as showLastDivider: a divider after the last item too. */
        public T setLastDividerEnabled() {
            return showLastDivider();
        }

        /** Dividers are drawn (the default). */
        public T setDividerEnabled() {
            this.dividerEnabled = true;
            return (T) this;
        }

        /** A colour without a thickness gets the default one, so getDividerSize always has an answer. */
        protected void validate() {
            if (paintProvider == null && colorProvider != null && dimensionProvider == null) {
                setHeight(DEFAULT_HEIGHT);
            }
        }
    }
}

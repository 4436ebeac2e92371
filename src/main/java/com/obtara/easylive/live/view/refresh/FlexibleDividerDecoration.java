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
 * Base of the room's list dividers (HorizontalDividerItemDecoration under items,
 * VerticalDividerItemDecoration beside them). A subclass says where a divider goes
 * (getDividerBounds) and how much room it takes (setItemOffsets); this class asks the
 * builder's providers what to draw and draws it.
 *
 * One of three providers gives the divider its look and its size, tried in this order by the
 * subclasses: a paint (stroke width is the size), a size with a colour, a drawable (its
 * intrinsic size). A divider drawn with a paint is a line (dividerType 1), otherwise a
 * filled band (dividerType 0).
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;
    static final int DIVIDER_TYPE_BAND = 0;
    static final int DIVIDER_TYPE_PAINT = 1;

    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected VisibilityProvider visibilityProvider;
    protected int dividerType = DIVIDER_TYPE_BAND;
    /** Draw the divider over the item's edge and take no room for it. */
    protected boolean drawAboveItem;
    protected boolean showLastDivider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(FlexibleDividerBuilder<?> builder) {
        if (builder.paintProvider != null) {
            dividerType = DIVIDER_TYPE_PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            colorProvider = builder.colorProvider;
            sizeProvider = builder.sizeProvider;
        } else {
            drawableProvider = builder.drawableProvider;
            if (drawableProvider == null) {
                final Drawable fallback = new ColorDrawable(0x1F000000);
                drawableProvider = (position, parent) -> fallback;
            }
            sizeProvider = builder.sizeProvider;
        }
        visibilityProvider = builder.visibilityProvider;
        drawAboveItem = builder.drawAboveItem;
        showLastDivider = builder.showLastDivider;
    }

    /** Where the divider after the child at position goes, in the parent's coordinates. */
    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    /** The room the divider after the item at position takes. */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastDividerOffset = showLastDivider ? 0 : 1;
        int lastChildPosition = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < lastChildPosition || position == RecyclerView.NO_POSITION) {
                continue;
            }
            lastChildPosition = position;
            if (position >= itemCount - lastDividerOffset) {
                continue;
            }
            if (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            if (dividerType == DIVIDER_TYPE_PAINT) {
                Paint linePaint = paintProvider.getPaint(position, parent);
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, linePaint);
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
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            rect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastDividerOffset = showLastDivider ? 0 : 1;
        if (position >= itemCount - lastDividerOffset
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent))) {
            rect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(rect, position, parent);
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

    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** The settings both dividers share; T is the concrete builder, so calls chain. */
    @SuppressWarnings("unchecked")
    public static class FlexibleDividerBuilder<T extends FlexibleDividerBuilder<T>> {
        protected final Context context;
        protected final Resources resources;
        PaintProvider paintProvider;
        ColorProvider colorProvider;
        DrawableProvider drawableProvider;
        SizeProvider sizeProvider;
        VisibilityProvider visibilityProvider;
        boolean drawAboveItem;
        boolean showLastDivider;

        public FlexibleDividerBuilder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public T paint(final Paint paint) {
            return paintProvider((position, parent) -> paint);
        }

        public T paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return (T) this;
        }

        public T color(@ColorInt final int color) {
            return colorProvider((position, parent) -> color);
        }

        public T colorResId(int colorId) {
            return color(resources.getColor(colorId));
        }

        public T colorProvider(ColorProvider provider) {
            this.colorProvider = provider;
            return (T) this;
        }

        public T drawable(final Drawable drawable) {
            return drawableProvider((position, parent) -> drawable);
        }

        public T drawableProvider(DrawableProvider provider) {
            this.drawableProvider = provider;
            return (T) this;
        }

        /** The divider's thickness in pixels. */
        public T size(final int size) {
            return sizeProvider((position, parent) -> size);
        }

        public T sizeResId(@DimenRes int sizeId) {
            return size(resources.getDimensionPixelSize(sizeId));
        }

        /** The gap between items, for dividers drawn in a transparent colour: the size as a dimension resource. */
        public T paddingRes(@DimenRes int paddingId) {
            return sizeResId(paddingId);
        }

        public T sizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        public T hideLastDivider() {
            this.showLastDivider = false;
            return (T) this;
        }

        public T positionInsideItem(boolean inside) {
            this.drawAboveItem = inside;
            return (T) this;
        }

        /** Fills in what was not set: a 2px size for colours and paints without one. */
        protected void validateParams() {
            if (paintProvider == null && sizeProvider == null && colorProvider != null) {
                sizeProvider = (position, parent) -> DEFAULT_SIZE;
            }
        }
    }
}

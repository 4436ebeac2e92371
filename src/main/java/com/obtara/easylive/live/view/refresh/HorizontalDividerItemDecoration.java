/*
 * Places a horizontal divider under each RecyclerView item, built through Builder on top of
 * FlexibleDividerDecoration. Its thickness comes from whichever of the paint, size or drawable
 * provider the builder set, checked in that order. The left and right insets come from an
 * InsetProvider, which defaults to zero. setItemOffsets reserves that thickness below the item
 * unless the divider is drawn above it, and getDividerBounds places the divider at the item's
 * bottom edge.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the start and end insets for each position; taken from the builder and never null
     * when the builder's own default or a value made by setInsetsPx is used.
     */
    private InsetProvider insetProvider;

    public HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        this.insetProvider = builder.insetProvider;
    }

    /**
     * A paint's stroke width is cut to an int, so 2.5 gives 2; a drawable gives its intrinsic
     * height.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 15724, new Class[]{Integer.TYPE, RecyclerView.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.paintProvider != null) {
            return (int) this.paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (this.sizeProvider != null) {
            return this.sizeProvider.getSize(position, parent);
        } else if (this.drawableProvider != null) {
            return this.drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        } else {
            // Reached only when the builder set none of the three providers.
            throw new RuntimeException("failed to get size");
        }
    }

    @Override
    public Rect getDividerBounds(int position, RecyclerView parent, View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), parent, view}, this, changeQuickRedirect, false, 15722, new Class[]{Integer.TYPE, RecyclerView.class, View.class}, Rect.class);
        if (result.isSupported) {
            return (Rect) result.result;
        }
        Rect bounds = new Rect(0, 0, 0, 0);
        int translationX = (int) ViewCompat.getTranslationX(view);
        int translationY = (int) ViewCompat.getTranslationY(view);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: parent width 1080, padding 16 on each side, insets 24 and 24, no translation
        // gives left 40 and right 1040; translationX shifts both ends so the divider follows an
        // item that is being moved.
        bounds.left = parent.getPaddingLeft() + this.insetProvider.getStartInset(position, parent) + translationX;
        bounds.right = ((parent.getWidth() - parent.getPaddingRight()) - this.insetProvider.getEndInset(position, parent)) + translationX;
        int dividerSize = getDividerSize(position, parent);
        // The band type is dividerSize tall. Other types give a zero-height rect shifted by half
        // the size, e.g. size 4 puts it 2px above or below the item bottom.
        if (this.dividerType == DIVIDER_TYPE_BAND) {
            if (this.drawAboveItem) {
                // Band drawn above: with bottom 500, bottomMargin 8 and size 4, the divider spans
                // 504 to 508, inside the item's own area, since no offset is reserved.
                bounds.bottom = (translationY + view.getBottom()) + params.bottomMargin;
                bounds.top = bounds.bottom - dividerSize;
            } else {
                // Band below: the same numbers span 508 to 512, the space reserved by
                // setItemOffsets.
                bounds.top = (translationY + view.getBottom()) + params.bottomMargin;
                bounds.bottom = bounds.top + dividerSize;
            }
        } else if (this.drawAboveItem) {
            bounds.top = (translationY + view.getBottom()) + params.bottomMargin;
            bounds.top -= dividerSize / 2;
            bounds.bottom = bounds.top;
        } else {
            bounds.top = (translationY + view.getBottom()) + params.bottomMargin;
            bounds.top += dividerSize / 2;
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    /**
     * Only the bottom offset is used: zero when drawing above the item, otherwise the divider's
     * size, so items are pushed apart by exactly one divider.
     */
    @Override
    public void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{outRect, new Integer(position), parent}, this, changeQuickRedirect, false, 15723, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.drawAboveItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * Returns pixel insets measured from the parent's padded left and right edges for the divider
     * at a given adapter position.
     */
    public interface InsetProvider {
        int getEndInset(int i, RecyclerView recyclerView);

        int getStartInset(int i, RecyclerView recyclerView);
    }

    public static class Builder extends FlexibleDividerDecoration.FlexibleDividerBuilder<Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Default provider: no inset at either end, so the divider spans the parent's full padded
         * width.
         */
        private InsetProvider insetProvider = new InsetProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getStartInset(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getEndInset(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * validateParams from the base builder runs before the decoration is made, so problems in
         * the builder settings can show up here.
         */
        public HorizontalDividerItemDecoration build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], HorizontalDividerItemDecoration.class);
            if (result.isSupported) {
                return (HorizontalDividerItemDecoration) result.result;
            }
            validateParams();
            return new HorizontalDividerItemDecoration(this);
        }

        /**
         * Replaces any earlier inset provider with one that returns these fixed values for every
         * position.
         */
        public Builder setInsetsPx(final int startPx, final int endPx) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(startPx), new Integer(endPx)}, this, changeQuickRedirect, false, 15725, new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            return setInsetProvider(new InsetProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getStartInset(int position, RecyclerView parent) {
                    return startPx;
                }

                @Override
                public int getEndInset(int position, RecyclerView parent) {
                    return endPx;
                }
            });
        }

        /** The list callers' name for setInsetsPx: pixel insets at the start and end of every divider. */
        public Builder margin(int startPx, int endPx) {
            return setInsetsPx(startPx, endPx);
        }

        /**
         * Uses the same inset at both ends.
         */
        public Builder margin(int horizontalPx) {
            return setInsetsPx(horizontalPx, horizontalPx);
        }

        /** The list callers' name for setInsetsRes. */
        public Builder marginResId(@DimenRes int startRes, @DimenRes int endRes) {
            return setInsetsRes(startRes, endRes);
        }

        public Builder setInsetProvider(InsetProvider insetProvider) {
            this.insetProvider = insetProvider;
            return this;
        }

        /**
         * Turns dimension resources into whole pixel sizes via getDimensionPixelSize, then stores
         * them like setInsetsPx.
         */
        public Builder setInsetsRes(@DimenRes int startRes, @DimenRes int endRes) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(startRes), new Integer(endRes)}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            return setInsetsPx(this.resources.getDimensionPixelSize(startRes), this.resources.getDimensionPixelSize(endRes));
        }
    }

    /** The builder under the name the publisher's and pages' lists use; the same as Builder. */
    public static class HorizontalDividerBuilder extends Builder {
        public HorizontalDividerBuilder(Context context) {
            super(context);
        }
    }
}

/*
 * Draws vertical dividers at the right edge of each RecyclerView item. The Builder gathers paint,
 * size or drawable providers plus a margin provider, runs validateParams in build, and hands its
 * settings to the constructor. getDividerSize picks the width from whichever provider is set.
 * setItemOffsets reserves that width to the right of the item unless the divider is drawn above
 * it. getDividerBounds places a band or line at the item's right edge, inset vertically by the
 * margins and following the child's translation.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MarginProvider marginProvider;

    public static class Builder extends FlexibleDividerBuilder<Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Default margins are zero, so unless a margin method is called, dividers span the
         * parent's full height minus its padding.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getTopMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getBottomMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /** The same pixel margins above and below every divider. */
        public Builder margin(final int topMargin, final int bottomMargin) {
            return marginProvider(new MarginProvider() {
                @Override
                public int getTopMargin(int position, RecyclerView parent) {
                    return topMargin;
                }

                @Override
                public int getBottomMargin(int position, RecyclerView parent) {
                    return bottomMargin;
                }
            });
        }

        /**
         * Uses one value for both the top and bottom margin.
         */
        public Builder margin(int verticalMargin) {
            return margin(verticalMargin, verticalMargin);
        }

        /**
         * Resource IDs are resolved to whole pixel sizes once, when this method is called, not on
         * every layout pass.
         */
        public Builder marginResId(int topMarginId, int bottomMarginId) {
            return margin(this.resources.getDimensionPixelSize(topMarginId), this.resources.getDimensionPixelSize(bottomMarginId));
        }

        public Builder marginResId(int verticalMarginId) {
            return marginResId(verticalMarginId, verticalMarginId);
        }

        /**
         * Replaces any earlier margin setting, so the last margin call made on the builder wins.
         */
        public Builder marginProvider(MarginProvider provider) {
            this.marginProvider = provider;
            return this;
        }

        /**
         * The decoration is constructed from this builder's settings only after validateParams has
         * run.
         */
        public VerticalDividerItemDecoration build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15776, new Class[0], VerticalDividerItemDecoration.class);
            if (result.isSupported) {
                return (VerticalDividerItemDecoration) result.result;
            } else {
                this.validateParams();
                return new VerticalDividerItemDecoration(this);
            }
        }
    }

    /**
     * Providers are tried in a fixed order: paint stroke width, truncated to int, then the size
     * provider, then the drawable's intrinsic width. A paint provider therefore overrides the
     * others, and with none set this throws. Example: a stroke width of 2.7 gives 2.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 15771, new Class[]{Integer.TYPE, RecyclerView.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (this.paintProvider != null) {
            return (int) this.paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (this.sizeProvider != null) {
            return this.sizeProvider.getSize(position, parent);
        } else if (this.drawableProvider != null) {
            return this.drawableProvider.getDrawable(position, parent).getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
    }

    @Override
    public Rect getDividerBounds(int position, RecyclerView parent, View child) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), parent, child}, this, changeQuickRedirect, false, 15769, new Class[]{Integer.TYPE, RecyclerView.class, View.class}, Rect.class);
        if (result.isSupported) {
            return (Rect) result.result;
        } else {
            Rect bounds = new Rect(0, 0, 0, 0);
            // Translations are truncated to int so that dividers follow items that are being
            // animated.
            int translationX = (int) ViewCompat.getTranslationX(child);
            int translationY = (int) ViewCompat.getTranslationY(child);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: parent height 200, padding 10 top and bottom, margins 5 and 5, no
            // translation: top is 15 and bottom is 185.
            bounds.top = parent.getPaddingTop() + this.marginProvider.getTopMargin(position, parent) + translationY;
            bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - this.marginProvider.getBottomMargin(position, parent) + translationY;
            int size = this.getDividerSize(position, parent);
            // The band type fills a rect of divider width; any other type yields a zero-width rect
            // centred half a stroke from the item edge, suited to drawing a line with a paint.
            if (this.dividerType == DIVIDER_TYPE_BAND) {
                // Example with child right 100, right margin 0, size 4: drawn above the item, the
                // band covers 96..100 over the item; otherwise it covers 100..104, inside the
                // offset that setItemOffsets reserved.
                if (this.drawAboveItem) {
                    bounds.right = child.getRight() + params.rightMargin + translationX;
                    bounds.left = bounds.right - size;
                } else {
                    bounds.left = child.getRight() + params.rightMargin + translationX;
                    bounds.right = bounds.left + size;
                }
            } else {
                if (this.drawAboveItem) {
                    // With size 4 the line sits at x 98 when drawn above the item, or 102
                    // otherwise. With an odd size such as 5, integer division gives an offset of
                    // 2.
                    bounds.left = child.getRight() + params.rightMargin - size / 2 + translationX;
                } else {
                    bounds.left = child.getRight() + params.rightMargin + size / 2 + translationX;
                }

                bounds.right = bounds.left;
            }

            return bounds;
        }
    }

    @Override
    public void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{outRect, new Integer(position), parent}, this, changeQuickRedirect, false, 15770, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // When drawn above the item, no space is reserved and the divider overlaps the item.
        // Otherwise the right offset equals the divider size, matching where getDividerBounds
        // places the divider.
        if (this.drawAboveItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, this.getDividerSize(position, parent), 0);
        }
    }

    /**
     * Per-position insets, in pixels, measured from the top and bottom of the parent's padded
     * area.
     */
    public interface MarginProvider {
        int getBottomMargin(int position, RecyclerView parent);

        int getTopMargin(int position, RecyclerView parent);
    }

    /**
     * The paint, size and drawable settings pass to the superclass constructor; only the margin
     * provider is copied here.
     */
    public VerticalDividerItemDecoration(Builder builder) {
        super(builder);
        this.marginProvider = builder.marginProvider;
    }
}

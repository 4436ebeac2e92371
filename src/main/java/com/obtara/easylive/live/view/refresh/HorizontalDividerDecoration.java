/*
 * Draws dividers to the right of RecyclerView items: getDividerBounds places each divider relative
 * to its item, and applyItemOffsets reserves space for it. The width comes from whichever paint,
 * dimension or drawable provider inherited from BaseDividerDecoration is set, and a
 * HorizontalSizeProvider trims the top and bottom ends. HorizontalBuilder gathers the settings,
 * validates them and passes itself to the constructor.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerDecoration extends BaseDividerDecoration {
    private HorizontalSizeProvider sizeProvider;

    protected HorizontalDividerDecoration(HorizontalBuilder builder) {
        super(builder);
        sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View view) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // Translations are added so the divider follows an item that is translated, for example
        // while it is animated.
        int translationY = (int) ViewCompat.getTranslationY(view);
        int translationX = (int) ViewCompat.getTranslationX(view);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // The divider spans the parent's height minus padding and insets; with zero padding and
        // insets on a 500 px parent it covers 0 to 500.
        bounds.top = parent.getPaddingTop() + sizeProvider.getStartInset(position, parent) + translationY;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - sizeProvider.getEndInset(position, parent) + translationY;

        int size = getDividerSize(position, parent);

        // When orientation is 0 the bounds are a size-wide box at the item's right edge: right
        // 100, rightMargin 4 and size 6 give 104 to 110, or 98 to 104 when reversed. Otherwise
        // left equals right, a zero-width line at 107, or at 101 when reversed.
        if (orientation == 0) {
            if (reverse) {
                bounds.right = view.getRight() + params.rightMargin + translationX;
                bounds.left = bounds.right - size;
            } else {
                bounds.left = view.getRight() + params.rightMargin + translationX;
                bounds.right = bounds.left + size;
            }
        } else {
            if (reverse) {
                bounds.left = view.getRight() + params.rightMargin - size / 2 + translationX;
            } else {
                bounds.left = view.getRight() + params.rightMargin + size / 2 + translationX;
            }

            bounds.right = bounds.left;
        }
        return bounds;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reversed layouts reserve no space; otherwise each item gets the divider width added on
        // its right.
        if (reverse) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(position, parent), 0);
        }
    }

    /**
     * Get the size (width) of the divider, taken from the paint, dimension or drawable provider.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        // The paint is checked first, then the dimension, then the drawable; if none is set a
        // RuntimeException is thrown.
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (dimensionProvider != null) {
            return dimensionProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicWidth();
        }
        throw new RuntimeException("failed to get size");
    }

    public interface HorizontalSizeProvider {
        int getStartInset(int position, RecyclerView parent);
        int getEndInset(int position, RecyclerView parent);
    }

    public static class HorizontalBuilder extends BaseDividerDecoration.BaseDividerBuilder<HorizontalBuilder> {

        private HorizontalSizeProvider sizeProvider;

        public HorizontalBuilder(Context context) {
            super(context);
            // The default provider gives zero insets, so dividers cover the full padded height.
            sizeProvider = new HorizontalZeroSizeProvider(this);
        }


        /** Creates the {@link HorizontalDividerDecoration} associated with this builder. */
        public HorizontalDividerDecoration build() {
            validate();
            return new HorizontalDividerDecoration(this);
        }
    }
}

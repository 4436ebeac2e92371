/*
 * Draws dividers below RecyclerView items: getDividerBounds places each divider relative to its
 * item's bottom edge, and applyItemOffsets reserves room for it. The height comes from whichever
 * paint, dimension or drawable provider inherited from BaseDividerDecoration is set, checked in
 * that order, and a VerticalSizeProvider trims the left and right ends. VerticalBuilder collects
 * these settings and defaults the insets to zero, and build validates them before constructing the
 * decoration.
 */
package com.obtara.easylive.live.view.refresh;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class VerticalDividerDecoration extends BaseDividerDecoration {

    private VerticalDividerDecoration.VerticalSizeProvider sizeProvider;

    protected VerticalDividerDecoration(VerticalDividerDecoration.VerticalBuilder builder) {
        super(builder);
        sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View view) {
        Rect bounds = new Rect(0, 0, 0, 0);
        int translationY = (int) ViewCompat.getTranslationY(view);
        int translationX = (int) ViewCompat.getTranslationX(view);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Insets can differ per position; with left padding 16, start inset 8 and translationX 0
        // the divider starts at x 24.
        bounds.left = parent.getPaddingLeft() + sizeProvider.getStartInset(position, parent) + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() - sizeProvider.getEndInset(position, parent) + translationX;

        int size = getDividerSize(position, parent);

        // With orientation 0 the bounds are a size-tall box at the item's bottom plus margin:
        // bottom 200, margin 0 and size 4 give 200 to 204, or 196 to 200 when reversed. Otherwise
        // top equals bottom, a zero-height line at 202, or at 198 when reversed.
        if (orientation == 0) {
            if (reverse) {
                bounds.bottom = view.getBottom() + params.bottomMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = view.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            if (reverse) {
                bounds.top = view.getBottom() + params.bottomMargin - size / 2 + translationY;
            } else {
                bounds.top = view.getBottom() + params.bottomMargin + size / 2 + translationY;
            }

            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reversed layouts get no offset; otherwise each item's bottom is padded by the divider
        // height so the divider does not overlap the next item.
        if (reverse) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * Get the size (height) of the divider, taken from the paint, dimension or drawable provider.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (dimensionProvider != null) {
            return dimensionProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            // A drawable with no intrinsic height reports -1 here.
            return drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        }
        throw new RuntimeException("failed to get size");
    }

    public interface VerticalSizeProvider {
        int getStartInset(int position, RecyclerView parent);
        int getEndInset(int position, RecyclerView parent);
    }

    public static class VerticalBuilder extends BaseDividerDecoration.BaseDividerBuilder<VerticalDividerDecoration.VerticalBuilder> {

        private VerticalDividerDecoration.VerticalSizeProvider sizeProvider;

        public VerticalBuilder(Context context) {
            super(context);
            // Insets are zero by default, so the divider spans the full padded width until a size
            // is set.
            sizeProvider = new VerticalZeroSizeProvider(this);
        }

        /** Sets the start and end insets of the divider. */
        public VerticalDividerDecoration.VerticalBuilder setSize(int dimens_start, int dimens_end) {
            return setSizeProvider(new FixedSizeProvider(this, dimens_start, dimens_end));
        }

        /** Sets the start and end insets of the divider from dimension resources. */
        public VerticalDividerDecoration.VerticalBuilder setSizeRes(int dimensId_start, int dimensId_end) {
            // Resource dimensions are converted to whole pixels before they are used as fixed
            // insets.
            return setSize(resources.getDimensionPixelSize(dimensId_start), resources.getDimensionPixelSize(dimensId_end));
        }


        /**
         * Used when setting the insets of the divider. It allows custom insets for different views.
         *
         * @param sizeProvider The implementation of {@link VerticalDividerDecoration.VerticalSizeProvider}
         * that returns the start and end insets of the divider as a function of the item position.
         */
        public VerticalDividerDecoration.VerticalBuilder setSizeProvider(VerticalDividerDecoration.VerticalSizeProvider sizeProvider) {
            // A null provider is accepted here, but getDividerBounds calls the provider
            // unconditionally, so drawing would then throw NullPointerException.
            this.sizeProvider = sizeProvider;
            return this;
        }

        /** Creates the {@link VerticalDividerDecoration} associated with this builder. */
        public VerticalDividerDecoration build() {
            // validate runs before construction, and the constructor copies the current provider
            // reference, so later setSizeProvider calls do not affect an already built decoration.
            validate();
            return new VerticalDividerDecoration(this);
        }
    }
}

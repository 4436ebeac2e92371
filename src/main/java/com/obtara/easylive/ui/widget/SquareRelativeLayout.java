/*
 * A RelativeLayout that measures itself as a square. It chooses one side from the incoming specs
 * and passes it to the parent measure as an exact size for both axes.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareRelativeLayout extends RelativeLayout {


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!PatchProxy.proxy( new Object[]{ widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 19493, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int size;
            // With neither side bounded, the larger requested size is used.
            if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
                size = Math.max(widthSize, heightSize);
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // When both sides are fixed, the smaller one wins so the square fits inside both.
                size = Math.min(widthSize, heightSize);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                // When only the width is unbounded, the height sets the side.
                size = heightSize;
            } else {
                // Every other combination uses the width. Example: width EXACTLY 300 with height
                // AT_MOST 500 gives 300, and when both are AT_MOST the width is used even if the
                // height is smaller.
                size = widthSize;
            }

            // Children are laid out against the forced square size, not the original specs.
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

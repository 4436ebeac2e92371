package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Measures as a square whose side depends on which dimensions the parent constrains.
 */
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
            // Mode 0 is UNSPECIFIED: with neither side bounded, the larger requested size is used.
            if (widthMode == 0 && heightMode == 0) {
                size = Math.max(widthSize, heightSize);
            } else if (widthMode == 1073741824 && heightMode == 1073741824) {
                size = Math.min(widthSize, heightSize);
            } else if (widthMode == 0) {
                size = heightSize;
            } else {
                size = widthSize;
            }

            // Both specs are forced to EXACTLY with the same size so the children are laid out in
            // a square.
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, 1073741824), MeasureSpec.makeMeasureSpec(size, 1073741824));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * Holds protected drag state for subclasses: a listener, the last touch coordinates, a dragging
 * flag and four bounds. The constructors only forward to RelativeLayout, so this class handles no
 * touches itself.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ELDragMiniPlayerLayout extends RelativeLayout {

    protected DragListener dragListener;

    protected float lastTouchX;
    protected float lastTouchY;

    protected boolean isDragging;

    protected int leftBound;
    protected int topBound;
    protected int rightBound;
    protected int bottomBound;

    public ELDragMiniPlayerLayout(Context context) {
        super(context);
    }

    public ELDragMiniPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ELDragMiniPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

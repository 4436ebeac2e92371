package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tortavio.R;

/**
 * A ScrollView that wraps one vertical content layout, reports scrolls and direction, and can let
 * horizontal drags through.
 */
public class MyScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private Context context;
    private LinearLayout contentLayout;
    private OnScrollListener scrollListener;
    private float totalDx;
    private float totalDy;
    private boolean supportViewPager = false;

    public MyScrollView(Context paramContext) {
        super(paramContext);
        init(paramContext, null);
    }

    public MyScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext, paramAttributeSet);
    }

    public MyScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext, paramAttributeSet);
    }

    protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.scrollListener != null)
            this.scrollListener.onScrolled(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    private void init(Context paramContext, AttributeSet paramAttributeSet) {
        this.context = paramContext;
        setFadingEdgeLength(0);
        setVerticalScrollBarEnabled(false);
        // ScrollView allows one child only, so other views must go into getContentLayout() rather
        // than addView.
        addView(getContentLayout());
        if (paramAttributeSet != null) {
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.PullToRefresh);
            this.supportViewPager = localTypedArray.getBoolean(R.styleable.PullToRefresh_ptrSupportViewPager, false);
            localTypedArray.recycle();
        }
    }

    /**
     * Created lazily on first call. It is vertical, matches the parent's width and wraps its
     * content's height.
     */
    public LinearLayout getContentLayout() {
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            this.contentLayout.setLayoutParams(localLayoutParams);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        return this.contentLayout;
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            // Actions other than down and move pass straight to ScrollView.
            default:
                return super.onInterceptTouchEvent(paramMotionEvent);
            case 0:
                // ACTION_DOWN (0) resets the totals so each gesture is judged on its own;
                // ACTION_MOVE (2) falls through below.
                this.totalDy = 0.0F;
                this.totalDx = 0.0F;
                this.lastX = paramMotionEvent.getX();
                this.lastY = paramMotionEvent.getY();
                return super.onInterceptTouchEvent(paramMotionEvent);
            case 2:
        }
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        float f4 = f2 - this.lastY;
        float f3 = Math.abs(f4);
        // The totals add up absolute per-event distances, so back-and-forth motion still counts.
        // Moves of (+5, +1) then (-5, +1) give totalDx 10 and totalDy 2, so the drag counts as
        // horizontal.
        this.totalDx = (this.totalDx + Math.abs(f1 - this.lastX));
        this.totalDy = (f3 + this.totalDy);
        this.lastX = f1;
        this.lastY = f2;
        if (this.scrollListener != null) {
            // The flag is true when the finger moves up or not at all (dy <= 0).
            this.scrollListener.onScrollDirection(f4, f4 <= 0.0F);
        }
        // mostly horizontal drags are left to a nested ViewPager
        if ((this.supportViewPager) && (this.totalDx > this.totalDy))
            return false;
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    public void setOnScrollListener(OnScrollListener paramOnScrollListener) {
        this.scrollListener = paramOnScrollListener;
    }

    public static abstract interface OnScrollListener {
        public abstract void onScrollDirection(float paramFloat, boolean paramBoolean);

        public abstract void onScrolled(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }
}

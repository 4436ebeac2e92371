/*
 * A ScrollView that creates its own vertical LinearLayout as its single child, passes scroll
 * offsets and per-move vertical direction to one optional listener, and can leave mostly
 * horizontal drags to child views. Every constructor runs init, which stores the context, adds the
 * content layout and reads the ptrSupportViewPager flag. Touch interception keeps the last pointer
 * position and per-gesture totals in fields shared by ACTION_DOWN and ACTION_MOVE.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tortavio.R;

public class MyScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private Context context;
    private LinearLayout contentLayout;
    private OnScrollListener scrollListener;
    private float totalDx;
    private float totalDy;
    private boolean supportViewPager = false;

    public MyScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (this.scrollListener != null)
            this.scrollListener.onScrolled(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * The context must be stored before getContentLayout builds the LinearLayout from it.
     * ScrollView takes one direct child, so callers add content to getContentLayout() rather than
     * to this view.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setFadingEdgeLength(0);
        setVerticalScrollBarEnabled(false);
        addView(getContentLayout());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            this.supportViewPager = typedArray.getBoolean(R.styleable.PullToRefresh_ptrSupportViewPager, false);
            typedArray.recycle();
        }
    }

    /**
     * Creates the holder on the first call and returns the same instance afterwards, full width
     * with its height wrapping its children.
     */
    public LinearLayout getContentLayout() {
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.contentLayout.setLayoutParams(layoutParams);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        return this.contentLayout;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Actions other than DOWN and MOVE, such as UP and CANCEL, get the default handling and
        // leave the totals unchanged.
        switch (event.getAction()) {
            default:
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN resets the totals so each gesture is judged on its own;
                // ACTION_MOVE falls through below.
                this.totalDy = 0.0F;
                this.totalDx = 0.0F;
                this.lastX = event.getX();
                this.lastY = event.getY();
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
        }
        float x = event.getX();
        float y = event.getY();
        float dy = y - this.lastY;
        float absDy = Math.abs(dy);
        // The totals add absolute steps, so back-and-forth motion keeps growing them. Example: a
        // move from (100, 200) to (130, 210) gives totalDx 30, totalDy 10 and dy 10, so upOrStill
        // is false, and with supportViewPager set the event is not intercepted.
        this.totalDx = (this.totalDx + Math.abs(x - this.lastX));
        this.totalDy = (absDy + this.totalDy);
        this.lastX = x;
        this.lastY = y;
        if (this.scrollListener != null) {
            this.scrollListener.onScrollDirection(dy, dy <= 0.0F);
        }
        // mostly horizontal drags are left to a nested ViewPager
        if ((this.supportViewPager) && (this.totalDx > this.totalDy))
            return false;
        return super.onInterceptTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public static abstract interface OnScrollListener {
        /**
         * upOrStill is true when dy is zero or negative, meaning the pointer moved up or did not
         * move vertically.
         */
        public abstract void onScrollDirection(float dy, boolean upOrStill);

        public abstract void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}

package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for cocos2d-x's ResizeLayout (org.cocos2dx.lib): the FrameLayout that holds the GL surface. */
public class ResizeLayout extends FrameLayout {
    private boolean mEnableForceDoLayout = false;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableForceDoLayout(boolean flag) {
        mEnableForceDoLayout = flag;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Requests layout at once; cocos2d-x posts requestLayout and invalidate after a delay.
        if (mEnableForceDoLayout) {
            requestLayout();
        }
    }
}

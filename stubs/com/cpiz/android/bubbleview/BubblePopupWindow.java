package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for BubbleView's BubblePopupWindow (com.cpiz.android.bubbleview): a popup holding a bubble, shown beside
 * an anchor view with the bubble's arrow pointing at it.
 */
public class BubblePopupWindow extends PopupWindow {
    private final BubbleStyle bubbleView;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        setCancelOnTouchOutside(true);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(false);
        setTouchInterceptor(cancel ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        View content = getContentView();
        bubbleView.setArrowDirection(direction);
        bubbleView.setArrowTo(anchor);
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int centerX = location[0] + anchor.getWidth() / 2;
        int centerY = location[1] + anchor.getHeight() / 2;
        int x;
        int y;
        switch (direction) {
            case Up:
                x = centerX - width / 2;
                y = location[1] + anchor.getHeight();
                break;
            case Left:
                x = location[0] + anchor.getWidth();
                y = centerY - height / 2;
                break;
            case Right:
                x = location[0] - width;
                y = centerY - height / 2;
                break;
            // In this stub, Auto and None fall through to the Down placement above the anchor,
            // unlike BubbleView, which chooses the arrow side for Auto from where the anchor lies.
            case Down:
            default:
                x = centerX - width / 2;
                y = location[1] - height;
                break;
        }
        x = Math.max(0, Math.min(x, screenWidth - width));
        if (isShowing()) {
            update(x, y, width, height);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}

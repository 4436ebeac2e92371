/*
 * A small badge label, laid out at the top-right of a FrameLayout, that shows a count or short
 * text on a background drawable, or a plain dot drawable when the value is negative or empty.
 * setTargetView attaches it over another view, wrapping that view in a new FrameLayout when its
 * parent is not already one. The overridden setText hides the badge whenever hideOnNull is set and
 * the text is null or "0", so every setter that changes the text also changes visibility. The
 * gravity and margin accessors cast the layout params to FrameLayout.LayoutParams, which init
 * installs.
 */
package com.obtara.easylive.special.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavio.R;

public class ELBadgeView extends AppCompatTextView {

    /**
     * Read by setText on every text change; when true, null or "0" text makes the badge GONE.
     */
    private boolean hideOnNull = true;

    public ELBadgeView(Context context) {
        this(context, null);
    }

    public ELBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ELBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Installs wrap-content params with TOP|RIGHT gravity when the current params are not
        // FrameLayout params, so later casts in the gravity and margin methods succeed.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            setLayoutParams(lp);
        }
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        // Calling the setter re-applies setText with the flag set, so visibility matches the flag.
        // Then a count of 0 sets the text "0", which starts the badge hidden.
        setHideOnNull(true);
        setBadgeCount(0);
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    /**
     * Parses the current text, so "12" gives 12, while the empty text left by a negative count or
     * a non-numeric label gives null.
     */
    public Integer getBadgeCount() {
        if (getText() == null) {
            return null;
        }
        String value = getText().toString();
        try {
            Integer count = Integer.parseInt(value);
            return count;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getBadgeGravity() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        return lp.gravity;
    }

    public int[] getBadgeMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        return new int[]{
                lp.leftMargin,
                lp.topMargin,
                lp.rightMargin,
                lp.bottomMargin
        };
    }

    public void setBadgeCount(int count) {
        float textSize = getTextSize();
        // Negative counts mean "dot only": the small circle drawable sits above the empty text and
        // the background is cleared.
        if (count < 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.el_badge_point_circle_6, 0, 0);
            setBackgroundResource(0);
            setText("");
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setBackgroundResource(R.drawable.el_badge_point);
            setText(String.valueOf(count));
            if (count < 10) {
                // 调整padding的左右
                int padding = (int) textSize / 2 - 1;
                setPadding(padding, 0, padding, 0);
            }
        }
    }

    /**
     * Same as setBadgeCount, but the dot drawable goes on the right, and counts above 99 are shown
     * as "99".
     */
    public void setBadgeCountRightSide(int count) {
        float textSize = getTextSize();
        if (count < 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.el_badge_point_circle_6, 0);
            setBackgroundResource(0);
            setText("");
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setBackgroundResource(R.drawable.el_badge_point);
            if (count > 99) {
                setText("99");
            } else {
                setText(String.valueOf(count));
                if (count < 10) {
                    int padding = (int) textSize / 2 - 1;
                    setPadding(padding, 0, padding, 0);
                }
            }
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    public void setBadgeMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are taken in dp and converted to pixels before being stored on the layout
        // params.
        lp.leftMargin = dipToPx(leftMargin);
        lp.topMargin = dipToPx(topMargin);
        lp.rightMargin = dipToPx(rightMargin);
        lp.bottomMargin = dipToPx(bottomMargin);
        setLayoutParams(lp);
    }

    public void setBadgeMargin(int dipMargin) {
        setBadgeMargin(dipMargin, dipMargin, dipMargin, dipMargin);
    }

    public void setBadgeText(String text) {
        float textSize = getTextSize();
        // Null or empty text shows the dot drawable instead of a label; otherwise text of one
        // character gets the same side padding as a single digit.
        if (TextUtils.isEmpty(text)) {
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.el_badge_point_circle_6, 0, 0);
            setBackgroundResource(0);
            setText("");
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setBackgroundResource(R.drawable.el_badge_point);
            setText(text);
            if (text.length() < 2) {
                int padding = (int) textSize / 2 - 1;
                setPadding(padding, 0, padding, 0);
            }
        }
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-setting the current text runs the override below, so a changed flag updates
        // visibility at once.
        setText(getText());
    }

    public void setTargetView(TabWidget target, int tabIndex) {
        View tabView = target.getChildTabViewAt(tabIndex);
        setTargetView(tabView);
    }

    public void setTargetView(View target) {
        // Detaches from any current parent first, so calling this again moves the badge instead of
        // adding it twice; a null target just leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // The badge is added last, so it is drawn above the target, and clipping is turned off so
        // it can extend past the container's bounds.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).setClipChildren(false);
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // Index and layout params are read before the swap, so the new FrameLayout takes the
            // target's exact place and size in the original parent.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            badgeContainer.setClipChildren(false);
            badgeContainer.addView(this);
        } else if (target.getParent() == null) {
            // A target with no parent gives nowhere to overlay the badge, so it stays unattached.
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the exact text "0" or null hides the badge; the empty text from the dot mode keeps
        // it visible.
        if (isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0"))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    private int dipToPx(float dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: at density 1.5, 5dp gives 7.5 + 0.5 = 8px.
        return (int) (dip * scale + 0.5f);
    }
}

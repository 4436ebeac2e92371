/*
 * Builds its five children in code inside a RelativeLayout: back icon, left text, centred title,
 * right text and right image, the last two sharing the right-edge slot. Callers set it up either
 * through setSimpleMode, which resets visibility and fills the sides from ActionItem objects, or
 * through single setters for text, icons, colours and listeners. onMeasure measures a second time
 * when needed, so the title's equal side margins clear whatever is shown on either side. Hosted in
 * a Toolbar, it clears the toolbar's own title after attaching.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obtara.easylive.model.ActionItem;

/**
 * Title bar of the toolbar: a left text and a back button beside it on the left, the title in the middle,
 * a text or image action on the right.
 */
public class MyTitleBar extends RelativeLayout {

    private final ImageView backView;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final ImageView rightImage;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels via dp(); the same horizontal padding goes on the back icon, the left
        // text and both right views.
        int padding = dp(12);

        backView = new ImageView(context);
        backView.setId(View.generateViewId());
        backView.setImageResource(android.R.drawable.ic_menu_revert);
        backView.setPadding(padding, 0, padding, 0);
        // Until it gets its own listener, a tap on the back view does what the left text does, unless a
        // screen made the left text INVISIBLE so that it cannot be closed (binding a phone).
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftView.getVisibility() != INVISIBLE) {
                    // callOnClick runs the left text's listener directly, even while that text is
                    // GONE as it starts; with no listener set, it does nothing.
                    leftView.callOnClick();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(backView, backParams);

        leftView = textView(context, 15);
        // The left text needs an id because backParams anchors on it just below through RIGHT_OF.
        leftView.setId(View.generateViewId());
        leftView.setPadding(padding, 0, padding, 0);
        // Starts GONE; setSimpleMode with a left item is what shows it.
        leftView.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);
        // The back view stands beside the left text, or at the left edge while the text is gone.
        backParams.addRule(RIGHT_OF, leftView.getId());

        titleView = textView(context, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        // Single line with end ellipsis, so once onMeasure sets its margins a long title ends in
        // an ellipsis before the side views.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = textView(context, 15);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        rightImage = new ImageView(context);
        rightImage.setPadding(padding, 0, padding, 0);
        rightImage.setVisibility(GONE);
        // A copy of rightParams keeps the ALIGN_PARENT_RIGHT rule, so the image sits where the
        // right text sits; as a separate object, a later change to one does not move the other.
        addView(rightImage, new LayoutParams(rightParams));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The centred title keeps equal margins that clear the icons on both sides, so a long title ends
        // before the left icons and the right action instead of lying over them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        // The left side adds leftView and backView because they stand side by side; the right side
        // takes the wider of rightView and rightImage because they overlap. With back 48px, left
        // text gone and right text 120px, side = max(48, 120) = 120, so both margins become 120
        // and the title stays centred.
        int side = Math.max(shownWidth(leftView) + shownWidth(backView), Math.max(shownWidth(rightView), shownWidth(rightImage)));
        // The first measure supplies current child widths. The second runs only when the margins
        // changed, so a layout that is already settled is measured once per pass.
        if (titleParams.leftMargin != side || titleParams.rightMargin != side) {
            titleParams.leftMargin = titleParams.rightMargin = side;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int shownWidth(View view) {
        // GONE takes no room and counts 0. INVISIBLE keeps its measured width, so a left text
        // hidden that way still reserves space beside the title.
        return view.getVisibility() == GONE ? 0 : view.getMeasuredWidth();
    }

    private TextView textView(Context context, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This bar holds the title: the toolbar's own (the activity's label) would lie 0 wide beside it.
        // Removed after the toolbar has attached its children, not while it walks them.
        if (getParent() instanceof Toolbar) {
            final Toolbar toolbar = (Toolbar) getParent();
            post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setTitle(null);
                }
            });
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.625, 12dp is 31.5 + 0.5 = 32px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getLeftView() {
        return leftView;
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setSimpleMode(String title) {
        // Leaves only the back icon and the title showing. Listeners set earlier on the hidden
        // views stay in place.
        setTitleText(title);
        backView.setVisibility(VISIBLE);
        leftView.setVisibility(GONE);
        rightView.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    public void setSimpleMode(String title, ActionItem right) {
        setSimpleMode(title);
        applyRight(right);
    }

    public void setSimpleMode(String title, ActionItem left, ActionItem right) {
        setSimpleMode(title);
        if (left != null) {
            // A left item replaces the back icon. Its resId becomes the left compound drawable,
            // and 0 gives no drawable.
            backView.setVisibility(GONE);
            leftView.setVisibility(VISIBLE);
            leftView.setText(left.text);
            leftView.setCompoundDrawablesWithIntrinsicBounds(left.resId, 0, 0, 0);
            // Replaces the left text's listener; the back icon is GONE meanwhile, so its
            // forwarding listener is not reached.
            leftView.setOnClickListener(left.clickListener);
        }
        applyRight(right);
    }

    private void applyRight(ActionItem right) {
        // A null item leaves both right views as setSimpleMode left them, hidden.
        if (right == null) {
            return;
        }
        // Only the text view is shown; rightImage stays GONE.
        rightView.setVisibility(VISIBLE);
        rightView.setText(right.text);
        rightView.setCompoundDrawablesWithIntrinsicBounds(right.resId, 0, 0, 0);
        rightView.setOnClickListener(right.clickListener);
        // A null long-click listener in the item clears any earlier one.
        rightView.setOnLongClickListener(right.longClickListener);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBarBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
        // Shows the back icon even if a left item had hidden it.
        backView.setVisibility(VISIBLE);
    }

    /**
     * Same as setBackIcon.
     */
    public void setLeftImage(int resId) {
        setBackIcon(resId);
    }

    /**
     * Same as setBackIcon.
     */
    public void setLeftIcon(int resId) {
        setBackIcon(resId);
    }

    public void setBackClickListener(OnClickListener listener) {
        // Replaces the back icon's forwarding listener. From then on both views run this listener,
        // whatever the left text's visibility.
        backView.setOnClickListener(listener);
        leftView.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setLeftViewListener(OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setOnCloseListener(OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
        // Shows the text; rightImage keeps its current visibility.
        rightView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightViewTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightTextSize(float sp) {
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        // Hides the right text so only the image fills the shared right slot.
        rightView.setVisibility(GONE);
    }

    public void setRightClickListener(OnClickListener listener) {
        // Set on both right views, so the listener fires whichever one is showing.
        rightView.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }

    public void setRightViewListener(OnClickListener listener) {
        setRightClickListener(listener);
    }
}

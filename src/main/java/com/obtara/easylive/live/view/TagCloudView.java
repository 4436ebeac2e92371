/*
 * Lays out a list of text tags either wrapped across rows or on one row that ends in an optional
 * "more" label and an arrow image. setTags builds one inflated TextView per string and marks it
 * with the view tag 1, which is how later passes tell tags apart from the end views. All placement
 * happens inside onMeasure. addEndViews refreshes the end views, then layoutSingleLine or
 * layoutWrapped calls layout() on each child and returns the content height. The cached width and
 * end-view sizes are shared state between these passes, so addEndViews must run before the
 * single-line pass.
 */
package com.obtara.easylive.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TagCloudView extends ViewGroup {

    //自定义默认参数
    private static final int DEFAULT_TAG_BACKGROUND = R.drawable.el_tag_background;
    private static final int DEFAULT_TAG_LAYOUT = R.layout.el_item_tag;
    private static final int DEFAULT_ARROW_DRAWABLE = R.drawable.el_arrow;

    /**
     * Spec sizes from the latest onMeasure. Both layout passes treat width as the room available
     * for tags.
     */
    private int width;
    private int height;
    /**
     * Measured arrow size, cached by addEndViews. It keeps its last value when the arrow is not
     * shown.
     */
    private int rightImgWidth;
    private int rightImgHeight;
    private ImageView rightImgView = null;
    /**
     * Zero means the single-line pass reserves no room for the end label. layoutSingleLine resets
     * it to zero when all tags fit.
     */
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    private TextView endTextView = null;
    /**
     * Held by reference, not copied, and read later by the click handlers.
     */
    private List<String> tags;
    private LayoutInflater inflater;
    private OnTagClickListener tagClickListener;

    //解析自定义属性
    private float textSize;
    private ColorStateList textColor;
    private int itemBackgroundResId;
    private int borderSpacing;
    private int itemBorderHorizontal;
    private int itemBorderVertical;
    private boolean canTagClick;
    private int rightResId;
    private boolean singleLine;
    private boolean showRightImg;
    private boolean showEndText;
    private String endText;
    private int tagResId;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are 14 sp text, opaque white text, 6 px spacing, and 8 px horizontal and
     * 5 px vertical item padding. Clicks are on, the arrow and end label are shown, and the view
     * is multi-line.
     */
    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        // defStyleAttr is passed as both the default style attribute and the default style
        // resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        //解析
        textSize = typedArray.getInteger(R.styleable.TagCloudView_tcvTextSize, 14);
        textColor = typedArray.getColorStateList(R.styleable.TagCloudView_tcvTextColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFFFFFFFF);
        }
        itemBackgroundResId = typedArray.getResourceId(R.styleable.TagCloudView_tcvBackground, DEFAULT_TAG_BACKGROUND);
        borderSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorder, 6);
        itemBorderHorizontal = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, 8);
        itemBorderVertical = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, 5);
        canTagClick = typedArray.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, true);
        rightResId = typedArray.getResourceId(R.styleable.TagCloudView_tcvRightResId, DEFAULT_ARROW_DRAWABLE);
        singleLine = typedArray.getBoolean(R.styleable.TagCloudView_tcvSingleLine, false);
        showRightImg = typedArray.getBoolean(R.styleable.TagCloudView_tcvShowRightImg, true);
        showEndText = typedArray.getBoolean(R.styleable.TagCloudView_tcvShowEndText, true);
        endText = typedArray.getString(R.styleable.TagCloudView_tcvEndText);
        tagResId = typedArray.getResourceId(R.styleable.TagCloudView_tcvTagResId, DEFAULT_TAG_LAYOUT);

        typedArray.recycle();
    }

    private void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * An index at or past the child count is ignored. A negative index clears every selection and
     * selects nothing, since no child position matches it.
     */
    public void setCurSelectIndex(int index) {
        if (getChildCount() > index) {
            clearSelection();
            for (int i = 0; i < getChildCount(); i++) {
                if (i == index) {
                    getChildAt(index).setSelected(true);
                    break;
                }
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String tag);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canTagClick && singleLine)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces all children, end views included, with fresh tag views. A null or empty list leaves
     * the view empty.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                final int position = i;
                final List<String> temp = this.tags;
                // Inflated without a parent, so explicit wrap-content params are set below.
                TextView tag = (TextView) inflater.inflate(tagResId, null);

                // A custom tag layout keeps its own background, size and colour.
                if (tagResId == DEFAULT_TAG_LAYOUT) {
                    tag.setBackgroundResource(itemBackgroundResId);
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tag.setTextColor(textColor);
                }

                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tag.setLayoutParams(layoutParams);
                tag.setText(this.tags.get(i));
                // The marker 1 is what getTextTotalWidth, addEndViews and layoutSingleLine check
                // to recognise a tag.
                tag.setTag(1);
                tag.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Because the list is shared by reference, the size check guards against
                        // it having shrunk since this view was built.
                        if (tagClickListener != null && temp.size() > position) {
                            tagClickListener.onTagClick(position, temp.get(position));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                this.addView(tag);
            }
        }
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    /**
     * Only runs in single-line mode. The end views of an earlier measure pass are removed first.
     * Each view is measured with the parent's specs and its size cached before it is added, so
     * the single-line pass can reserve room for it.
     */
    private void addEndViews(int widthMeasureSpec, int heightMeasureSpec) {
        if (!singleLine) return;
        // Walks backwards so removing a child does not shift the ones still to visit.
        // removeViewInLayout avoids requesting another layout while measuring.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view.getTag() == null || ((Integer) view.getTag()) != 1)
                removeViewInLayout(view);
        }
        if (showRightImg) {
            rightImgView = new ImageView(getContext());
            rightImgView.setImageResource(rightResId);
            rightImgView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rightImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            measureChild(rightImgView, widthMeasureSpec, heightMeasureSpec);
            rightImgWidth = rightImgView.getMeasuredWidth();
            rightImgHeight = rightImgView.getMeasuredHeight();
            addView(rightImgView);
        }
        if (showEndText) {
            endTextView = (TextView) inflater.inflate(tagResId, null);
            if (tagResId == DEFAULT_TAG_LAYOUT) {
                endTextView.setBackgroundResource(itemBackgroundResId);
                endTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                endTextView.setTextColor(textColor);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            endTextView.setLayoutParams(layoutParams);
            // A null or empty end text falls back to an ellipsis padded with spaces.
            endTextView.setText((endText != null && !endText.equals("")) ? endText : " … ");
            measureChild(endTextView, widthMeasureSpec, heightMeasureSpec);
            endTextHeight = endTextView.getMeasuredHeight();
            endTextWidth = endTextView.getMeasuredWidth();
            addView(endTextView);
            endTextView.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Sums measured tag widths, each plus borderSpacing, then adds padding on both sides. Two 40
     * px tags with 6 px spacing and 8 px padding give 46 + 46 + 16 = 108.
     */
    private int getTextTotalWidth() {
        if (getChildCount() == 0)
            return 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getTag() != null && ((Integer) view.getTag()) == 1)
                width += (view.getMeasuredWidth() + borderSpacing);
        }
        return width + itemBorderHorizontal * 2;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the spec size whatever its mode. Height is the spec size only when
        // EXACTLY, otherwise the content height computed below.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int initialY = itemBorderVertical;
        // Tags are measured here. The end views are added afterwards and measured inside
        // addEndViews.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        addEndViews(widthMeasureSpec, heightMeasureSpec);
        // Children are positioned during this measure pass, and the returned bottom edge becomes
        // the content height.
        int contentHeight = singleLine ? layoutSingleLine(0, initialY) : layoutWrapped(0, initialY);

        // 根据子View确定宽高
        setMeasuredDimension(width,
                heightMode == MeasureSpec.EXACTLY
                        ? height
                        : contentHeight);
    }

    /**
     * Left empty because positions are already assigned in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }


    /**
     * currentX tracks the right edge of the last tag and currentY the bottom of the current row.
     * With width 100, spacing 6, padding 8 and 40 px tags, the first tag spans 14 to 54. The
     * second pushes currentX to 92, and 92 + 14 > 100 wraps it to a new row at 14 to 54.
     */
    private int layoutWrapped(int currentX, int currentY) {
        // 开始布局childView
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            currentX = currentX + childWidth + borderSpacing;
            if (i == 0) {// 第一行第一个
                currentY = childHeight + borderSpacing;
            }
            // Wraps when the tag's right edge plus padding and one more spacing would pass the
            // width.
            if (currentX + itemBorderHorizontal + borderSpacing > width) {// 末尾空间 是否足够容纳下一个item
                currentY = currentY + itemBorderVertical + childHeight;
                currentX = borderSpacing + childWidth;
                childView.layout(borderSpacing + itemBorderHorizontal, currentY - childHeight, currentX + itemBorderHorizontal, currentY);
            } else {
                childView.layout(currentX - childWidth + itemBorderHorizontal, currentY - childHeight, currentX + itemBorderHorizontal, currentY);
            }
        }
        // Adds bottom spacing below the last row.
        currentY = currentY + borderSpacing;
        return currentY;
    }

    /**
     * Places tags left to right and stops at the first one that would not leave room for the end
     * label and arrow. The arrow is pinned to the right edge.
     */
    private int layoutSingleLine(int currentX, int currentY) {
        currentX = currentX + borderSpacing;
        int textTotalWidth = getTextTotalWidth();
        // If every tag fits beside the arrow, the end label is dropped from placement and its
        // width is no longer reserved.
        if (textTotalWidth < width - rightImgWidth) {
            endTextView = null;
            endTextWidth = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            if (i == 0) {// 第一个
                currentX = currentX + childWidth;
                currentY = borderSpacing + childHeight;
            } else {
                currentX = currentX + itemBorderHorizontal + childWidth;
            }

            if (childView.getTag() != null && ((Integer) childView.getTag() == 1)) {
                // With width 300, spacing 6, padding 8, a 40 px end label and a 20 px arrow, a tag
                // whose right edge reaches 220 stops the row, since 220 + 8 + 12 + 40 + 20 = 300.
                if ((currentX + itemBorderHorizontal + borderSpacing + borderSpacing + endTextWidth + rightImgWidth) >= width) {
                    // Steps currentX back so the end label starts just after the last placed tag.
                    currentX = currentX - childWidth - borderSpacing;
                    break;
                } else {
                    childView.layout(currentX - childWidth + itemBorderVertical, currentY - childHeight, currentX + itemBorderVertical, currentY);
                }

            }
        }
        if (endTextView != null) {
            // The end label shares the bottom edge of the tag row.
            endTextView.layout(currentX + borderSpacing + itemBorderVertical, currentY - endTextHeight, currentX + borderSpacing + itemBorderVertical + endTextWidth, currentY);
        }
        currentY = currentY + borderSpacing;
        if (rightImgView != null) {
            // Centres the arrow vertically in the row height. A row bottom of 40 and a 20 px arrow
            // give top 10 and bottom 30.
            rightImgView.layout(width - rightImgWidth - borderSpacing, (currentY - rightImgHeight) / 2, width - borderSpacing, (currentY - rightImgHeight) / 2 + rightImgHeight);
        }
        return currentY;

    }
}

/*
 * Lays out four children in a fixed arrangement. Child 0 is a bubble drawn above a row in which
 * child 1 sits at the left edge, child 2 at the right edge, and child 3, a ProgressBar, is
 * centered between them. onMeasure sizes the row so the bar fits between two slots as wide as the
 * wider label, and adds the bubble and row heights. onLayout then places the row under the bubble
 * and slides the bubble horizontally to sit over the bar's current progress. Children past index 3
 * are measured but neither counted in the size nor placed.
 */
package com.obtara.easylive.pages.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProgressBarWithBubbleLayout extends ViewGroup {

    public ProgressBarWithBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ProgressBarWithBubbleLayout(Context context) {
        super(context, null);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 17577, new Class[]{AttributeSet.class}, LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // Children inflated from XML get MarginLayoutParams, which onMeasure and onLayout cast
        // without checking.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (changed ? 1 : 0)), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 17576, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Fewer than four children throws, because child 3 is read as the ProgressBar.
        if(getChildCount() < 4) {
            throw new RuntimeException(getClass().getSimpleName() + " 's sub view size should > 3");
        }

        View childView;
        MarginLayoutParams marginLayoutParams;
        View tv1 = getChildAt(0);
        int tv1Width1 = tv1.getMeasuredWidth();
        int tv1Height1 = tv1.getMeasuredHeight();
        ProgressBar progressBar = (ProgressBar) getChildAt(3);
        int progressBarWidth1 = progressBar.getMeasuredWidth();
        int progressBarHeight1 = progressBar.getMeasuredHeight();
        marginLayoutParams = (MarginLayoutParams) tv1.getLayoutParams();
        // The bubble's height plus its top margin, the top edge of the label row.
        int labelRowTop = tv1Height1 + marginLayoutParams.topMargin;

        childView = getChildAt(1);
        int tv2Width1 = childView.getMeasuredWidth();
        int tv2Height1 = childView.getMeasuredHeight();
        marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
        int tv2Left = marginLayoutParams.leftMargin;
        int tv2Top = labelRowTop + marginLayoutParams.topMargin;
        childView.layout(tv2Left, tv2Top, tv2Left + tv2Width1, tv2Top + tv2Height1);

        childView = getChildAt(2);
        int tv3Width1 = childView.getMeasuredWidth();
        int tv3Height1 = childView.getMeasuredHeight();
        marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
        // The right label's right edge sits its right margin in from this view's width.
        int tv3Right = getWidth() - marginLayoutParams.rightMargin;
        int childTop = labelRowTop + marginLayoutParams.topMargin;
        childView.layout(tv3Right - tv3Width1, childTop, tv3Right, childTop + tv3Height1);

        marginLayoutParams = (MarginLayoutParams) progressBar.getLayoutParams();
        // Centers the bar horizontally between its margins: a width of 400, margins of 10 and a
        // 260-wide bar give 10 + (400 - 20 - 260) / 2 = 70.
        int progressLeft = marginLayoutParams.leftMargin + (getWidth() - marginLayoutParams.leftMargin - marginLayoutParams.rightMargin - progressBarWidth1) / 2;
        // Centers the bar vertically against the taller label's measured height (margins
        // excluded), offset by the bar's own top margin.
        int progressTop = labelRowTop + marginLayoutParams.topMargin + (Math.max(tv2Height1, tv3Height1) - progressBarHeight1)/2;
        // The bottom edge is progressTop plus the measured height, so the bar keeps its measured
        // height.
        progressBar.layout(progressLeft , progressTop, progressLeft + progressBarWidth1, progressTop + progressBarHeight1);

        marginLayoutParams = (MarginLayoutParams) tv1.getLayoutParams();
        tv2Top = 0;
        // Puts the bubble's center over the filled end of the bar, shifted by the bubble's left
        // margin. The product is taken as long to avoid int overflow, and a max of 0 is treated as
        // 1. Example: progressLeft 70, bar width 260, progress 50 of 100 and a 40-wide bubble give
        // 70 + 130 - 20 = 180.
        tv2Left = progressLeft + marginLayoutParams.leftMargin + (int) ((long) progressBar.getProgress() * progressBarWidth1 / (progressBar.getMax() == 0 ? 1 :progressBar.getMax())) - tv1Width1 / 2;
        // The top is the bubble's top margin and the bottom is labelRowTop, so the bubble keeps
        // its measured height.
        tv1.layout(tv2Left, tv2Top + marginLayoutParams.topMargin, tv2Left + tv1Width1, labelRowTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17575, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        int maxWidth = 0;
        int allHeight = 0;
        int sub23Width = 0;
        int tmpH = 0;
        int lastH = 0;
        int lastW = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is first measured against the parent's full specs; only the bar may be
        // measured again below, with a narrower width.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int childWidthMode;
            int childHeightMode;

            switch (i) {
                case 0:
                    lastW = childWidth + lp.leftMargin + lp.rightMargin;
                    lastH = childHeight + lp.topMargin + lp.bottomMargin;
                    maxWidth = Math.max(maxWidth, lastW);
                    allHeight += lastH;
                    break;
                case 1:
                    lastW = childWidth + lp.leftMargin + lp.rightMargin;
                    tmpH = childHeight + lp.topMargin + lp.bottomMargin;
                    // sub23Width tracks the wider of the two labels with margins; that width is
                    // reserved on both sides so the bar stays centered.
                    sub23Width = Math.max(lastW, sub23Width);
                    break;
                case 2:
                    lastW = childWidth + lp.leftMargin + lp.rightMargin;
                    lastH = childHeight + lp.topMargin + lp.bottomMargin;
                    sub23Width = Math.max(lastW, sub23Width);
                    tmpH = Math.max(tmpH, lastH);
                    break;
                case 3:
                    // Room left for the bar once both label slots and the bar's margins are taken.
                    // For example, a width of 400 with labels of 60 and 50 and bar margins of 10
                    // each leaves 400 - 120 - 20 = 260.
                    int availableW = widthSize - sub23Width * 2 - lp.leftMargin - lp.rightMargin;

                    // A MATCH_PARENT bar is remeasured to exactly the room left, and anything else
                    // to at most that room; the height spec uses the row height tmpH the same way.
                    childWidthMode = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    childHeightMode = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    tmpH = Math.max(tmpH, childHeight + lp.topMargin + lp.bottomMargin);
                    // The bar is remeasured only if it overflows; a bar that already fits keeps
                    // its first measurement.
                    if(childWidth + lp.leftMargin + lp.rightMargin > availableW) {
                        measureChild(view,
                                MeasureSpec.makeMeasureSpec(
                                        availableW,
                                        childWidthMode),
                                MeasureSpec.makeMeasureSpec(
                                        tmpH,
                                        childHeightMode));
                    }
                    // The row width counts the widest label on both sides plus the bar.
                    lastW = sub23Width * 2 + view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    maxWidth = Math.max(maxWidth,lastW);
                    allHeight += tmpH;
            }
        }

        // An EXACTLY spec wins; otherwise both AT_MOST and UNSPECIFIED use the computed content
        // size, which is not capped to the AT_MOST size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : allHeight);
    }


    public static ChangeQuickRedirect changeQuickRedirect;
}

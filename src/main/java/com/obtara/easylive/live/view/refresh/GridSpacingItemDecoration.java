/*
 * Gives each RecyclerView grid cell offsets so that `spacing` is split evenly between columns,
 * with the outer left/right edges and the top row each getting spacing or not. getItemOffsets
 * first turns the adapter position into an index within the grid by skipping or shifting header
 * and footer-mode positions. It then takes the column as that index modulo spanCount and picks one
 * of four formulas from includeEdge and includeTop.
 */
package com.obtara.easylive.live.view.refresh;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean includeTop;
    /**
     * Count subtracted from every position after the skipped position 0 when hasHeader is set;
     * fixed at 1.
     */
    private int headerItemCount = 1;
    // 是否有头部。
    private boolean hasHeader;
    // 是否有尾部。
    private boolean hasFooter;

    /**
     * In footer mode, the number of cells in the first block, which sits between skipped positions
     * 0 and extraCount + 1.
     */
    private int extraCount;

    /**
     * includeTop is copied from includeEdge here, so this constructor turns side and top spacing
     * on or off together.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeEdge;
        this.hasHeader = hasHeader;
    }


    public void setExtraCount(int count) {
        this.extraCount = count;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeTop, boolean includeEdge, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.hasHeader = hasHeader;

    }

    /**
     * The leading boolean keeps this signature apart from the five-argument hasHeader constructor;
     * hasHeader stays false.
     */
    public GridSpacingItemDecoration(boolean hasFoot,int spanCount, int spacing, boolean includeTop, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.hasFooter = hasFoot;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 15721, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            if (itemPosition == 0) {
                //头部不处理
                return;
            } else {
                itemPosition -= headerItemCount;
            }

        }
        // Example with extraCount 4: positions 1..4 become 0..3, 5 is skipped, and 6 becomes 0
        // again, so the second block also starts at column 0.
        if (hasFooter) {
            //第0项和第extraCount+1项不处理
            if (itemPosition == 0 || itemPosition == extraCount + 1) {
                return;
            } else if (itemPosition < (extraCount + 1)) {
                itemPosition--;
            } else {
                itemPosition -= extraCount + 2;
            }

        }
        // With spanCount 3 and spacing 30, both edge branches give left/right of 30/10, 20/20 and
        // 10/30 for columns 0, 1 and 2: 40 per cell and 30 at each gap and edge.
        int column = itemPosition % spanCount;
        if (includeEdge && includeTop) {
            // 左侧顶部有padding
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else if (!includeEdge && !includeTop) {
            // 左侧顶部不保留padding
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = spacing;
            }
        } else if (includeEdge && !includeTop) {
            //左侧有padding，顶部无padding
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = spacing;
            }
        } else if (!includeEdge && includeTop) {
            // 左侧无padding，顶部有padding
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}

/*
 * Connects RecyclerView's ItemTouchHelper to a GiftWallTouchListener. It picks the allowed drag
 * and swipe directions from the list's layout manager, then passes moves, selection changes and
 * swipes to the listener as adapter positions or action states. Long-press drag and swiping are
 * both off until the setters turn them on. ItemTouchHelper reads these two switches through
 * isLongPressDragEnabled and isItemViewSwipeEnabled. The getMovementFlags, onMove,
 * onSelectedChanged and onSwiped hooks first let a PatchProxy redirect handle the call, and return
 * early when it does.
 */
package com.obtara.easylive.live.giftwall;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ElItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both switches start false, so ItemTouchHelper starts no drag or swipe gesture until a setter
     * enables it.
     */
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;
    private final GiftWallTouchListener giftWallListener;

    public void setLongPressDragEnabled(boolean enable) {
        longPressDragEnabled = enable;
    }

    public void setSwipeEnabled(boolean enable) {
        swipeEnabled = enable;
    }

    public ElItemTouchHelperCallback(GiftWallTouchListener listener) {
        giftWallListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 9827, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first, or
        // grids would fall into the linear branch. A grid may be dragged in all four directions,
        // and its swipe flags are 0, so grids never swipe even when swipeEnabled is true.
        if (layoutManager instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int dragFlags = 0;
            int swipeFlags = 0;
            // Drag runs along the list's axis and swipe runs across it. For a horizontal list,
            // drag is left/right and swipe is up/down; a vertical list is the reverse.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            // If the orientation matched neither constant, both flags stay 0 and the item cannot
            // move.
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none, gets 0: no drag and no swipe.
        return 0;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 9828, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Returning true tells ItemTouchHelper the item now sits at the target position. This
        // class changes no data itself; the listener receives only the two adapter positions.
        giftWallListener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (PatchProxy.proxy(new Object[]{viewHolder, actionState}, this, changeQuickRedirect, false, 9830, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The base handling runs before the listener is told. When a gesture ends, ItemTouchHelper
        // calls this with ACTION_STATE_IDLE and a null holder, so the listener gets only the
        // state.
        super.onSelectedChanged(viewHolder, actionState);
        giftWallListener.onItemSelected(actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (PatchProxy.proxy(new Object[]{viewHolder, direction}, this, changeQuickRedirect, false, 9829, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The swipe direction is dropped; the listener learns only which adapter position was
        // swiped.
        giftWallListener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}

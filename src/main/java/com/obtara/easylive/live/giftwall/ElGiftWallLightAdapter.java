/*
 * Feeds a RecyclerView with gift-wall light entries and mirrors touch callbacks onto its own list.
 * setGifts replaces the whole list. onMove swaps entries and remembers the last drop slot.
 * onItemSelected with state 0 then reports that slot and its gift id once through
 * GiftWallActionListener, and onItemSwiped removes an entry. Each holder keeps the gift it last
 * bound, so taps on the item or its naming area report that gift. Most methods first call
 * PatchProxy.proxy and run their own body only when its result is not supported.
 */
package com.obtara.easylive.live.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ElGiftWallLightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElGiftWallLightAdapter extends RecyclerView.Adapter implements GiftWallTouchListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in the adapter; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setGifts copies the caller's entries into this list, so the swaps and removals made here
     * never change the caller's list.
     */
    private List<ElGiftWallLightInfo> gifts = new ArrayList<>();
    private GiftWallActionListener listener;
    /**
     * A value of -1 means no drag result is pending; onMove sets it and onItemSelected reads it
     * and resets it.
     */
    private int targetPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9618, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        // When the proxy result is supported, its holder is returned as is; otherwise the row is
        // inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return result.isSupported ? (RecyclerView.ViewHolder) result.result : new ElGiftWallItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_gift_wall_light_gift_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9619, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ElGiftWallItemViewHolder) holder).bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9620, new Class[0], Integer.TYPE);
        return result.isSupported ? (Integer) result.result : gifts != null ? gifts.size() : 0;
    }

    public void setGifts(List<ElGiftWallLightInfo> gifts) {
        if (!PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 9621, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.gifts.clear();
            // The list is cleared and refilled in place, then fully redrawn; a pending
            // targetPosition is left as it was.
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSwiped(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9623, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The entry is removed before notifying, so RecyclerView sees the smaller size when it
            // animates the removal.
            gifts.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (!PatchProxy.proxy(new Object[]{new Integer(fromPosition), new Integer(toPosition)}, this, changeQuickRedirect, false, 9622, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Each call overwrites the slot, so a long drag keeps only its last target. For
            // example, calls (0,1) then (1,2) on A,B,C give B,A,C and then B,C,A, with
            // targetPosition 2 holding A, the dragged gift.
            targetPosition = toPosition;
            KTVLog.d("gyc_wall", "onMove=========================");
            KTVLog.d("gyc_wall", "onMove from:" + fromPosition + ",giftname:" + gifts.get(fromPosition).getGiftName());
            KTVLog.d("gyc_wall", "onMove to:" + toPosition + ",giftname:" + gifts.get(toPosition).getGiftName());
            KTVLog.d("gyc_wall", "onMove=========================");
            // Only the two slots are exchanged, which matches one-step moves. Logging happens
            // before the swap, so the logged names are the ones before the move.
            Collections.swap(gifts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemSelected(int actionState) {
        if (!PatchProxy.proxy(new Object[]{new Integer(actionState)}, this, changeQuickRedirect, false, 9624, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            KTVLog.d("gyc_wall", "onSelectedChanged=========================");
            KTVLog.d("gyc_wall", "onSelectedChanged actionstate:" + actionState);
            // Action state 0 is the idle state reached when a drag ends, so the listener is told
            // only once per drag, with the last target position. An unmoved swipe or release also
            // lands here but reports nothing, as targetPosition is cleared after each report. listener is not
            // null-checked here, unlike the click paths, so setListener must be called before any
            // drag ends.
            if (actionState == 0 && targetPosition >= 0 && targetPosition < gifts.size()) {
                listener.onGiftMoved(targetPosition, gifts.get(targetPosition).getGiftId());
                KTVLog.d("gyc_wall", "onSelectedChanged toPos:" + targetPosition + ",movedGiftName:" + gifts.get(targetPosition).getGiftName() + ",movedGiftId:" + gifts.get(targetPosition).getGiftId());
                KTVLog.d("gyc_wall", "onSelectedChanged=========================");
                targetPosition = -1;
            }
        }
    }

    public void setListener(GiftWallActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner rather than static, so the click paths can read the adapter's current listener.
     */
    class ElGiftWallItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ElGiftWallLightView giftView;
        private ElGiftWallLightInfo gift;

        public ElGiftWallItemViewHolder(View itemView) {
            super(itemView);
            giftView = (ElGiftWallLightView) itemView.findViewById(R.id.el_gift_wall_light_gift_item);
            giftView.setElGiftWallLightViewListener(new ElGiftWallLightView.NamingClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNamingClick() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9627, new Class[0], Void.TYPE).isSupported) {
                        if (listener != null) {
                            listener.onNamingUserClick(gift.getNamingUserId());
                        }
                    }
                }
            });
            // The holder itself handles taps on the whole item view, and onClick filters by that
            // view's id.
            giftView.setOnClickListener(this);
        }

        public void bind(ElGiftWallLightInfo gift) {
            if (!PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 9625, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                // Kept so that both click paths report the entry currently shown after the row has
                // been recycled.
                this.gift = gift;
                giftView.bindInfo(gift);
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9626, new Class[]{View.class}, Void.TYPE).isSupported) {
                // The id matches the view registered in the constructor, so only taps on that view
                // reach onGiftClick.
                if (view.getId() == R.id.el_gift_wall_light_gift_item) {
                    if (listener != null) {
                        listener.onGiftClick(this.gift);
                    }
                }
                // Click tracking runs on both branches, so a tap is recorded even when the proxy
                // takes over the call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }

    /**
     * 礼物墙相关action回调
     */
    public interface GiftWallActionListener {
        /**
         * Receives the entry last bound to the tapped row.
         */
        void onGiftClick(ElGiftWallLightInfo gift);

        /**
         * Called with the naming user id of the bound gift when its naming area is tapped.
         */
        void onNamingUserClick(int userId);

        /**
         * 礼物位置发生改变
         */
        void onGiftMoved(int position, int giftId);
    }
}

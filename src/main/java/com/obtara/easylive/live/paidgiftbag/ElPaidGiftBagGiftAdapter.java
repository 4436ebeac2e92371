/*
 * Feeds the dialog's horizontal RecyclerView with gift items. setGifts replaces the whole list and
 * refreshes every row. Each row inflates one layout whose gift view is looked up once in its
 * holder and then rebound to the gift at the row's position. Until setGifts is called the adapter
 * reports zero items.
 */
package com.obtara.easylive.live.paidgiftbag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.ObjectUtils;

import java.util.List;

public class ElPaidGiftBagGiftAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference as it was given; null counts as an empty list in getItemCount.
     */
    private List<ElPaidGiftBagGift> gifts;

    public void setGifts(List<ElPaidGiftBagGift> gifts) {
        if (PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 10910, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.gifts = gifts;
        // Rebinds every visible row, since any of the items may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return null != gifts ? gifts.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 10908, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder creating this one holder type whatever viewType it
        // receives.
        ElPaidGiftBagGiftItemViewHolder viewHolder = (ElPaidGiftBagGiftItemViewHolder) holder;
        viewHolder.bind(gifts.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 10907, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_paid_gift_bag_gift_item_layout, parent, false);
        return new ElPaidGiftBagGiftItemViewHolder(view);
    }

    class ElPaidGiftBagGiftItemViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        ElPaidGiftBagGiftView giftView;

        public ElPaidGiftBagGiftItemViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so a recycled row reuses it on every later bind.
            giftView = itemView.findViewById(R.id.el_paid_gift_bag_gift_view);
        }

        public void bind(ElPaidGiftBagGift gift) {
            if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 10911, new Class[]{ElPaidGiftBagGift.class}, Void.TYPE).isSupported) {
                return;
            }
            // Gifts that ObjectUtils.isEmptyObject reports as empty are skipped, and the row keeps
            // whatever it showed before.
            if (ObjectUtils.isEmptyObject(gift)) {
                return;
            }
            giftView.bindGift(gift);
        }
    }

}

/*
 * Shows game gifts in a list that seems endless. getItemCount reports Integer.MAX_VALUE whenever
 * gifts exist, and each holder maps its position back onto the gift list by remainder. Holders
 * load the icon, name and coin text. On click they pass the raw adapter position and the bound
 * gift to the listener set through setOnGiftClickListener.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

public class ElGameGiftAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference; a null or empty list makes the item count 0.
     */
    private List<LiveGift> gifts;
    private OnGiftClickListener giftClickListener;

    public interface OnGiftClickListener {
        void onGiftClick(int position, LiveGift gift);
    }

    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
    }


    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.giftClickListener = listener;
    }

    /**
     * A non-static inner class, so clicks can reach the adapter's giftClickListener.
     */
    class GameGiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the gift and position from the last bind, which are reported on click.
         */
        private LiveGift gift;
        private ImageView iconView;
        private TextView nameView;
        private TextView coinView;
        private int position;

        public GameGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_game_gift_iv);
            nameView = itemView.findViewById(R.id.game_gift_name_tv);
            coinView = itemView.findViewById(R.id.game_gift_coin_tv);
            itemView.setOnClickListener(this);
        }

        /**
         * Maps the looping position onto a gift: with 3 gifts, position 7 gives index 7 % 3 = 1.
         * getItemCount is 0 for an empty list, so in normal binding the remainder is never taken
         * with zero.
         */
        public void bind(final int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 12744, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // 列表无限循环，按礼物数量取余
            int giftIndex = position % gifts.size();
            gift = gifts.get(giftIndex);
            // Stores the raw position, not the gift index, so the listener receives 7 in the
            // example above.
            this.position = position;
            ELImageManager.loadImage(AppContextHolder.getAppContext(), this.iconView, gift.getOrigin_imgUrl());
            nameView.setText(gift.getName());
            coinView.setText(coinView.getResources().getString(R.string.el_live_dialog_gift_gameplay_coins, gift.getCoins()));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12745, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(position, gift);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12743, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createGiftViewHolder(parent, viewType);
    }

    @NonNull
    public GameGiftViewHolder createGiftViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12739, new Class[]{ViewGroup.class, Integer.TYPE}, GameGiftViewHolder.class);
        if (result.isSupported) {
            return (GameGiftViewHolder) result.result;
        }
        return new GameGiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_game_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12742, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because getItemViewType returns one constant and every holder comes from
        // createGiftViewHolder.
        bindGift((GameGiftViewHolder) holder, position);
    }

    public void bindGift(@NonNull GameGiftViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12740, new Class[]{GameGiftViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12741, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Integer.MAX_VALUE makes the list practically endless; bind wraps positions beyond the
        // gift count.
        return !EmptyUtils.isListEmpty(gifts) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every row.
        return 101;
    }

}

/*
 * Shows a game's gift pool as a plain finite list, one row per GameGift. setGifts swaps in a new
 * list and redraws. Each holder shows the icon and name, then picks a label from the gift's type
 * flags and falls back to a coin amount.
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
import com.obtara.easylive.model.GameGift;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

public class ElGameGiftPoolAdapter extends RecyclerView.Adapter {

    /**
     * Robust patch hook, checked at the top of each patched method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setGifts is called; getItemCount treats null as empty.
     */
    private List<GameGift> gifts;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12751, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createPoolViewHolder(parent, viewType);
    }

    @NonNull
    public GameGiftPoolViewHolder createPoolViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12746, new Class[]{ViewGroup.class, Integer.TYPE}, GameGiftPoolViewHolder.class);
        if (result.isSupported) {
            return (GameGiftPoolViewHolder) result.result;
        }
        return new GameGiftPoolViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.el_item_game_gift_pool, parent, false));
    }

    /**
     * A static nested holder, because bind receives the gift directly and needs no adapter state.
     */
    static class GameGiftPoolViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iconView;
        private TextView nameView;
        private TextView coinView;

        public GameGiftPoolViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_game_gift_pool_iv);
            nameView = itemView.findViewById(R.id.game_gift_pool_name_tv);
            coinView = itemView.findViewById(R.id.game_gift_pool_coin_tv);
        }

        /**
         * Flags are checked in the order bubble, seat, debris, head frame, so a gift with several
         * flags shows the first match; only a gift with none of them shows its coins.
         */
        public void bind(GameGift gift) {
            if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 12752, new Class[]{GameGift.class}, Void.TYPE).isSupported) {
                return;
            }
            ELImageManager.loadImage(AppContextHolder.getAppContext(), this.iconView, gift.getImgUrl());
            nameView.setText(gift.getName());
            if (gift.isBubble()) {//聊天气泡
                coinView.setText("聊天气泡");
            } else if (gift.isSeat()) {//座驾
                coinView.setText("座驾");
            } else if (gift.isDebris()) {//碎片
                coinView.setText("碎片");
            } else if (gift.isHeadPhotoFrame()) {//头像框
                coinView.setText("头像框");
            } else {//金币
                coinView.setText(coinView.getResources().getString(R.string.el_live_dialog_gift_gameplay_coins, gift.getCoins()));
            }
        }
    }

    public void setGifts(List<GameGift> gifts) {
        if (PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 12749, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the caller's list by reference and redraws every row.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12748, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return !EmptyUtils.isListEmpty(gifts) ? gifts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12750, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createPoolViewHolder builds every holder.
        bindPoolHolder((GameGiftPoolViewHolder) holder, position);
    }

    /**
     * Position indexes the list directly, unlike the wrapping gift adapter, and stays in range
     * because getItemCount returns gifts.size().
     */
    public void bindPoolHolder(@NonNull GameGiftPoolViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12747, new Class[]{GameGiftPoolViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.bind(this.gifts.get(position));
    }
}

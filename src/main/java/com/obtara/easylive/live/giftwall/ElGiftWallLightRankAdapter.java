/*
 * Shows a ranked list of gift-wall light entries in a RecyclerView. setRankList stores the list
 * and redraws every row, and getItemCount reports its size (0 while no list is set).
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it from the entry at that
 * position. Each row holder keeps the entry it last bound, so a tap on the row or on its head view
 * hands that entry to the listener given to setItemClickListener. The first three positions get an
 * icon badge and the rest get a numbered text badge.
 */
package com.obtara.easylive.live.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.RankIconProvider;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ElGiftWallLightRankInfo;

import java.util.List;

/**
 * @Description: 礼物墙点亮榜单适配器
 */
public class ElGiftWallLightRankAdapter extends RecyclerView.Adapter {

    /**
     * Robust hot-patch hook. Each PatchProxy.proxy call below consults it, and when the result
     * reports isSupported, a patch has handled the call and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ElGiftWallLightRankInfo> rankList;
    private RankItemClickListener itemClickListener;

    /**
     * The list is held by reference, so later edits the caller makes to it show only after another
     * notify call.
     */
    public void setRankList(List<ElGiftWallLightRankInfo> rankList) {
        if (PatchProxy.proxy(new Object[]{rankList}, this, changeQuickRedirect, false, 9701, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rankList = rankList;
        // notifyDataSetChanged rebinds all visible rows because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * The listener may be null; rows check for that before calling it.
     */
    public void setItemClickListener(RankItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9700, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (rankList != null) {
            return rankList.size();
        }
        // While rankList is null the count is 0, so RecyclerView never calls onBindViewHolder and
        // rankList.get is never reached.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9699, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ElGiftWallRankItemViewHolder) holder).bind(rankList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9698, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_gift_wall_light_desc_rank_item, parent, false);
        return new ElGiftWallRankItemViewHolder(view);
    }

    public interface RankItemClickListener {
        void onItemClick(ElGiftWallLightRankInfo info);
    }

    /**
     * Non-static inner class, so onClick reads the adapter's current itemClickListener at click
     * time instead of one captured at creation.
     */
    class ElGiftWallRankItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ImageView rankIcon;
        TextView nicknameText;
        TextView rankText;
        ELCommonHeadView headView;
        TextView namingTag;
        TextView coinsText;
        ElGiftWallLightRankInfo currentInfo;
        public ElGiftWallRankItemViewHolder(View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.el_gift_wall_item_rank_iv);
            nicknameText = itemView.findViewById(R.id.el_gift_wall_item_rank_user_nickname_tv);
            rankText = itemView.findViewById(R.id.el_gift_wall_item_rank_rank_tv);
            headView = itemView.findViewById(R.id.lel_gift_wall_item_rank_user_profile_photo_iv);
            namingTag = itemView.findViewById(R.id.el_gift_wall_item_rank_user_naming_tag);
            coinsText = itemView.findViewById(R.id.el_gift_wall_item_rank_user_coins_tv);
            // The head view and the whole row share one handler, so both report the same bound
            // entry.
            headView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Positions are zero-based and ranks are one-based. For example, position 2 shows the icon
         * for rank 3, and position 3 hides the icon and shows the text "4".
         */
        private void updateRankBadge(int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 9703, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Both branches set the visibility of rankIcon and rankText, since a recycled row may
            // have held a rank from the other branch.
            if (position == 0 || position == 1 || position == 2) {
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(RankIconProvider.getRankIcon(position + 1));
                rankText.setVisibility(View.GONE);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(position + 1));
                rankText.setBackgroundResource(R.drawable.el_top_combined_rank_rectangle);
            }
        }

        public void bind(ElGiftWallLightRankInfo info, int position) {
            if (PatchProxy.proxy(new Object[]{info, new Integer(position)}, this, changeQuickRedirect, false, 9702, new Class[]{ElGiftWallLightRankInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Stored so a later click reports the entry this recycled row shows now, not one it
            // showed before.
            currentInfo = info;
            updateRankBadge(position);
            headView.setHeadPhotoWithoutDecor(info.getHeadPhoto(), "_100_100.jpg");
            nicknameText.setText(info.getNickName());
            // Visibility is set in both cases so a recycled row does not keep a tag from an
            // earlier entry.
            namingTag.setVisibility(info.isNaming() ? View.VISIBLE : View.GONE);
            // For example, a count of 25 shows as "x25".
            coinsText.setText("x" + info.getCount());
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // trackViewOnClick runs on both exit paths, so the analytics click is recorded whether
            // or not a patch handles the click.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9704, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

/*
 * Shows the rewards listed for users who have not joined a fan club, one row per
 * ELFanClubNotJoinListInfo with an image, a name and a description. The rows come from the
 * not-join info nested inside the ELFanClubInfo set through setFanClubInfo, which refreshes the
 * whole list.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.ELFanClubNotJoinListInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

public class ELFanClubNotJoinAdapter extends RecyclerView.Adapter<ELFanClubNotJoinAdapter.InnerViewHolder> {

    /**
     * Replaced as a whole by setFanClubInfo; a null at any level of the nested data gives zero
     * rows.
     */
    private ELFanClubInfo fanClubInfo;

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        // Reached only when getItemCount found fanClubInfo, its not-join info and a non-empty
        // list.
        holder.bind(fanClubInfo.getNotJoinInfo().getList().get(position));
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_fan_club_not_join_item, parent, false);
        return new InnerViewHolder(view);
    }

    public static class InnerViewHolder extends RecyclerView.ViewHolder{
        private final ImageView rewardIcon;
        private final TextView rewardNameView;
        private final TextView rewardDescView;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardIcon = itemView.findViewById(R.id.el_fan_club_not_join_item_reward_iv);
            rewardNameView = itemView.findViewById(R.id.el_fan_club_not_join_item_reward_name_tv);
            rewardDescView = itemView.findViewById(R.id.el_fan_club_not_join_item_reward_desc_tv);
        }

        public void bind(ELFanClubNotJoinListInfo notJoinListInfo){
            // The image is loaded on every bind, so a recycled row asks for the new item's reward
            // image.
            ELImageManager.loadImageWithSuffix(rewardIcon.getContext(), rewardIcon, notJoinListInfo.getImage(), "_200_200.jpg");
            rewardNameView.setText(notJoinListInfo.getName());
            rewardDescView.setText(notJoinListInfo.getDesc());
        }
    }

    public void setFanClubInfo(ELFanClubInfo fanClubInfo) {
        this.fanClubInfo = fanClubInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The info, its not-join info and its list are checked in that order, so a null at any
        // step gives zero instead of throwing.
        if(ValidateUtils.isNotNull(fanClubInfo) && ValidateUtils.isNotNull(fanClubInfo.getNotJoinInfo()) && ValidateUtils.isNotEmptyList(fanClubInfo.getNotJoinInfo().getList())){
            return fanClubInfo.getNotJoinInfo().getList().size();
        }
        return 0;
    }
}

/*
 * A RecyclerView adapter for a ranked contributor list, where rank comes only from position. Each
 * row binds the avatar, nickname, level icon and formatted PK value. The first three rows get rank
 * icons and framed avatars, and later rows show a plain number. Tapping an avatar posts an
 * ElShowProfileSheetEvent with that user's id on RxBus. setData swaps the backing list and redraws
 * everything.
 */
package com.obtara.easylive.live.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ELVideoPKContributionListAdapter extends RecyclerView.Adapter<ELVideoPKContributionListAdapter.ContributionViewHolder> {

    /**
     * Null until setData() is called; getItemCount() then returns 0, so onBindViewHolder is never
     * reached with a null list.
     */
    private List<PKContributionListInfo> dataList;

    static class ContributionViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView numberImage;
        ImageView avatarImage;
        TextView nicknameText;
        ImageView levelImage;
        TextView pkValueText;

        public ContributionViewHolder(View itemView) {
            super(itemView);
            this.numberText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_number);
            this.numberImage = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_number);
            this.avatarImage = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_profile_photo);
            this.nicknameText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_nickname);
            this.levelImage = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_user_level);
            this.pkValueText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_pk_value);
        }
    }

    /**
     * Posts the event on the default RxBus, where a subscriber can open that user's profile sheet.
     */
    private void showProfile(int userId) {
        RxBus.getDefault().post(new ElShowProfileSheetEvent(userId));
    }

    @Override
    public void onBindViewHolder(@NonNull ContributionViewHolder holder, int position) {
        // final so the click listener below can capture this row's info.
        final PKContributionListInfo info = dataList.get(position);
        ELImageManager.loadImageWithPlaceholderAndSuffix(holder.avatarImage.getContext(), holder.avatarImage,
                info.getHeadPhoto(), R.drawable.el_default_header_small, "_100_100.jpg");
        holder.nicknameText.setText(info.getNickname());
        holder.levelImage.setImageResource(LevelIconHelper.getUserLevelIcon(info.getUserLevel()));
        // The cost-coin string goes through ParseUtils.parseInt before being formatted into the
        // PK-value resource string.
        holder.pkValueText.setText(holder.pkValueText.getContext().getString(R.string.el_pk_contribution_list_pk_value, ParseUtils.parseInt(info.getCostCoins())));

        // Holders are recycled, so each bind first resets to the icon state. Without this, a row
        // reused from rank 5 would keep a hidden icon and a visible number at position 0.
        holder.numberImage.setVisibility(View.VISIBLE);
        holder.numberText.setVisibility(View.GONE);
        // A fresh listener is attached on every bind so that a recycled avatar opens the profile
        // of its current row, not its previous one.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                showProfile(info.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The top three ranks use icons and highlighted avatar frames; the rest show a plain number
        switch (position) {
            case 0:
                // position + 1 is the displayed rank, so position 0 asks for the rank-1 icon.
                holder.numberImage.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 1));
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top1);
                break;
            case 1:
                holder.numberImage.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 1));
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top2);
                break;
            case 2:
                holder.numberImage.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 1));
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top3);
                break;
            default:
                holder.numberImage.setVisibility(View.GONE);
                holder.numberText.setVisibility(View.VISIBLE);
                // Clears any frame left on a recycled holder that previously showed a top-three
                // row.
                holder.avatarImage.setBackground(null);
                holder.numberText.setText(String.valueOf(position + 1));
                holder.numberText.setBackgroundResource(R.drawable.el_pk_contribution_list_number_bg);
                break;
        }
    }

    @NonNull
    @Override
    public ContributionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pk_video_contribution_list_item, parent, false);
        return new ContributionViewHolder(view);
    }

    /**
     * Keeps the caller's list reference and refreshes every row.
     */
    public void setData(List<PKContributionListInfo> data) {
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The size is returned only for a non-empty list; an empty or null list gives 0.
        return !ValidateUtils.isEmptyList(dataList) && dataList.size() >= 1 ? dataList.size() : 0;
    }
}

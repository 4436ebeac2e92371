/*
 * Shows a fan club's ranking, one row per member, from a single ELFanClubRankInfo passed in
 * through setRankInfo. Every row shares the club's fans name and top level from that info, and
 * these feed the level badge bitmap. Each member's own fields supply the rank, avatar, nickname,
 * level and value. Ranks "1" to "3" show an image, and all other ranks show as text.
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
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ELFanClubListInfo;
import com.obtara.easylive.model.ELFanClubRankInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;

public class ELFanClubListAdaptor extends RecyclerView.Adapter<ELFanClubListAdaptor.InnerViewHolder> {

    /**
     * Replaced as a whole by setRankInfo; null gives an empty list.
     */
    private ELFanClubRankInfo rankInfo;


    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        // getItemCount returns 0 unless rankInfo and its list are present.
        holder.bind(rankInfo.getList().get(position), rankInfo.getFansName(), rankInfo.getTopLevel());
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_fan_club_list_item, parent, false);
        return new InnerViewHolder(view);
    }

    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView rankIcon;
        private final TextView rankText;
        private final ELCommonHeadView avatarView;
        private final TextView nicknameView;
        private final ImageView levelIcon;
        private final TextView valueText;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.el_fan_club_list_item_rank_iv);
            rankText = itemView.findViewById(R.id.el_fan_club_list_item_rank_tv);
            avatarView = itemView.findViewById(R.id.el_fan_club_list_item_avatar_chv);
            nicknameView = itemView.findViewById(R.id.el_fan_club_list_item_nickname_tv);
            levelIcon = itemView.findViewById(R.id.el_fan_club_list_item_level_tv);
            valueText = itemView.findViewById(R.id.el_fan_club_list_item_value_tv);
        }

        public void bind(ELFanClubListInfo info, String fanName, int topLevel) {
            // Rank is compared as a string, so only exactly "1", "2" or "3" gets an icon; "01"
            // falls to the text branch.
            if ("1".equals(info.getRank()) || "2".equals(info.getRank()) || "3".equals(info.getRank())) {
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                // The string has just been checked to be "1", "2" or "3" before it is parsed for
                // the icon lookup.
                ELImageManager.loadResourceImage(rankIcon.getContext(), rankIcon, RelationshipRankIcons.getRelationshipRankIcon(ParseUtils.parseInt(info.getRank())));
            } else {
                // Both views' visibility is set in each branch, so a recycled row that showed a
                // rank icon does not keep it.
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(info.getRank()));
            }
            avatarView.setHeadPhotoWithBorder(info.getHeadPhoto(), info.getHeadPhotoBorder(), "_200_200.jpg");
            nicknameView.setText(info.getNickname());
            // A level bitmap is built only for levels 1 to 16. Outside that range the level image
            // is cleared in this bind.
            if (info.getLevel() >= 1 && info.getLevel() <= 16) {
                levelIcon.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(levelIcon.getContext(), fanName, info.getLevel(), topLevel).getBitmap());
            } else {
                levelIcon.setImageDrawable(null);
            }
            // The value is turned into a string before the count formatter adds its unit.
            valueText.setText(StringUtils.formatCountWithUnit(String.valueOf(info.getFansValue())));
        }
    }

    public void setRankInfo(ELFanClubRankInfo rankInfo) {
        this.rankInfo = rankInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null info, or a null or empty member list, gives zero rows.
        if(ValidateUtils.isNotNull(rankInfo) && ValidateUtils.isNotEmptyList(rankInfo.getList())){
            return rankInfo.getList().size();
        }
        return 0;
    }

}

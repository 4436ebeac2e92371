/*
 * Flattens a fan-club rights response into one list of rows for a RecyclerView and draws each row
 * as one segment of a vertical progress track. setRights must run before anything else. It builds
 * one reward row per sub-reward and one notice row per level with a non-blank notice. It also
 * records two indexes: the first row of the first unclaimed level, and the last reward row. Rows
 * with a non-blank notice get the description layout and all others the reward layout, and both
 * holders compare their position with those indexes to choose a top, middle, bottom or highlighted
 * track image.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.model.ELFanClubRightsInfo;
import com.obtara.easylive.model.ELFanClubRightsListInfo;
import com.obtara.easylive.model.ELFanClubRightsSubInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;

public class ELFanClubRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows rebuilt in place by setRights. Only the first reward row of a group keeps its level;
     * the rest carry level 0. A notice row is recognised only by its non-blank level notice.
     */
    private final ArrayList<ELFanClubRightsListInfo> items;
    /**
     * Row index of the level currently being unlocked. It stays 0 if no matching row is found.
     */
    private int currentLevelPosition = 0;
    /**
     * Index of the last reward row, which gets the bottom cap of the track. DescViewHolder hides
     * its connector on the row right after it.
     */
    private int noticePosition = 0;

    public ELFanClubRightAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Example of the rows this builds. Input: level 1 (status 1, two rewards, notice), level 2
     * (status 0, one reward, notice), level 3 (status 0, one reward, no notice). Rows: 0 L1
     * reward, 1 continuation, 2 L1 notice, 3 L2 reward, 4 L2 notice, 5 L3 reward. The first
     * status-0 level is 2, so currentLevelPosition becomes 3 and noticePosition becomes 5.
     */
    public void setRights(ELFanClubRightsInfo rightsInfo) {
        if (ValidateUtils.isNotEmptyList(items)) {
            items.clear();
        }

        // 第一个未领取的等级
        int finalLevel = 0;
        // Reset so that a list with no matching row does not keep the index from an earlier call.
        currentLevelPosition = 0;
        boolean currentLevelFound = false;
        // finalLevel becomes the level of the first entry in list order with status 0. If no entry
        // has status 0, it stays 0.
        for (ELFanClubRightsListInfo listInfo : rightsInfo.getList()) {
            if (listInfo.getStatus() == 0) {
                finalLevel = listInfo.getLevel();
                break;
            }
        }

        // Each sub-reward becomes its own row carrying its group's status. A level with three
        // rewards yields three rows, and a level with an empty data list yields no reward rows.
        for (ELFanClubRightsListInfo listInfo : rightsInfo.getList()) {
            boolean isFirst = true;
            for (ELFanClubRightsSubInfo subInfo : listInfo.getData()) {
                // Level 0 on later rows is what RewardViewHolder reads as "hide the level header".
                if (isFirst) {
                    items.add(new ELFanClubRightsListInfo(listInfo.getLevel(), null,
                            subInfo.getImage(), subInfo.getText(), null, listInfo.getStatus()));
                    isFirst = false;
                } else {
                    items.add(new ELFanClubRightsListInfo(0, null,
                            subInfo.getImage(), subInfo.getText(), null, listInfo.getStatus()));
                }
                // Only the first row of the matching level is recorded.
                if (!currentLevelFound && finalLevel == listInfo.getLevel()) {
                    currentLevelPosition = items.size() - 1;
                    currentLevelFound = true;
                }
            }
            // The notice row goes after the group's rewards. For the group being unlocked its
            // status is forced to 1, so its connector draws as reached; other groups copy their
            // own status.
            if (StringUtils.isNotBlank(listInfo.getLevelNotice())) {
                // 分级标签
                if (listInfo.getLevel() == finalLevel) { // 当前正在解锁的分组
                    items.add(new ELFanClubRightsListInfo(listInfo.getLevel(), null, null, null,
                            listInfo.getLevelNotice(), 1));
                } else {
                    items.add(new ELFanClubRightsListInfo(listInfo.getLevel(), null, null, null,
                            listInfo.getLevelNotice(), listInfo.getStatus()));
                }
            }
        }
        // 最后一个奖励项的位置
        for (ELFanClubRightsListInfo listInfo : items) {
            // Later matches overwrite earlier ones, so the last blank-notice row wins: row 5 in
            // the setRights example.
            if (ValidateUtils.isBlank(listInfo.getLevelNotice())) {
                noticePosition = items.indexOf(listInfo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ValidateUtils.isNotEmptyList(items) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks a notice row and type 1 a reward row. onCreateViewHolder maps every type
        // other than 1 to the description layout.
        if (StringUtils.isNotBlank(items.get(position).getLevelNotice())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the holder class that matches the type
        // recomputed here.
        if (getItemViewType(position) == 1) {
            ((RewardViewHolder) holder).bind(items.get(position), position, noticePosition
                    , currentLevelPosition);
        } else if (getItemViewType(position) == 2) {
            ((DescViewHolder) holder).bind(items.get(position), position, noticePosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_fan_club_rights_item, parent, false);
            return new RewardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_fan_club_rights_desc_item, parent, false);
            return new DescViewHolder(view);
        }

    }

    /**
     * Draws one reward row: the level header, the received/locked texts, the reward image and
     * name, and a track segment chosen from status and position.
     */
    public static class RewardViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout levelLayout;
        private final TextView levelText;
        private final TextView levelResultText;
        private final ImageView progressImage;
        private final ConstraintLayout rewardLayout;
        private final ImageView rewardImage;
        private final TextView rewardNameText;
        private final TextView rewardResultText;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            levelLayout = itemView.findViewById(R.id.el_fan_club_rights_item_level_ll);
            levelText = itemView.findViewById(R.id.el_fan_club_rights_item_level_tv);
            levelResultText = itemView.findViewById(R.id.el_fan_club_rights_item_level_result_tv);
            progressImage = itemView.findViewById(R.id.el_fan_club_rights_item_progressbar_iv);
            rewardLayout = itemView.findViewById(R.id.el_fan_club_rights_item_reward_cl);
            rewardImage = itemView.findViewById(R.id.el_fan_club_rights_item_reward_image_iv);
            rewardNameText = itemView.findViewById(R.id.el_fan_club_rights_item_reward_name_tv);
            rewardResultText = itemView.findViewById(R.id.el_fan_club_rights_item_reward_result_tv);
        }

        public void bind(ELFanClubRightsListInfo data, int position, int noticePos, int currentPos) {
            // Status 0 means not yet unlocked; every other status is drawn as unlocked.
            rewardLayout.setBackgroundResource(data.getStatus() == 0
                    ? R.drawable.el_fan_club_rights_item_unselected_bg
                    : R.drawable.el_fan_club_rights_item_selected_bg);
            // Continuation rows hide the header; their level text is still set below but stays out
            // of sight.
            if (data.getLevel() == 0) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
            }
            levelText.setText(levelText.getResources().getString(R.string.el_fan_club_joined_level
                    , data.getLevel()));
            if (data.getStatus() == 0) {
                levelText.setTextColor(levelText.getResources()
                        .getColor(R.color.el_base_txt_gray5));
                levelResultText.setTextColor(levelResultText.getResources()
                        .getColor(R.color.el_base_txt_gray5));
                levelResultText.setText(levelResultText.getResources()
                        .getString(R.string.el_fan_club_rights_not_received));
                // Branch order decides ties. Row 0 takes the top cap even if it is also the last
                // reward row, then comes the bottom cap, then the current-level highlight. In the
                // setRights example, row 3 gets center_2 and row 5 gets bottom_1.
                if (position == 0) {
                    progressImage.setImageResource(R.drawable.el_fan_club_rights_progressbar_top_1);
                } else if (position == noticePos) {
                    progressImage.setImageResource(R.drawable
                            .el_fan_club_rights_progressbar_bottom_1);
                } else if (position == currentPos) {
                    progressImage.setImageResource(R.drawable
                            .el_fan_club_rights_progressbar_center_2);
                } else {
                    if (data.getLevel() == 0) {
                        progressImage.setImageResource(R.drawable
                                .el_fan_club_rights_progressbar_center_4);
                    } else {
                        progressImage.setImageResource(R.drawable
                                .el_fan_club_rights_progressbar_center_1);
                    }
                }
                rewardResultText.setTextColor(rewardResultText.getResources()
                        .getColor(R.color.el_base_txt_gray5));
                rewardResultText.setText(rewardResultText.getResources()
                        .getString(R.string.el_fan_club_rights_locked));
            } else {
                levelText.setTextColor(levelText.getResources()
                        .getColor(R.color.el_base_txt_gray1));
                levelResultText.setTextColor(levelResultText.getResources()
                        .getColor(R.color.el_base_txt_gray1));
                levelResultText.setText(levelResultText.getResources()
                        .getString(R.string.el_fan_club_rights_received));
                // The unlocked branch has no current-level highlight; only the top and bottom caps
                // and the header/continuation split apply.
                if (position == 0) {
                    progressImage.setImageResource(R.drawable.el_fan_club_rights_progressbar_top_2);
                } else if (position == noticePos) {
                    progressImage.setImageResource(R.drawable
                            .el_fan_club_rights_progressbar_bottom_2);
                } else {
                    if (data.getLevel() == 0) {
                        progressImage.setImageResource(R.drawable
                                .el_fan_club_rights_progressbar_center_5);
                    } else {
                        progressImage.setImageResource(R.drawable
                                .el_fan_club_rights_progressbar_center_3);
                    }
                }
                rewardResultText.setTextColor(rewardResultText.getResources()
                        .getColor(R.color.el_fan_club_rights_item_unlocked_text));
                rewardResultText.setText(rewardResultText.getResources()
                        .getString(R.string.el_fan_club_rights_unlocked));
            }
            ELImageManager.loadImageWithSuffix(rewardImage.getContext(), rewardImage,
                    data.getSubImage(), "_200_200.jpg");
            rewardNameText.setText(data.getSubText());
        }

    }

    public static class DescViewHolder extends RecyclerView.ViewHolder {

        private final ImageView progressImage;
        private final TextView descText;

        public DescViewHolder(@NonNull View itemView) {
            super(itemView);
            progressImage = itemView.findViewById(R.id
                    .el_fan_club_rights_desc_item_progressbar_iv);
            descText = itemView.findViewById(R.id.el_fan_club_rights_desc_item_tv);
        }

        public void bind(ELFanClubRightsListInfo data, int position, int noticePosition) {
            descText.setText(data.getLevelNotice());
            // A notice directly after the last reward row lies past the bottom cap, so its
            // connector is hidden. In the example, row 4 is shown with desc_2 because its status
            // was forced to 1.
            if (position == noticePosition + 1) {
                progressImage.setVisibility(View.GONE);
            } else {
                progressImage.setVisibility(View.VISIBLE);
                progressImage.setImageResource(data.getStatus() == 0
                        ? R.drawable.el_fan_club_rights_progressbar_desc_1
                        : R.drawable.el_fan_club_rights_progressbar_desc_2);
            }
        }
    }
}

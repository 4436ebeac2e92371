/*
 * Shows a relationship leaderboard in which header positions show the current user's own entry and
 * the other positions show the ranked users from the model's list. setRankModel stores the model
 * and refreshes every row, and each holder then works out from its position which user to show,
 * what rank text to use and which background to paint. Ranks 1 to 3 show a rank icon in place of
 * the number, and all other ranks show the number as text. A tap passes the user last bound to
 * that row to the optional listener and to the Sensors Data click tracker.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.RelationRankModel;
import com.obtara.easylive.model.RelationshipUserInfo;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class RelationshipRankAdapter extends RefreshAdapter {

    private RelationRankModel rankModel;
    private OnUserClickListener clickListener;

    public RelationshipRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // Only the list entries are counted; the user's own entry is not part of this count.
        return rankModel == null || ValidateUtils.isEmptyList(rankModel.getList()) ? 0 : rankModel.getList().size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and ranked positions both go to bind, which itself tells them apart.
        if (isHeaderPosition(position)) {
            RelationshipViewHolder rankViewHolder = (RelationshipViewHolder) holder;
            rankViewHolder.bind(position);
        } else {
            RelationshipViewHolder rankViewHolder = (RelationshipViewHolder) holder;
            rankViewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        // View types 0 and 2 share the same row layout; any other type gives null.
        switch (i) {
            case 0:
            case 2:
                View normalView = LayoutInflater.from(context).inflate(R.layout.el_item_relationship_rank, null);
                return new RelationshipViewHolder(normalView);
        }
        return null;
    }

    public void setRankModel(RelationRankModel rankModel) {
        this.rankModel = rankModel;
        // Every row is rebound, since both the self entry and the list may have changed.
        notifyDataSetChanged();
    }

    public void setClickListener(OnUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class RelationshipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView rankNumTv;
        private ImageView rankNumIv;
        private TextView contentTv;
        private ELCommonHeadView headView;
        private TextView nameTv;
        private TextView rankIconTv;
        /**
         * Kept between binds and read by onClick, so a tap reports whoever this holder showed
         * last.
         */
        private RelationshipUserInfo userInfo;
        private RelativeLayout rootLayout;
        private ImageView levelImg;

        public RelationshipViewHolder(View itemView) {
            super(itemView);
            rankNumTv = (TextView) itemView.findViewById(R.id.relationship_rank_num_tv);
            contentTv = (TextView) itemView.findViewById(R.id.relationship_rank_content_tv);
            rankNumIv = (ImageView) itemView.findViewById(R.id.relationship_rank_num_iv);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.relationship_rank_user_icon_iv);
            nameTv = (TextView) itemView.findViewById(R.id.relationship_rank_user_name_tv);
            rankIconTv = (TextView) itemView.findViewById(R.id.relationship_rank_icon_tv);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.relationship_rank_rl);
            levelImg = (ImageView) itemView.findViewById(R.id.relationship_rank_user_level_img);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (rankModel == null) {
                return;
            }
            String rankValue = "";
            int bgColor = 0;
            if (isHeaderPosition(position)) {
                if (rankModel.getSelf() == null) {
                    return;
                }
                userInfo = rankModel.getSelf();
                // The header's rank comes from the server as a string; a null rank becomes an
                // empty string, which later leaves the number text empty and the icon hidden.
                rankValue = userInfo.getRs_rank() == null ? "" : userInfo.getRs_rank();
                // Gray sets the user's own row apart from the transparent ranked rows.
                bgColor = context.getResources().getColor(R.color.el_background_all_gray);
            } else {
                if (ValidateUtils.isEmptyList(rankModel.getList())) {
                    return;
                }
                int realPosition = getRealPosition(position);
                // The size check guards against positions past the end of the list; in that case
                // userInfo keeps its earlier value.
                if (rankModel.getList().size() > realPosition) {
                    userInfo = rankModel.getList().get(realPosition);
                    // Ranks are one-based, so list index 0 is shown as "1" and index 6 as "7".
                    rankValue = (realPosition + 1) + "";
                    bgColor = context.getResources().getColor(R.color.el_transparent);
                }
            }
            if (userInfo == null) {
                return;
            }
            headView.setHeadPhotoWithoutDecor(userInfo.getHeadPhoto(), "_200_200.jpg");
            rootLayout.setBackgroundColor(bgColor);
            // The icon is looked up for every rank, but the switch below keeps it only for the top
            // three; a rank of "7" gets iconResId 0 and its text stays visible.
            int iconResId = RelationshipRankIcons.getRelationshipRankIcon(ParseUtils.parseInt(rankValue));
            // the top three ranks show an icon instead of the number
            switch (rankValue) {
                case "1":
                case "2":
                case "3":
                    rankValue = null;
                    break;
                default:
                    iconResId = 0;
                    break;
            }

            // GONE for rows without an icon, so the number text can take the icon's space.
            rankNumIv.setVisibility(iconResId == 0 ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the number's space, so rows with and without an
            // icon keep the same layout width.
            rankNumTv.setVisibility(rankValue == null ? View.INVISIBLE : View.VISIBLE);
            rankNumIv.setImageResource(iconResId);
            rankNumTv.setText(rankValue);

            ChatSpanHelper.appendSpanText(context, nameTv, userInfo.getNickName(), userInfo.getGender());
            // The score is formatted into a string resource, so the wording and its placement in
            // the text are set in the resources.
            contentTv.setText(context.getString(R.string.el_relationship_rank_content, userInfo.getScore()));
            LevelIconHelper.setUserLevelText(context, rankIconTv, userInfo.getRs_level());
            levelImg.setImageResource(LevelIconHelper.getUserLevelIcon(userInfo.getUserLevel()));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // With no bound user, only the tap tracking runs, so the tracker sees every tap.
            if (userInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (clickListener != null) {
                clickListener.onUserClick(userInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(RelationshipUserInfo userInfo);
    }
}

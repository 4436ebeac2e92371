/*
 * Shows the PK contribution ranking rows that follow first place. Each row gets an avatar,
 * nickname, user level icon, PK value, an optional fan club badge, and a rank that starts at 2.
 * The owner supplies the list through setItems, which replaces the held reference and redraws
 * every row; until then the list is null and the adapter reports zero rows. Tapping a row's avatar
 * posts a profile event with that row's user id on the shared RxBus; nothing is opened here.
 */
package com.obtara.easylive.live.pk;

import android.content.Context;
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
import com.obtara.easylive.model.ELPKContributionItemInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ELAudioPKContributionListAdapter extends RecyclerView.Adapter<ELAudioPKContributionListAdapter.ContributionViewHolder> {
    /**
     * Used in bind for image loading and string formatting; rows are inflated from the parent's
     * context instead.
     */
    private Context context;
    /**
     * Null until setItems is called, and held by reference exactly as passed in.
     */
    private List<ELPKContributionItemInfo> items;

    public ELAudioPKContributionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only posts an event carrying the user id, so the sheet is shown by whatever subscribes to
     * that event.
     */
    private void showProfileSheet(int userId) {
        RxBus.getDefault().post(new ElShowProfileSheetEvent(userId));
    }

    @NonNull
    @Override
    public ContributionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.el_pk_audio_contribution_list_item, parent, false);
        return new ContributionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContributionViewHolder holder, int position) {
        // The position is passed along because the displayed rank is derived from it, not from the
        // item.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder never indexes into a null
        // list.
        if (ValidateUtils.isEmptyList(items) || items.size() < 1) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<ELPKContributionItemInfo> items) {
        // Every row is redrawn, since no diff against the previous list is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    class ContributionViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView numberIcon;
        ImageView profilePhoto;
        TextView nicknameText;
        ImageView userLevelIcon;
        TextView pkValueText;
        ImageView fansLevelIcon;

        public ContributionViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_number);
            numberIcon = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_number);
            profilePhoto = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_profile_photo);
            nicknameText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_nickname);
            userLevelIcon = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_user_level);
            pkValueText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_pk_value);
            fansLevelIcon = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_fans_level);
        }

        /**
         * 列表从第2名开始：前两项显示名次图标，其余显示名次数字
         */
        private void bindRank(int position) {
            // Positions are offset by two: position 0 gets the rank icon for 2, position 1 the
            // icon for 3, and position 2 shows the text "4".
            if (position == 0 || position == 1) {
                numberIcon.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 2));
                numberIcon.setVisibility(View.VISIBLE);
                numberText.setVisibility(View.GONE);
            } else {
                // Each branch sets the visibility of both views because a recycled holder may
                // still carry the other branch's state.
                numberIcon.setVisibility(View.GONE);
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(String.valueOf(position + 2));
            }
        }

        public void bind(ELPKContributionItemInfo item, int position) {
            // The avatar is loaded with the small default header as placeholder, and the
            // "_100_100.jpg" suffix is passed for the photo URL.
            ELImageManager.loadImageWithPlaceholderAndSuffix(ELAudioPKContributionListAdapter.this.context, profilePhoto, item.getHeadphoto(), R.drawable.el_default_header_small, "_100_100.jpg");
            nicknameText.setText(item.getNickname());
            userLevelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(item.getLevelinfo().getUserlevel().getLevel()));
            pkValueText.setText(ELAudioPKContributionListAdapter.this.context.getString(R.string.el_pk_contribution_list_pk_value, item.getPkNum()));
            // Only fan levels 1 through 16 get a badge drawn. Missing fan info or a level such as
            // 0 clears the image, so a recycled row does not keep another user's badge.
            if (ValidateUtils.isNotNull(item.getFansInfo()) && item.getFansInfo().getFansLevel() >= 1 && item.getFansInfo().getFansLevel() <= 16) {
                fansLevelIcon.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(ELAudioPKContributionListAdapter.this.context, item.getFansInfo().getFansClubName(), item.getFansInfo().getFansLevel(), 16).getBitmap());
            } else {
                fansLevelIcon.setImageBitmap(null);
            }
            // A new listener is set on every bind so the click captures this row's item, not one
            // bound earlier to the same holder.
            profilePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showProfileSheet(item.getUserid());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            bindRank(position);
        }
    }
}

/*
 * Shows PK contributors as ranked rows in a RecyclerView, where list order is the rank. The first
 * three rows get a medal icon and a coloured avatar ring, and later rows get a plain number badge.
 * Tapping an avatar goes through ContributionItemClickListener, which posts a PKProfileSheetEvent
 * with that user's id on the RxBus. Data arrives only through setItems, which replaces the whole
 * list and redraws every row.
 */
package com.obtara.easylive.live.pk;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.model.PKProfileSheetEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ListUtils;

import java.util.List;

public class PKContributionListAdapter extends RecyclerView.Adapter<PKContributionListAdapter.ContributionViewHolder> {

    /**
     * Null until setItems is called. The list is held by reference, not copied.
     */
    private List<PKContributionListInfo> items;

    @Override
    public void onBindViewHolder(ContributionViewHolder holder, int position) {
        bindContribution(holder, position);
    }

    @Override
    public ContributionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContributionViewHolder(parent, viewType);
    }

    public ContributionViewHolder createContributionViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pk_contribution_list_item, parent, false);
        return new ContributionViewHolder(itemView);
    }

    public void bindContribution(ContributionViewHolder holder, int position) {
        // position stays below items.size() because RecyclerView only binds positions under
        // getItemCount.
        PKContributionListInfo item = items.get(position);
        ELImageManager.loadImageWithPlaceholder(holder.avatarImage.getContext(), holder.avatarImage, item.getHeadPhoto(), R.drawable.el_default_header_small, "_100_100.jpg");
        holder.nicknameText.setText(item.getNickname());
        holder.levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(item.getUserLevel()));
        // Formats the item's costCoins into the el_pk_contribution_list_pk_value string.
        holder.pkValueText.setText(holder.pkValueText.getContext().getString(R.string.el_pk_contribution_list_pk_value, item.getCostCoins()));

        // Holders are recycled, so the top-three defaults are restored first. Without this, a
        // holder last used for row 5 would keep its number badge visible.
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.numberText.setVisibility(View.GONE);
        // A new listener is created on each bind, so a click reports this item and not the one the
        // recycled holder showed before.
        holder.avatarImage.setOnClickListener(new ContributionItemClickListener(this,item));

        switch (position) {
            case 0:
                holder.rankIcon.setImageResource(R.drawable.el_relationship_rank_1);
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top1);
                break;

            case 1:
                holder.rankIcon.setImageResource(R.drawable.el_relationship_rank_2);
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top2);
                break;

            case 2:
                holder.rankIcon.setImageResource(R.drawable.el_relationship_rank_3);
                holder.avatarImage.setBackgroundResource(R.drawable.el_pk_contribution_list_circle_bg_top3);
                break;

            // From the fourth row on, the badge shows position + 1; for example, position 3 shows
            // 4. The avatar background is cleared with 0 so that a recycled top-three ring does
            // not remain.
            default:
                holder.rankIcon.setVisibility(View.GONE);
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(String.valueOf((position + 1)));
                holder.numberText.setBackgroundResource(R.drawable.el_pk_contribution_list_number_bg);
                holder.avatarImage.setBackgroundResource(0);
                break;

        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 when ListUtils reports the list empty; otherwise returns the list size.
        return ListUtils.isEmpty(items) || items.size() < 1 ? 0 : items.size();
    }

    public void setItems(List<PKContributionListInfo> items) {
        this.items = items;
        // Triggers a full refresh, since no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    /**
     * Only posts the user id. Opening the sheet is left to whatever subscribes to
     * PKProfileSheetEvent.
     */
    void showProfileSheet(int userId) {
        RxBus.getInstance().post(new PKProfileSheetEvent(userId));
    }

    /**
     * Looks up the row's child views once at creation, so binding does no findViewById calls.
     */
    static class ContributionViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView rankIcon;
        ImageView avatarImage;
        TextView nicknameText;
        ImageView levelIcon;
        TextView pkValueText;

        public ContributionViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_number);
            rankIcon = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_number);
            avatarImage = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_profile_photo);
            nicknameText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_nickname);
            levelIcon = itemView.findViewById(R.id.el_pk_contribution_list_dialog_iv_user_level);
            pkValueText = itemView.findViewById(R.id.el_pk_contribution_list_dialog_tv_pk_value);
        }
    }

}

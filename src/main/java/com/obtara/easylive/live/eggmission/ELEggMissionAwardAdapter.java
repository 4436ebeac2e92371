/*
 * Shows a list of awards in a grid by filling RefreshAdapter's data hooks. setAwards copies the
 * given awards into the adapter's own list and refreshes, getDataCount reports that list's size,
 * and each AwardViewHolder shows one award's image, name and amount joined to its quantifier.
 */
package com.obtara.easylive.live.eggmission;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELEggMissionAward;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELEggMissionAwardAdapter extends RefreshAdapter {

    /**
     * While this list is non-null, setAwards refills it in place rather than keeping the caller's
     * list, so later changes to that list reach the grid only when setAwards runs again.
     */
    private List<ELEggMissionAward> awards = new ArrayList<>();

    public ELEggMissionAwardAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getDataCount() {
        // Whatever ValidateUtils.isEmptyList reports as empty counts as zero rows.
        return ValidateUtils.isEmptyList(awards) ? 0 : awards.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateDataViewHolder returns only AwardViewHolder instances.
        AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
        awardViewHolder.bind(awards.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_egg_mission_award_item_layout, parent, false);
        return new AwardViewHolder(view);
    }


    public void setAwards(List<ELEggMissionAward> awards) {
        if (this.awards != null) {
            this.awards.clear();
            this.awards.addAll(awards);
        } else {
            this.awards = awards;
        }
        // Rebinds every row, since the whole list may have been replaced.
        notifyDataSetChanged();
    }

    static class AwardViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        TextView quantifierView;

        AwardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.el_egg_mission_award_item_iv);
            nameView = view.findViewById(R.id.el_egg_mission_award_item_name_tv);
            quantifierView = view.findViewById(R.id.el_egg_mission_award_item_quantifier_tv);
        }

        void bind(ELEggMissionAward award) {
            // A null award is skipped, and the views keep what they showed before.
            if (ValidateUtils.isNotNull(award)) {
                ELImageManager.loadImageWithSuffix(icon.getContext(), icon, award.getGiftImage(), "_100_100.jpg");
                nameView.setText(award.getGiftName());
                // Amount and quantifier are joined with no space, so amount 3 with quantifier
                // "pcs" shows "3pcs".
                quantifierView.setText(String.format("%d%s", award.getAmount(), award.getQuantifier()));
            }
        }

    }
}

/*
 * Shows mic-link applicants inside a RefreshAdapter: setDataList replaces the adapter's own copy
 * of the list, getDataCount and onBindDataViewHolder read that copy, and each row is inflated from
 * the anchor's applicant item layout and filled by ApplicantViewHolder.
 */
package com.obtara.easylive.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.mc.MCUser;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic-link applicant queue as a viewer who applied sees it: the same rows as the anchor's
 * list (rank, head, name, level, coins spent, audio or video), without the anchor's connect
 * button.
 */
public class ViewerLianMaiListAdapter extends RefreshAdapter {
    /**
     * The adapter's own list; the caller's list is copied in, so later changes to it show only
     * after setDataList is called again.
     */
    private final List<MCUser> applicants = new ArrayList<>();

    public ViewerLianMaiListAdapter(Activity activity) {
        super(activity);
    }

    public void setDataList(List<MCUser> list) {
        applicants.clear();
        // A null list leaves the queue empty instead of failing.
        if (list != null) {
            applicants.addAll(list);
        }
        // Every row is redrawn, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return applicants.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ApplicantViewHolder) holder).bind(applicants.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_anchor_lianmai_applicants_item, parent, false);
        return new ApplicantViewHolder(view);
    }

    static class ApplicantViewHolder extends RecyclerView.ViewHolder {
        final ELCommonHeadView headIcon;
        final TextView nameView;
        final TextView sayView;
        final TextView rankView;
        final TextView actionButton;
        final ImageView levelIcon;
        final ImageView typeIcon;

        ApplicantViewHolder(View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(R.id.user_icon);
            nameView = itemView.findViewById(R.id.user_name);
            sayView = itemView.findViewById(R.id.user_say);
            rankView = itemView.findViewById(R.id.user_rank_live);
            // The layout's follow button, hidden for every row in bind.
            actionButton = itemView.findViewById(R.id.button_follow);
            levelIcon = itemView.findViewById(R.id.user_level_icon);
            typeIcon = itemView.findViewById(R.id.type_img);
        }

        void bind(MCUser info, int position) {
            // A null entry returns before any view is set, so the row keeps the values of the user
            // last bound to it.
            if (info == null) {
                return;
            }
            // Rank is one-based: the applicant at position 0 shows 1.
            rankView.setText(String.valueOf(position + 1));
            nameView.setText(info.nickname);
            headIcon.setHeadPhotoWithoutDecor(info.headphoto, "_100_100.jpg");
            levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(info.getUserLevel()));
            // Zero coins gives an empty line; otherwise the coins fill the cost string's
            // placeholder, so 120 coins puts 120 into that string.
            sayView.setText(info.coins != 0
                    ? String.format(itemView.getContext().getString(R.string.el_anchor_lianmai_list_costs), info.coins) : "");
            // Type 1 shows the audio icon; every other type shows the video icon.
            typeIcon.setImageResource(info.type == 1 ? R.drawable.el_ic_type_audio : R.drawable.el_ic_type_video);
            actionButton.setVisibility(View.GONE);
        }
    }
}

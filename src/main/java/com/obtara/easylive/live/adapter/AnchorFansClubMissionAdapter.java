/*
 * Displays mission entries as rows with an icon, name, description and a two-colour progress line.
 * setMissions replaces the list and redraws, and each row binds straight from the mission at its
 * adapter position, with no header or extra view types.
 */
package com.obtara.easylive.live.adapter;

import android.text.Html;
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
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.ClubFansMissionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AnchorFansClubMissionAdapter extends RecyclerView.Adapter<AnchorFansClubMissionAdapter.MissionViewHolder> {

    /**
     * Null until setMissions runs; getItemCount treats null or empty as zero rows, so bind is not
     * reached then.
     */
    private List<ClubFansMissionInfo> missions;

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position) {
        holder.bind(missions.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only a bind with no payload rebinds the row; when payloads are present the row's views
        // are left as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            payloads.get(0).toString();
        }
    }

    @NonNull
    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root does not get layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pop_anchor_fans_club_mission_item, null);
        return new MissionViewHolder(view);
    }

    public void setMissions(List<ClubFansMissionInfo> missions) {
        this.missions = missions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (ValidateUtils.isEmptyList(missions)) {
            return 0;
        }
        return missions.size();
    }


    class MissionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private TextView descView;
        private TextView progressView;

        public MissionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.el_anchor_fansclub_mission_icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.el_anchor_fansclub_mission_name_tv);
            descView = (TextView) itemView.findViewById(R.id.el_anchor_fansclub_misson_hint_tv);
            progressView = (TextView) itemView.findViewById(R.id.el_anchor_fansclub_mission_progress_tv);
        }

        private void bind(ClubFansMissionInfo data) {
            // The icon falls back to the small default head drawable as placeholder and passes the
            // _100_100.jpg suffix to the image manager.
            ELImageManager.loadImageWithPlaceholderAndSuffix(iconView.getContext(), iconView, data.getImg(), R.drawable.el_default_header_small, "_100_100.jpg");
            nameView.setText(data.getName());
            descView.setText(data.getDesc());
            // Progress is built as HTML: the finished count in one font colour, then the progress
            // label string in another, e.g. a count of 2 renders as 2 immediately followed by the
            // label.
            progressView.setText(Html.fromHtml("<font color='#ff5046'>" + data.getFinishNum() + "</font>" +
                    "<font color='#121212'>" + AppResources.getString(R.string.el_anchor_fansclub_misson_progress_tv) + "</font>"));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

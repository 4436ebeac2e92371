/*
 * Shows a ranked list of users applying to join the audio anchor's mic, one row per MCUser, each
 * with an accept button that passes that row's user to a UserReadyListener. The owner supplies the
 * list through setApplicants, which refreshes the whole view, and registers the listener through
 * setOperationListener. Until a listener is set, accept taps are only recorded by the analytics
 * click helper. Counting, view creation and binding go through the RefreshAdapter hooks
 * getDataCount, onCreateDataViewHolder and onBindDataViewHolder.
 */
package com.obtara.easylive.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.listener.UserReadyListener;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AudioAnchorLianMaiListAdapter extends RefreshAdapter {

    /**
     * Set only through setApplicants and kept by reference, so the rows follow whatever list the
     * caller last passed in.
     */
    private List<MCUser> applicants;

    private UserReadyListener operationListener;

    public AudioAnchorLianMaiListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // A null list and an empty list both give zero rows.
        return ValidateUtils.isEmptyList(applicants) ? 0 : applicants.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every data row was built by onCreateDataViewHolder as an
        // ApplicantViewHolder.
        AudioAnchorLianMaiListAdapter.ApplicantViewHolder applicantHolder = (AudioAnchorLianMaiListAdapter.ApplicantViewHolder) holder;
        applicantHolder.bind(applicants.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only view type 2 gets an applicant row; any other type returns null here.
            case 2:
                View v = LayoutInflater.from(context).inflate(R.layout.el_audio_anchor_lianmai_applicants_item, null);
                return new AudioAnchorLianMaiListAdapter.ApplicantViewHolder(v);
        }
        return null;
    }

    class ApplicantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ELCommonHeadView headView;
        TextView rankView;
        TextView nameView;
        ImageView levelView;
        TextView acceptView;
        /**
         * The user from the last bind, read by onClick so a tap reports the user this row
         * currently shows.
         */
        private MCUser user;

        public ApplicantViewHolder(View itemView) {
            super(itemView);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.audio_lianmai_item_headphoto_iv);
            nameView = (TextView) itemView.findViewById(R.id.audio_lianmai_item_name_tv);
            rankView = (TextView) itemView.findViewById(R.id.audio_lianmai_item_rank_tv);
            levelView = (ImageView) itemView.findViewById(R.id.audio_lianmai_item_level_iv);
            acceptView = (TextView) itemView.findViewById(R.id.audio_lianmai_item_accept_tv);
            acceptView.setOnClickListener(this);
        }

        private void bind(MCUser user, int position) {
            // Stored before the null check, so a null entry replaces the previous user and a later
            // accept tap passes null rather than an earlier row's user.
            this.user = user;
            if (ValidateUtils.isNull(user)) {
                return;
            }
            ChatSpanHelper.appendSpanText(context, nameView, user.nickname, user.gender);
            levelView.setImageResource(LevelIconHelper.getUserLevelIcon(user.getUserLevel()));
            headView.setHeadPhotoWithoutDecor(user.headphoto, "_100_100.jpg");
            // Rank is one-based: position 0 shows "1", position 4 shows "5".
            rankView.setText(String.valueOf(position+1));
            // The label is reset on every bind because a recycled row may still carry the status-3
            // text.
            acceptView.setText(R.string.el_audio_lianmai_item_accept);
            // Statuses 3 and 4 give the already-follow background and a non-clickable button, and
            // only 3 also swaps the label. Any other status restores the red, clickable button.
            if (user.status == 3 || user.status==4) {
                acceptView.setBackgroundResource(R.drawable.el_corner_already_follow_btn);
                acceptView.setClickable(false);
                if (user.status == 3) {
                    acceptView.setText(R.string.el_audio_lianmai_item_accept_already);
                }
            } else {
                acceptView.setBackgroundResource(R.drawable.el_corner_red_bg);
                acceptView.setClickable(true);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.audio_lianmai_item_accept_tv) {
                //接受申请
                if (operationListener != null) {
                    operationListener.onUserReady(user);
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    public void setApplicants(List<MCUser> users) {
        applicants = users;
        notifyDataSetChanged();
    }

    public void setOperationListener(UserReadyListener operationListener) {
        this.operationListener = operationListener;
    }
}

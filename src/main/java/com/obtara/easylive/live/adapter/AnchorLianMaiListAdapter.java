/*
 * Lists applicants in rank order, each row showing photo, name, level, relation level, cost, media
 * type and an invite button. setApplicants replaces the list, and each row binds from the list at
 * its adapter position. Pressing the button hands the bound applicant to the UserRequestListener;
 * on success the adapter sets that applicant's status to 3 and redraws, which turns the button
 * into its non-clickable connected form.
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
import com.obtara.easylive.live.listener.ResultCallback;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AnchorLianMaiListAdapter extends RefreshAdapter {
    private List<MCUser> applicants;
    /**
     * Performs the invite request; set once in the constructor, and when null a tap only records
     * the click.
     */
    private final UserRequestListener presenter;

    public AnchorLianMaiListAdapter(Activity activity, UserRequestListener presenter) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        // A null or empty list gives no rows; otherwise there is one row per applicant.
        if (ValidateUtils.isEmptyList(applicants)) {
            return 0;
        }
        return applicants.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ApplicantViewHolder) holder).bind(applicants.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        // Only view type 2 builds a row; other types return null.
        if (i == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_anchor_lianmai_applicants_item, null);
            return new ApplicantViewHolder(view);
        }
        return null;
    }


    class ApplicantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView typeIcon;
        private final ELCommonHeadView headIcon;
        private final TextView sayView;
        private final TextView nameView;
        private final TextView actionButton;
        private final TextView rankView;
        private final TextView relationView;
        private final ImageView levelIcon;
        private MCUser applicant;
        public ApplicantViewHolder(View itemView) {
            super(itemView);
            headIcon = (ELCommonHeadView) itemView.findViewById(R.id.user_icon);
            sayView = (TextView) itemView.findViewById(R.id.user_say);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            actionButton = (TextView) itemView.findViewById(R.id.button_follow);
            rankView = (TextView) itemView.findViewById(R.id.user_rank_live);
            relationView = (TextView) itemView.findViewById(R.id.user_relationship);
            levelIcon = (ImageView) itemView.findViewById(R.id.user_level_icon);

            actionButton.setOnClickListener(this);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_img);
        }

        /**
         * The label is reset first so every bind starts from the invite text, which status 3 later
         * replaces.
         */
        private void bind(MCUser info, int position) {
            actionButton.setText(R.string.el_button_anchor_livemicro);
            this.applicant = info;
            if (ValidateUtils.isNull(info)) {
                return;
            }
            String nickName = info.nickname;
            // Truncation is written back into the MCUser, but repeating it gives the same text: a
            // 9-character name becomes its first 6 characters plus three dots, again 9 characters,
            // and the next cut yields the same string.
            if (nickName != null && nickName.length() > 6) {
                info.nickname = info.nickname.substring(0, 6) + "...";
            }
            nameView.setText(info.nickname);
            levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(info.getUserLevel()));
            LevelIconHelper.setUserLevelText(context, relationView, info.relationshipLevel);
            headIcon.setHeadPhotoWithoutDecor(info.headphoto, "_100_100.jpg");
            // Zero coins clears the cost line so a recycled row does not keep the previous
            // applicant's cost; otherwise the coin count fills the format string.
            if (info.coins != 0) {
                sayView.setText(String.format(context.getString(R.string.el_anchor_lianmai_list_costs), info.coins));
            } else {
                sayView.setText("");
            }
            // Rank is the 1-based adapter position, e.g. the first applicant shows 1.
            rankView.setText(String.valueOf(position + 1));
            // Both branches set background, text colour and clickability, so a recycled row never
            // keeps the other state.
            if (info.status == 3) {            //正在连麦中状态
                actionButton.setBackgroundResource(R.drawable.el_corner_already_follow_btn);
                actionButton.setTextColor(context.getResources().getColor(R.color.el_white));
                actionButton.setClickable(false);
                actionButton.setText(R.string.el_button_anchor_connect);
            } else {
                actionButton.setBackgroundResource(R.drawable.el_corner_follow_btn);
                actionButton.setTextColor(context.getResources().getColor(R.color.el_color_ff5046));
                actionButton.setClickable(true);
            }

            // Type 1 shows the audio icon and every other type shows the video icon.
            if (info.type == 1) {
                typeIcon.setImageResource(R.drawable.el_ic_type_audio);
            } else {
                typeIcon.setImageResource(R.drawable.el_ic_type_video);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.button_follow) {
                if (presenter != null) {
                    // Invites the applicant currently bound to this row. The result updates that
                    // same applicant, even if the row has been rebound meanwhile.
                    final MCUser target = applicant;
                    presenter.inviteUser(target, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // After status becomes 3, the redraw rebinds this applicant with the
                            // connected label and a non-clickable button.
                            if (target != null) {
                                target.status = 3;//state in COnnect
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setApplicants(List<MCUser> applicants) {
        // Kept by reference, so the success callback's status change lands in the caller's MCUser
        // objects.
        this.applicants = applicants;
        notifyDataSetChanged();
    }

}

/*
 * Shows the recommended PK partners inside the no-match dialog: each row has an avatar, a
 * nickname, popularity and visitor counts, and a button that switches between invite and cancel.
 * The owning fragment supplies the rows and the current anchor id through updateItems. Binding
 * stores the row position in the holder, and a click reads that position to decide whether to send
 * an invite or a cancel. Each request is bound to the fragment through
 * ApiTransformers.bindFragment. On success it flips the item's invited flag and rebinds every row
 * so the button restyles.
 */
package com.obtara.easylive.live.pk.audiopk;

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
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ELLaunchPKInviteModel;
import com.obtara.easylive.model.ELPKListItemModel;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

import java.util.ArrayList;
import java.util.List;

public class ELAudioPkNoUserMatchAdapter extends RecyclerView.Adapter<ELAudioPkNoUserMatchAdapter.ItemViewHolder> {
    /**
     * Null until the first updateItems call; getItemCount reports zero rows while it is null, so
     * binding never reads it before data arrives.
     */
    private List<ELPKListItemModel> pkItems;
    private Context context;
    /**
     * Set on each updateItems call and used as the sending side for invites and cancels from every
     * row.
     */
    private int anchorId;
    /**
     * Passed to ApiTransformers.bindFragment so each row's request is tied to the dialog that owns
     * this list.
     */
    private ELAudioPkNoUserMatchFragment fragment;

    public ELAudioPkNoUserMatchAdapter(Context context,ELAudioPkNoUserMatchFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_layout_audio_pk_no_user_match_item, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ELCommonHeadView headView;
        private final TextView nicknameView;
        private final ImageView genderView;
        private final TextView descView;
        private final TextView inviteButton;
        /**
         * Position of the item last bound to this holder; bind overwrites it, so a click acts on
         * whichever item the holder currently shows.
         */
        private int position;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.el_pk_no_user_match_chv);
            nicknameView = itemView.findViewById(R.id.el_pk_no_user_match_item_nickname_tv);
            genderView = itemView.findViewById(R.id.el_pk_no_user_match_item_gender_iv);
            descView = itemView.findViewById(R.id.el_pk_no_user_match_item_desc_tv);
            inviteButton = itemView.findViewById(R.id.el_pk_no_user_match_item_invite_btn_tv);
            inviteButton.setOnClickListener(this);
        }

        private void cancelInvite(int selfId, int userId) {
            final ELPKListItemModel item = pkItems.get(position);
            ApiFactory.getInstance().getLiveRoomService().cancelPkInvite(selfId, userId).compose(ApiTransformers.bindFragment(fragment)).subscribe(new ResponseObserver<Object>() {
                @Override
                protected void onSuccess(Object inviteModel) {
                    // Uses the item taken when the request was sent, then rebinds every row so the
                    // button restyles.
                    item.setInvited(false);
                    notifyDataSetChanged();
                }
            });
        }

        private void sendInvite(int userId) {
            // Takes the row's model before the request so the success callback flips the flag on
            // that same object, even if the holder is rebound to another row meanwhile.
            final ELPKListItemModel item = pkItems.get(position);
            ApiFactory.getInstance().getLiveRoomService().fetchPkInvite(anchorId, userId, 1).compose(ApiTransformers.bindFragment(fragment)).subscribe(new ResponseObserver<ELLaunchPKInviteModel>() {
                @Override
                protected void onSuccess(ELLaunchPKInviteModel inviteModel) {
                    item.setInvited(true);
                    notifyDataSetChanged();
                }
            });
            // The click report is sent right after subscribing, so it is recorded whether or not
            // the invite request succeeds.
            ELActionNodeReport.reportClick("\u6682\u65f6\u65e0\u4eba\u5339\u914d\u5f39\u7a97", "\u9080\u8bf7");
        }

        public void bind(int position) {
            this.position = position;
            headView.setHeadPhotoWithoutDecor(pkItems.get(position).getHeadPhoto(), "_200_200.jpg");
            nicknameView.setText(pkItems.get(position).getNickname());
            genderView.setImageDrawable(genderView.getResources().getDrawable(ChatSpanHelper.getGenderIcon(0)));
            // The description string takes two format arguments, the item's popularity first and
            // its visitor count second.
            descView.setText(descView.getResources().getString(R.string.el_audio_pk_no_user_match_item_desc, pkItems.get(position).getPopular(), pkItems.get(position).getVisitorsNum()));
            // The invited flag sets three properties together: an invited row gets the
            // gray-stroked background, the cancel label and gray text, while an uninvited row gets
            // the red gradient, the invite label and white text.
            inviteButton.setBackground(inviteButton.getResources().getDrawable(pkItems.get(position).isInvited() ? R.drawable.el_full_corner_white_with_half_gray_stroke : R.drawable.el_corner_red_full_gradient));
            inviteButton.setText(inviteButton.getResources().getString(pkItems.get(position).isInvited() ? R.string.el_launch_pk_item_cancel_btn : R.string.el_launch_pk_item_invite_btn));
            inviteButton.setTextColor(inviteButton.getResources().getColor(pkItems.get(position).isInvited() ? R.color.el_base_txt_gray1 : R.color.el_white));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.el_pk_no_user_match_item_invite_btn_tv) {
                // The current invited flag picks the request: true sends a cancel for this anchor
                // and user, and false sends a new invite to the user.
                if (pkItems.get(position).isInvited()) {
                    cancelInvite(anchorId, pkItems.get(position).getUserId());
                } else {
                    sendInvite(pkItems.get(position).getUserId());
                }

            }
            // Tracking runs on every click that reaches this listener, after any request has been
            // started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Replaces the whole list rather than appending, creating the backing list on first use; items
     * must not be null, because addAll throws on null.
     */
    public void updateItems(List<ELPKListItemModel> items,int anchorId) {
        if (pkItems == null) {
            pkItems = new ArrayList<>();
        }
        pkItems.clear();
        pkItems.addAll(items);
        this.anchorId = anchorId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pkItems == null ? 0 : pkItems.size();
    }
}

/*
 * Binds the anchors of an audio live room to data-bound item views, and plays per-item effects
 * chosen by partial-update payloads. A full bind gives the binding the MCUser and a click lambda.
 * A payload bind reads the first payload as a command and runs a heart-value animation, a speaking
 * wave or a mute-icon update on the existing view. The heart animation is split across three
 * classes: playHeartBeat here, HeartBeatPreDrawListener, which starts the value in and out
 * animations when the row is about to draw, and HeartValueAnimationListener, which commits the
 * final value when the incoming animation ends. Clicks reach AnchorClickListener only when the
 * login check returns false.
 */
package com.obtara.easylive.live.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElAudioLiveRoomAnchorItemBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.AnchorItemView;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AppUtils2;

import java.util.List;

public class AudioLiveAnchorAdapter extends RecyclerView.Adapter<AnchorItemView<ElAudioLiveRoomAnchorItemBinding>> {
    private List<MCUser> users;
    /**
     * Shared by the whole adapter rather than kept per row, and flips between 0 and 1 on every
     * wave payload for any row.
     */
    private int waveToggle = 0;
    private AnchorClickListener anchorClickListener;

    @Override
    public void onBindViewHolder(@NonNull AnchorItemView<ElAudioLiveRoomAnchorItemBinding> holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and a command not matched below does nothing.
            String cmd = payloads.get(0).toString();
            MCUser mcUser = users.get(position);
            switch (cmd) {
                case "refresh_beckoninglist":
                    //心动值动画
                    playHeartBeat(holder, mcUser);
                    break;
                case "refresh_mute_animation":
                    //说话动画
                    waveToggle = (waveToggle + 1) % 2;
                    if (waveToggle == 0) {
                        holder.binding.audioLiveAnchorWaveFl1.startWave();
                    } else {
                        holder.binding.audioLiveAnchorWaveFl2.startWave();
                    }
                    break;
                case "refresh_mute_status":
                    //禁麦
                    Log.i("clm_gg","refresh_mute_status = " + mcUser.muteStatus);
                    // A muteStatus of 0 hides the mute icon; any other value shows it.
                    holder.binding.audioLiveAnchorMuteIv.setVisibility(mcUser.muteStatus == 0 ? View.GONE : View.VISIBLE);
                    break;

            }
        }
    }

    private void playHeartBeat(AnchorItemView<ElAudioLiveRoomAnchorItemBinding> holder, MCUser mcUser) {
        Animation heartBeatAnimation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.el_audio_ml_heart_scale);
        //动画正在进行
        if (holder.binding.audioLiveAnchorHeartBeatingValueTv.getAnimation() != null) {
            holder.binding.audioLiveAnchorHeartBeatingValueTv.clearAnimation();
            holder.binding.audioLiveAnchorHeartBeatingValueTv.setText(String.valueOf(mcUser.heartbeatvalue));
            holder.binding.audioLiveAnchorHeartBeatingValueTv1.clearAnimation();
            holder.binding.audioLiveAnchorHeartBeatingValueTv1.setVisibility(View.GONE);
        }
        //爱心缩放动画
        holder.binding.audioLiveAnchorHeartBeatingValueIv.clearAnimation();
        holder.binding.audioLiveAnchorHeartBeatingValueIv.startAnimation(heartBeatAnimation);
        holder.binding.audioLiveAnchorHeartBeatingValueTv1.setVisibility(View.VISIBLE);
        holder.binding.audioLiveAnchorHeartBeatingValueTv1.setText(String.valueOf(mcUser.heartbeatvalue));

        // The value animations wait for the next pre-draw pass, after the overlay has been made
        // visible and given its new text.
        holder.binding.audioLiveAnchorHeartBeatingValueTv1.getViewTreeObserver().addOnPreDrawListener(new HeartBeatPreDrawListener(this, holder, mcUser));
    }

    public List<MCUser> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(AnchorItemView holder, int position) {
        if (holder == null) {
            return;
        }
        // A position past the end of the list is skipped instead of throwing.
        if (users.size() > position) {
            bindAnchor(holder, users.get(position));
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(AnchorItemView<ElAudioLiveRoomAnchorItemBinding> holder, MCUser user, View view) {
        // When checkLogin returns true, the click is only tracked and the listener is not told.
        if(UserSession.checkLogin()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (anchorClickListener != null) {
            // The listener gets the clicked row's root view, its user and the whole user list.
            anchorClickListener.onAnchorClick(holder.binding.getRoot(), user, users);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public AnchorItemView<ElAudioLiveRoomAnchorItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ElAudioLiveRoomAnchorItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.el_audio_live_room_anchor_item, parent,
                false);
        return new AnchorItemView<>(binding);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void setUsers(List<MCUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    private void bindAnchor(AnchorItemView<ElAudioLiveRoomAnchorItemBinding> holder, MCUser user) {
        if (user == null) {
            return;
        }
        holder.binding.setMcUser(user);
        // The lambda captures this holder and user, so each rebind replaces it with one for the
        // row's current user.
        holder.binding.setListener(view -> onItemClick(holder, user, view));
        // Flushes the bindings now, so the row shows the new user during this bind rather than on
        // a later frame.
        holder.binding.executePendingBindings();


    }


    public interface AnchorClickListener {
        void onAnchorClick(View view, MCUser user, List<MCUser> mcUsers);
    }

    public void setOnAnchorClickListener(AnchorClickListener anchorClickListener) {
        this.anchorClickListener = anchorClickListener;
    }
}

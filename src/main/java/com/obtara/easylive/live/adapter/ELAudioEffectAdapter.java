/*
 * Lists audio effects as circle views, each showing its selected state, background colour and
 * effect name, and reports a tapped effect and its position to OnEffectSelectedListener. The
 * caller supplies the list through setEffects, which refreshes all rows. The adapter only reads
 * the selected state from each ELAudioEffectInfo and never changes it, so moving the highlight
 * means updating those objects and refreshing.
 */
package com.obtara.easylive.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.publisher.view.AudioEffectCircleView;
import com.obtara.easylive.model.ELAudioEffectInfo;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ELAudioEffectAdapter extends RecyclerView.Adapter<ELAudioEffectAdapter.AudioEffectViewHolder> {

    /**
     * A null list and an empty list both give zero rows.
     */
    private List<ELAudioEffectInfo> effects;
    private OnEffectSelectedListener listener;

    @Override
    public void onBindViewHolder(@NonNull AudioEffectViewHolder holder, int position) {
        holder.bind(position, effects.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioEffectViewHolder holder, int position, @NonNull List<Object> payloads) {
        // When payloads are present, the row is left unchanged; only a payload-free bind redraws
        // it.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            payloads.get(0).toString();
        }
    }

    @NonNull
    @Override
    public AudioEffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_audioeffect_item, null);
        return new AudioEffectViewHolder(v);
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    class AudioEffectViewHolder extends RecyclerView.ViewHolder {

        private AudioEffectCircleView circleView;

        public AudioEffectViewHolder(View itemView) {
            super(itemView);
            circleView = (AudioEffectCircleView) itemView.findViewById(R.id.live_actionsheet_audioeffect_item);
        }

        private void bind(int position, ELAudioEffectInfo info) {
            circleView.setSelected(info.isSelected());
            circleView.setBgColor(info.getBgColor());
            circleView.setAudioEffectStyleEnum(info.getName());
            // A new listener is set on each bind, capturing this row's info and position, so a
            // recycled view reports the item it now shows.
            circleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                   // Taps made before a listener is set are only tracked.
                   if (listener != null) {
                       listener.onEffectSelected(info, position);
                   }
                   SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setEffects(List<ELAudioEffectInfo> effects) {
        this.effects = effects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ValidateUtils.isEmptyList(effects) ? 0 : effects.size();
    }

    public interface OnEffectSelectedListener{
        void onEffectSelected(ELAudioEffectInfo info, int position);
    }
}

/*
 * Binds a list of mic users into avatar rows with seat numbers, drawing each in selected or
 * unselected colours from the user's own isSelected flag. A click only reports the row position to
 * the listener and changes nothing here. A change of selection therefore shows only after the
 * adapter is notified. setData with null shows an empty list.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.mc.MCUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift recipients on the mic seats: a ringed avatar and the seat number, red while selected.
 */
public class GiftTargetAdapter extends RecyclerView.Adapter<GiftTargetAdapter.TargetHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<MCUser> targets = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public GiftTargetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MCUser> targets) {
        // Null becomes an empty list so getItemCount never fails; the list passed in is kept as
        // is, not copied.
        this.targets = targets != null ? targets : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public TargetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TargetHolder(LayoutInflater.from(context).inflate(R.layout.el_item_audio_party_gift_target, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TargetHolder holder, int position) {
        MCUser target = targets.get(position);
        // A selected user gets a red ring and white text on a red tag; others get a transparent
        // ring and a gray tag.
        holder.headView.setHeadPhotoWithColorRing(target.headphoto,
                target.isSelected() ? R.color.el_base_red_text_color : R.color.el_transparent, "_100_100.jpg");
        // position is the user's seat number, not the row index.
        holder.seatText.setText(String.valueOf(target.position));
        holder.seatText.setTextColor(context.getResources().getColor(target.isSelected() ? R.color.el_white : R.color.el_base_txt_white4));
        holder.seatText.setBackground(context.getResources().getDrawable(target.isSelected() ? R.drawable.el_corner_2_red : R.drawable.el_corner_2_gray));
        // The listener is set again on every bind. It reads the holder's current adapter position
        // when tapped, so a row that has moved reports its present index, and a row being removed
        // (NO_POSITION) reports nothing.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    /**
     * Finds the avatar and seat views once per inflated row so that binding does no lookups.
     */
    static class TargetHolder extends RecyclerView.ViewHolder {
        final ELCommonHeadView headView;
        final TextView seatText;

        TargetHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.audio_party_gift_target_item_icon);
            seatText = itemView.findViewById(R.id.audio_party_gift_target_item_seat);
        }
    }
}

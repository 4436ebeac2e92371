/*
 * Shows a grid of sticker choices in a refreshable list, each row with a thumbnail, a title and an
 * audio-effect badge. The caller hands over the sticker list with setItems and an optional click
 * listener with setClickListener. Each holder remembers the list index it was last bound to, so a
 * tap reports the sticker at that index together with the index itself. Every tap is also passed
 * to the Sensors Data click tracker, with or without a listener.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.live.view.sticker.StickerInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class PasterAdapter extends RefreshAdapter {

    /**
     * Held by reference from setItems; a null or empty list counts as zero rows.
     */
    private List<StickerInfo> items;
    protected PasterAdapter.OnItemClickListener clickListener;

    public PasterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(items) ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        PasterViewHolder pasterViewHolder = (PasterViewHolder) holder;
        // The adapter position goes through getRealPosition so that items is indexed from zero.
        pasterViewHolder.bind(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so layout params from the row's root element are not
        // applied against the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_paster_item, null);
        return new PasterViewHolder(itemView);
    }

    public void setItems(List<StickerInfo> items) {
        // Only the reference is stored; nothing here triggers a refresh of the rows.
        this.items = items;
    }

    public void setClickListener(@Nullable PasterAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RefreshAdapter adapter, View v, Object item, int position);
    }

    class PasterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView image;
        private final ImageView audioEffectIcon;
        private final TextView title;
        private int position;

        public PasterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.paster_item_iv);
            audioEffectIcon = itemView.findViewById(R.id.paster_item_audio_effect_iv);
            title = itemView.findViewById(R.id.paster_item_tv);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The index is stored before the null check, so a tap on a null entry still reports
            // this index, with a null item.
            this.position = position;
            StickerInfo stickerInfo = items.get(position);
            if (stickerInfo == null){
                return;
            }
            ELImageManager.loadJpgImageWithPlaceholder(context, image, stickerInfo.url, R.color.el_transparent);
            title.setText(stickerInfo.title);
            // GONE rather than INVISIBLE lets the title take the badge's space when no audio
            // effect is needed.
            audioEffectIcon.setVisibility(stickerInfo.isNeedAudioEffect() ? View.VISIBLE : View.GONE);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (clickListener != null) {
                // The item is read from the current list at click time, so replacing the list
                // after binding changes which sticker is reported.
                clickListener.onItemClick(PasterAdapter.this, v, items.get(position), position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

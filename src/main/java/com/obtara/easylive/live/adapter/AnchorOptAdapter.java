/*
 * Shows option tiles, each an icon above a label with an optional badge, and hands a tile tap to
 * that option's own listener wrapper. Positions go through getRealPosition before the list is
 * read. setItems only stores the list, so tiles change only after the adapter is next notified.
 */
package com.obtara.easylive.live.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AnchorOptAdapter extends RefreshAdapter {

    private List<ELRoomMoreOptItem> items;

    public AnchorOptAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getDataCount() {
        // A null or empty list gives zero rows.
        return ValidateUtils.isNotEmptyList(items) ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OptViewHolder) holder).bind(items.get(getRealPosition(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int i) {
        // Every view type gets the same tile layout, inflated with a null parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_anchor_opt_item, null);
        return new OptViewHolder(view);
    }

    /**
     * Static, so the holder reads no adapter state; everything it shows comes from the bound item.
     */
    static class OptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView labelView;
        private final ImageView badgeView;
        private ELRoomMoreOptItem item;

        public OptViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            labelView = (TextView) itemView.findViewById(R.id.tv);
            badgeView = (ImageView) itemView.findViewById(R.id.optNew);
        }

        private void bind(ELRoomMoreOptItem info) {
            item = info;

            // The icon is a compound drawable, which is drawn only once bounds are set, here 36 dp
            // converted to pixels for each side.
            Drawable drawable = labelView.getResources().getDrawable(info.getImgResourceId());

            drawable.setBounds(0, 0, DisplayUtil.dpToPx(36.0F), DisplayUtil.dpToPx(36.0F));
            labelView.setCompoundDrawables(null, drawable, null, null);

            labelView.setText(AppResources.getString(info.getTextResourceId()));
            // Alpha and badge visibility are set on every bind, so a recycled tile drops the
            // previous item's dimming and badge.
            labelView.setAlpha(info.getItemAlpha());
            badgeView.setVisibility(info.isShowRedPoint() ? View.VISIBLE : View.GONE);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A tap before any bind, or on an item with no wrapper, is only tracked; the wrapper
            // receives the label view, not the tapped root.
            if (item != null && item.getELOptItemListenerWrapper() != null) {
                item.getELOptItemListenerWrapper().onClick(labelView);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setItems(List<ELRoomMoreOptItem> items) {
        // No notify call here, so the list should be set before the tiles are shown or the adapter
        // notified afterwards.
        this.items = items;
    }
}

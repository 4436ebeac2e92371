/*
 * Shows prop tiles as icons and reports each tap, with this adapter and the tapped view, to one
 * OnPropClickListener. setItems replaces the list and redraws, and positions go through
 * getRealPosition before the list is read. A tile's highlight follows the item's clicked flag, so
 * a listener that changes the flag and notifies the adapter redraws the highlight.
 */
package com.obtara.easylive.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.live.AnchorPropOptItem;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AnchorPropOptAdapter extends RefreshAdapter {
    private List<AnchorPropOptItem> items;
    private OnPropClickListener propClickListener;

    public AnchorPropOptAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(items) ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PropViewHolder) holder).bind(items.get(getRealPosition(position)));

    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int i) {
        // Type 2 builds a prop tile; other types go to the parent adapter's onCreateViewHolder.
        if (i == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_live_room_anchor_prop_item, null);
            return new PropViewHolder(view);
        }
        return super.onCreateViewHolder(parent, i);
    }

    public void setItems(List<AnchorPropOptItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns this adapter so the call can be chained after construction.
     */
    public AnchorPropOptAdapter setOnPropClickListener(OnPropClickListener propClickListener) {
        this.propClickListener = propClickListener;
        return this;
    }

    public class PropViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;
        private final View itemRoot;
        private AnchorPropOptItem item;

        public PropViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image_tip);
            itemRoot = itemView;
            this.itemRoot.setOnClickListener(this);
        }

        public void bind(AnchorPropOptItem item) {
            this.item = item;
            int resourceId = item.imgResourceId;
            iconView.setImageResource(resourceId);
            // Background 0 removes any highlight a recycled tile kept when this item is not
            // clicked.
            itemRoot.setBackgroundResource(this.item.isClicked() ? R.drawable.el_live_room_anchor_prop_item_round : 0);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (propClickListener != null) {
                // The adapter, the tapped view and the last-bound item go out together; before any
                // bind the item is null.
                propClickListener.onPropClick(AnchorPropOptAdapter.this, v, item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnPropClickListener {
        /**
         * adapter is the AnchorPropOptAdapter that owns the tapped tile.
         */
        void onPropClick(RefreshAdapter adapter, View v, AnchorPropOptItem item);
    }
}

/*
 * Shows a horizontal list of effect buttons and marks one as selected. A tap on a row goes through
 * the holder's onClick, which first moves the selection with selectItem, rebinding every row so
 * the red border and text color follow, then reports the item and its position to the registered
 * listener. The selection flag lives on the items themselves, so it is shared with whoever
 * supplied the list.
 */
package com.obtara.easylive.special.live.publisher.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.ToastUtils;

import java.util.List;

public class ByteDanceEffectAdapter extends RecyclerView.Adapter {

    private OnEffectClickListener listener;
    private List<EffectButtonItem> items;

    /**
     * Single selection: every flag is cleared before the chosen one is set, then all rows rebind.
     * With 3 items, selectItem(1) leaves only item 1 selected; selectItem(3) changes nothing and
     * only shows a toast in debug builds.
     */
    public void selectItem(int position) {
        if (items.size() > position) {
            for (EffectButtonItem entity : items) {
                entity.setSelect(false);
            }
            items.get(position).setSelect(true);
            notifyDataSetChanged();
        } else {
            if (CommonFlags.isDebug()){
                ToastUtils.showShortMessage("美颜越界");
            }
        }
    }

    public void setItems(List<EffectButtonItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports zero before setItems is called, so the list can be attached while still empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to MakeupHolder holds.
        MakeupHolder makeupHolder = (MakeupHolder) holder;
        makeupHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.el_view_bytedance_makeup_item, null);
        MakeupHolder holder = new MakeupHolder(view);
        return holder;
    }

    class MakeupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Position from the last bind, read when the row is tapped.
         */
        int position;
        TextView label;
        ImageView image;
        ImageView icon;

        public MakeupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.el_makeup_item_iv);
            label = (TextView) itemView.findViewById(R.id.el_makeup_item_tv);
            icon = (ImageView) itemView.findViewById(R.id.el_makeup_item_icon_iv);
        }

        private void updateSelection(boolean selected) {
            if (selected) {
                image.setImageResource(R.drawable.el_circle_border_red);
                label.setTextColor(ResourceHelper.getColor2(R.color.el_color_ff5046));
            } else {
                image.setImageResource(R.drawable.transparent);
                label.setTextColor(ResourceHelper.getColor2(R.color.el_white));
            }
        }

        public void bind(int position) {
            this.position = position;
            // getName and getRes hold resource ids, resolved here to the label text and the icon
            // image.
            label.setText(AppContextHolder.getAppContext().getString(items.get(position).getName()));
            updateSelection(items.get(position).isSelect());
            icon.setImageResource(items.get(position).getRes());
        }

        @Override
        public void onClick(View v) {
            // Selecting first means the rows are already redrawn when the listener sees the item.
            selectItem(position);
            if (listener != null) {
                listener.onEffectClick(items.get(position), position);
            }
            // Reports the tap to the analytics helper after the app's own handling.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnEffectClickListener {

        void onEffectClick(EffectButtonItem item, int position);
    }

}

/*
 * Binds a list of EffectButtonItem entries to RecyclerView cells that show an icon and a name,
 * draws one position as selected and reports taps to an OnFilterSelectListener. setItems replaces
 * the list and the selected index together and redraws every row. A tap only notifies the listener
 * and never moves the highlight itself, so the listener must call setItems with the new position
 * for the selection to change on screen.
 */
package com.obtara.easylive.special.live.publisher.view;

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
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.utils.AppUtils2;

import java.util.List;

class FilterAdapter extends RecyclerView.Adapter {
    private int selectedPosition;
    private List<EffectButtonItem> items;
    private OnFilterSelectListener listener;

    public void setListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<EffectButtonItem> items, int selectPosition) {
        this.items = items;
        this.selectedPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items stays null until setItems runs, so the list shows no rows and nothing is bound
        // before then.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        filterViewHolder.bind(position);
        // The selected state is recomputed on every bind, so a recycled holder never keeps an
        // earlier highlight.
        filterViewHolder.setSelectedState(selectedPosition == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters declared on the item layout's root are
        // not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_fragment_beautify_video_filter_item, null);
        return new FilterViewHolder(inflate);
    }
    public interface OnFilterSelectListener {
        void onItemClick(EffectButtonItem item, int position);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        ImageView selectedView;
        TextView nameView;
        /**
         * Adapter index captured at bind time; a click uses it to look up the item to report.
         */
        int position;

        public FilterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.imageview_filter_item);
            selectedView = itemView.findViewById(R.id.imageview_filter_item_selected_view);
            nameView = itemView.findViewById(R.id.textview_filter_name);
        }

        public void bind(int position) {
            this.position = position;
            iconView.setImageResource(items.get(position).getRes());
            // getRes() and getName() both return resource ids; the name is resolved to text
            // through the application context.
            nameView.setText(AppUtils2.getAppContext().getString(items.get(position).getName()));
        }

        /**
         * A red border and red text mark the selected cell; the others get a transparent border
         * and half-white text.
         */
        public void setSelectedState(boolean isSelected) {
            if (isSelected) {
                selectedView.setImageResource(R.drawable.el_circle_border_red);
                nameView.setTextColor(AppResources.getColor(R.color.el_base_red_text_color));
            } else  {
                selectedView.setImageResource(R.drawable.transparent);
                nameView.setTextColor(AppResources.getColor(R.color.el_white50));
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Without a listener, a tap is still passed to click tracking but has no other effect.
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

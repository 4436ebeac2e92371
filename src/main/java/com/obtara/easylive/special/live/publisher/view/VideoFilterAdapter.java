/*
 * Shows a list of video filters as a RecyclerView, with each row's image, name and selected
 * highlight. updateItems stores the list and the selected index, then rebinds every row.
 * onBindViewHolder fills in a row and highlights it when its position equals selectedIndex. A tap
 * passes the row's item and position to the listener, but the adapter does not change
 * selectedIndex itself. To move the highlight, the caller must call updateItems again.
 */
package com.obtara.easylive.special.live.publisher.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.utils.AppContextHolder;

import java.util.List;

public class VideoFilterAdapter extends  RecyclerView.Adapter{
    private List<EffectButtonItem> items;
    private OnFilterClickListener listener;

    VideoFilterAdapter() {
    }

    public void setListener(OnFilterClickListener listener){
        this.listener=listener;
    }

    // Called when a filter item is tapped
    public interface OnFilterClickListener{
        void onItemClick(EffectButtonItem buttonItem,int position);
    }

    public void updateItems(List<EffectButtonItem> items,int selectIndex){
        this.items=items;
        // Only an exact position match is highlighted, so an index outside 0..size-1 (for example
        // -1) leaves every row unhighlighted.
        this.selectedIndex=selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first updateItems the list is null, so the count is zero and no row is bound
        // or clicked.
        return items!=null?items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterViewHolder) holder).bind(position);
        ((FilterViewHolder) holder).setSelectedState(selectedIndex==position);
    }

    private int selectedIndex;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View beautyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_fragment_beautify_video_filter_item, null);
        return new FilterViewHolder(beautyItemView);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView filterImage, selectedImage;
        TextView nameView;
        /**
         * Set on each bind, because a recycled holder shows a different item and a click must
         * report the item shown now.
         */
        int position;

        public FilterViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            filterImage = (ImageView) view.findViewById(R.id.imageview_filter_item);
            selectedImage = (ImageView) view.findViewById(R.id.imageview_filter_item_selected_view);
            nameView = (TextView) view.findViewById(R.id.textview_filter_name);
        }

        /**
         * The item's name is a string resource id, resolved through the application context.
         */
        public void bind(int i) {
            this.position = i;
            filterImage.setImageResource(items.get(i).getRes());
            nameView.setText(AppContextHolder.getAppContext().getString(items.get(i).getName()));
        }

        /**
         * Both branches set the image and the text color, so a recycled row never keeps the
         * previous item's highlight.
         */
        public void setSelectedState(boolean selected) {
            if (selected) {
                selectedImage.setImageResource(R.drawable.el_circle_border_red);
                nameView.setTextColor(ResourceHelper.getColor2(R.color.el_base_red_text_color));
            } else {
                selectedImage.setImageResource(R.drawable.transparent);
                nameView.setTextColor(ResourceHelper.getColor2(R.color.el_white50));
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
        }
    }
}

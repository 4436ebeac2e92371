/*
 * Shows debug text lines, one TextView row per string. setItems copies the given strings into the
 * adapter's own list, so later changes to the caller's list reach the view only when setItems runs
 * again.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Final and owned by the adapter; only its contents change, through setItems.
     */
    protected final List<String> items = new ArrayList<>();
    private LayoutInflater inflater;

    public void setItems(List<String> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DebugInfoListAdapter() {
        // Built from the application context, so the inflater does not hold any activity.
        inflater = (LayoutInflater) AppUtils2.getAppContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if(position>items.size()){
                return;
            }
            String item = items.get(position);
            DebugInfoViewHolder holder = (DebugInfoViewHolder) viewHolder;
            holder.textView.setText(item);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params declared on the item's root are not
        // applied.
        return new DebugInfoViewHolder(inflater.inflate(R.layout.el_debug_info_item,null,false));
    }


    private class DebugInfoViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        DebugInfoViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.debug_info_item_tv);
        }

    }
}

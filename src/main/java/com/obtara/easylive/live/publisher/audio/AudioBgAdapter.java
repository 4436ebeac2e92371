/*
 * Shows audio-live background images with one of them marked as selected. Each holder takes the
 * image and the selection mark from the first and second children of the inflated layout. On bind,
 * the adapter loads the image, attaches the one shared click listener and sets the mark. Each item
 * view's id is set to its position, so the shared listener can read the clicked index from
 * view.getId(). setItems and selectByKey change state without notifying, so callers must refresh
 * the adapter themselves.
 */
package com.obtara.easylive.live.publisher.audio;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortavio.R;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.net.manager.ELImageManager;

import java.util.ArrayList;
import java.util.List;

public class AudioBgAdapter extends RecyclerView.Adapter {

    private final List<AudioBgItem> items = new ArrayList<AudioBgItem>();
    /**
     * Starts at 0, so the first item is marked until selectByKey finds another match.
     */
    private int selectedPosition = 0;
    private final View.OnClickListener clickListener;
    private final Activity activity;

    public AudioBgAdapter(List<AudioBgItem> list, View.OnClickListener listener, Activity activity) {
        // The list is copied, and a null list throws NullPointerException here.
        this.items.addAll(list);
        clickListener = listener;
        this.activity = activity;
    }

    public AudioBgViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AudioBgViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.el_item_audio_live_prepare_single_image, parent, false));
    }

    public void bind(AudioBgViewHolder holder, int position) {
        holder.bindItem(items.get(position));
        holder.itemView.setOnClickListener(clickListener);
        // The position replaces any id from the layout and is how the shared listener tells items
        // apart.
        holder.itemView.setId(position);
        holder.setSelected(selectedPosition == position);
    }

    public void setItems(List<AudioBgItem> list) {
        items.clear();
        items.addAll(list);
    }

    public List<AudioBgItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bind((AudioBgViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * Picks the first item whose image key matches. With keys a, b, c and "b", selectedPosition
     * becomes 1. A null key, an empty key or no match leaves it at 0.
     */
    public void selectByKey(String backImagekey) {
        selectedPosition = 0;
        if (TextUtils.isEmpty(backImagekey)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (backImagekey.equals(items.get(i).getImageKey())) {
                selectedPosition = i;
                break;
            }
        }
    }

    public class AudioBgViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView selectedMark;

        AudioBgViewHolder(View itemView) {
            super(itemView);
            // Depends on the layout having the image first and the selection mark second.
            ViewGroup viewGroup = (ViewGroup)itemView;
            image = (ImageView) viewGroup.getChildAt(0);
            selectedMark = (ImageView) viewGroup.getChildAt(1);
        }

        void setSelected(boolean selected) {
            selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public void bindItem(AudioBgItem item) {
            // The default drawable is set before loading so a recycled holder doesn't show the
            // previous image while the new one loads.
            image.setImageResource(R.drawable.el_iv_audio_live_default_bg);
            ELImageManager.loadUriImage(activity, image, item.getSmallImageUri());
        }
    }
}

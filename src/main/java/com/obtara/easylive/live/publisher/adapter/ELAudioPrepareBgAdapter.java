/*
 * Lists audio-live backgrounds in a RecyclerView with an "add" tile fixed at adapter position 0,
 * followed by every AudioBgItem shifted by one. Each view holder records its adapter position and
 * reports clicks through BgActionListener. Listeners therefore receive adapter positions, and item
 * n of the list arrives as n+1. The selected background is tracked as selectedPosition in the same
 * shifted numbering, and only normal tiles show its check mark.
 */
package com.obtara.easylive.live.publisher.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELAudioPrepareBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final boolean showDeleteButton;

    private List<AudioBgItem> bgItems = new ArrayList<>();

    /**
     * Uses adapter numbering. 0 matches no background tile, because the add tile never draws a
     * check mark.
     */
    private int selectedPosition = 0;

    private BgActionListener listener;

    private final Activity activity;

    public ELAudioPrepareBgAdapter(Activity activity, boolean showDeleteButton) {
        this.activity = activity;
        this.showDeleteButton = showDeleteButton;
    }

    public List<AudioBgItem> getBgItems() {
        return bgItems;
    }

    public void setBgItems(List<AudioBgItem> bgItems) {
        this.bgItems = bgItems;
        notifyDataSetChanged();
    }

    public void setActionListener(BgActionListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a key equal to bgItems[2]'s image key sets selectedPosition to 3. An empty key or
     * no match leaves it at 0. No notify is sent, so visible check marks change only on the next
     * bind.
     */
    public void selectByImageKey(String imageKey) {
        selectedPosition = 0;
        if (TextUtils.isEmpty(imageKey)) {
            return;
        }

        for (int i = 0; i < bgItems.size(); i++) {
            if (imageKey.equals(bgItems.get(i).getImageKey())) {
                selectedPosition = i + 1;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives a count of 1, so the add tile always shows.
        return ValidateUtils.isNotEmptyList(bgItems) ? bgItems.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            NormalBgViewHolder normalBgViewHolder = (NormalBgViewHolder) holder;
            // Subtracts 1 because position 0 is the add tile.
            normalBgViewHolder.bindItem(bgItems.get(position - 1));
            if (showDeleteButton) {
                // Even when delete buttons are enabled, only items of type 3 show one.
                normalBgViewHolder.setDeleteVisibility(bgItems.get(position - 1).getType() == 3 ? View.VISIBLE : View.GONE);
            }
            // Saved on the holder because recycled holders must report the position of their
            // current item.
            normalBgViewHolder.setPosition(position);
            normalBgViewHolder.setChecked(selectedPosition == position);
        } else {
            AddBgViewHolder addBgViewHolder = (AddBgViewHolder) holder;
            addBgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always reports position 0. A listener must be set before any click, or the
                    // call has no target.
                    listener.onAddClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddBgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_audio_prepare_add_bg, parent, false));
        }
        return new NormalBgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_audio_prepare_normal_bg, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public interface BgActionListener {

        void onAddClick(int position);

        void onItemClick(int position);

        void onDeleteClick(int position);

    }

    public static class AddBgViewHolder extends RecyclerView.ViewHolder {

        public AddBgViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * This is an inner class so it can read the listener, activity and showDeleteButton of the
     * adapter. The item layout's first three children must be the cover, check and delete
     * ImageViews in that order, or the casts fail.
     */
    public class NormalBgViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final ImageView checkedView;
        private final ImageView deleteView;

        private int position;

        NormalBgViewHolder(View view) {
            super(view);
            ViewGroup group = (ViewGroup) view;
            coverView = (ImageView) group.getChildAt(0);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            checkedView = (ImageView) group.getChildAt(1);
            checkedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            deleteView = (ImageView) group.getChildAt(2);
            // With delete disabled, the button stays hidden and has no click handler, so
            // onDeleteClick is never called.
            deleteView.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(showDeleteButton ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position);
                }
            } : null);
        }

        public void bindItem(AudioBgItem item) {
            // Loads the small image into the cover view, and shows the default background drawable
            // until it is ready.
            ELImageManager.ImageOptions options = ELImageManager.ImageOptions.create();
            options.setModel(item.getSmallImageUri());
            options.setPlaceholderResId(R.drawable.el_iv_audio_live_default_bg);
            options.setImageView(coverView);
            ELImageManager.loadWithOptions(activity, "", options);
        }

        public void setChecked(boolean isChecked) {
            checkedView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDeleteVisibility(int visible) {
            deleteView.setVisibility(visible);
        }
    }
}

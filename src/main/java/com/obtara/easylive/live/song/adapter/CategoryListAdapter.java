/*
 * Lists music category names in rows that reuse the song item layout with its select button
 * hidden. setCategories replaces a private copy of the list. Each row maps its adapter position to
 * a list index through getDataPosition, and a tap starts that category's song list from the
 * adapter's activity.
 */
package com.obtara.easylive.live.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.song.activitys.SongListActivity;
import com.obtara.easylive.live.view.refresh.LoadMoreAdapter;
import com.obtara.easylive.model.MusicCategory;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The background-music categories; a tap opens the category's songs, whose pick comes back to
 * the category screen (request code 1).
 */
public class CategoryListAdapter extends LoadMoreAdapter {
    private final List<MusicCategory> categories = new ArrayList<>();

    public CategoryListAdapter(Context activity) {
        super(activity);
    }

    /**
     * Copies the entries, so the caller may reuse its own list; null clears the rows.
     */
    public void setCategories(List<MusicCategory> categories) {
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Only view type 2 is a category row; every other type gets null.
        if (viewType != 2) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_item_song, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position is turned into a list index through getDataPosition before the
        // lookup.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind(categories.get(getDataPosition(position)));
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        MusicCategory category;

        CategoryHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.el_item_song_name_tv);
            // The shared song layout's select button has no use for a category, so it is hidden
            // once, when the holder is built.
            itemView.findViewById(R.id.el_item_song_select_tv).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        void bind(MusicCategory category) {
            this.category = category;
            nameText.setText(category.getName());
        }

        @Override
        public void onClick(View v) {
            // category is set on bind, so a tap before the first bind does nothing.
            if (category != null) {
                SongListActivity.startByCategory(activity, 1, category);
            }
        }
    }
}

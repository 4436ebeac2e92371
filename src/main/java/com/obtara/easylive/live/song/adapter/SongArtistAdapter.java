/*
 * Lists artists for a ListView, showing each item's name, or its string form when it is not an
 * ELArtistAndTag. A null list becomes an empty one. A given list is used as is, so later changes
 * show after notifyDataSetChanged.
 */
package com.obtara.easylive.live.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtara.easylive.model.ELArtistAndTag;
import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per artist, showing the artist's name.
 */
public class SongArtistAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> artists;

    public SongArtistAdapter(Context context, List<T> artists) {
        this.inflater = LayoutInflater.from(context);
        this.artists = artists == null ? new ArrayList<T>() : artists;
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public T getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The name TextView is kept as the row's tag, so a recycled row is reused only when that
        // tag is present.
        if (view == null || !(view.getTag() instanceof TextView)) {
            view = inflater.inflate(R.layout.el_item_song_artist, parent, false);
            view.setTag(view.findViewById(R.id.el_song_artist_name));
        }
        T item = getItem(position);
        ((TextView) view.getTag()).setText(item instanceof ELArtistAndTag ? ((ELArtistAndTag) item).getName() : String.valueOf(item));
        return view;
    }
}

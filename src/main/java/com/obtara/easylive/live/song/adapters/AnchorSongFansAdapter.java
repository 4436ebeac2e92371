/*
 * Lists pay-pick songs in a RefreshAdapter. Each page passed to addSongs is appended, and all rows
 * are rebound when a page arrives or the selected song changes. Each row writes its list position
 * into its Song's index field, is drawn at half opacity when isValid is false, and is handed to
 * ELMSSongItemViewHolder together with the current selection.
 */
package com.obtara.easylive.live.song.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.viewholder.ELMSSongItemViewHolder;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.Song;

import java.util.ArrayList;
import java.util.List;

public class AnchorSongFansAdapter extends RefreshAdapter {

    /**
     * Only ever grows. addSongs appends to it, so a page passed twice shows up twice, and nothing
     * in this class clears it.
     */
    private List<PayPickSongModel> songs = new ArrayList<>();

    private Song selectedSong;

    public AnchorSongFansAdapter(Context c) {
        super(c);
    }

    @Override
    public int getDataCount() {
        return songs.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ELMSSongItemViewHolder viewHolder = (ELMSSongItemViewHolder) holder;
        // The index is rewritten on every bind so that it follows the row's current position.
        songs.get(position).getSongInfo().index = position;
        if (songs.get(position).getSongInfo().isValid()) {
            viewHolder.itemView.setAlpha(1);
        } else {
            viewHolder.itemView.setAlpha(0.5f);
        }
        viewHolder.bindPayPickSong(7, songs.get(position), null, null, selectedSong);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_view_music_station_song_item,
                    parent, false);
            return new ELMSSongItemViewHolder(itemView);
        }
        // Only view type 2 is built here; any other type returns null.
        return null;
    }

    public void addSongs(List<PayPickSongModel> songList) {
        // A null page is ignored and causes no refresh.
        if (songList == null) {
            return;
        }
       this.songs.addAll(songList);
        notifyDataSetChanged();
    }

    public void setSelectedSong(Song selectedSong) {
        this.selectedSong = selectedSong;
        notifyDataSetChanged();
    }

}

/*
 * Shows the entries of an ELMSDynamicInfo as ELSongSearchItemExpandView rows, which are created in
 * code and wrapped in a bare ViewHolder. Each bind forwards the row's entry, the songs list, the
 * pay-pick songs and the selected song, with fixed values in the remaining arguments. Every setter
 * swaps in the caller's reference and rebinds all rows.
 */
package com.obtara.easylive.live.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.view.ELSongSearchItemExpandView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELMSDynamicInfo;
import com.obtara.easylive.model.ELSongSearchItemInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELMSDynamicAdapter extends RefreshAdapter {

    private ELMSDynamicInfo info = new ELMSDynamicInfo();

    private List<Song> songs = new ArrayList<>();

    private List<PayPickSongModel> payPickSongs = new ArrayList<>();

    private Song selectedSong;

    public ELMSDynamicAdapter(Context c) {
        super(c);
        // The Context must be an Activity, because it is cast and stored in the inherited context
        // field; any other Context type throws ClassCastException here.
        context = (Activity) c;
    }

    @Override
    public int getDataCount() {
        // A null or empty list inside info gives a count of 0, so no rows are bound.
        return ValidateUtils.isNotEmptyList(info.getList()) ? info.getList().size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is read without an emptiness check. This relies on RecyclerView binding only
        // positions below getDataCount.
        ELSongSearchItemExpandView viewHolder = (ELSongSearchItemExpandView) holder.itemView;
        viewHolder.bind(8, info.getList().get(position), songs, null, null,
                payPickSongs, selectedSong, 3, "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            ELSongSearchItemExpandView itemView = new ELSongSearchItemExpandView(parent.getContext());
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(itemView) {
            };
            return viewHolder;
        }
        return null;
    }

    public void setSongs(List<Song> songs) {
        // Keeps the caller's reference; later changes the caller makes to that list appear on the
        // next bind.
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setInfo(ELMSDynamicInfo info) {
        this.info = info;
        notifyDataSetChanged();
    }

    public void setSelectedSong(Song selectedSong) {
        this.selectedSong = selectedSong;
        notifyDataSetChanged();
    }

    public void setPayPickSongs(List<PayPickSongModel> payPickSongs) {
        this.payPickSongs = payPickSongs;
        notifyDataSetChanged();
    }

}

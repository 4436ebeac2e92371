/*
 * Shows each entry in an ELAllVersionInfo's version list as an ELSongSearchSongItemView, which is
 * built in code and wrapped in a bare ViewHolder. The row count comes from the version list alone.
 * The other lists, the selected song, the source type and the source name are passed whole to each
 * row's bind so the row can compare its entry against them. Each setter swaps in the caller's
 * reference and rebinds every row.
 */
package com.obtara.easylive.live.song.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.view.ELSongSearchSongItemView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELAllVersionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELAllVersionAdapter extends RefreshAdapter {

    /**
     * Starts as an empty info so that getDataCount works before setVersionInfo is called. A null
     * or empty list inside it gives a count of 0.
     */
    private ELAllVersionInfo versionInfo = new ELAllVersionInfo();
    private List<Song> songs = new ArrayList<>();
    private List<PayPickSongModel> payPickSongs = new ArrayList<>();
    private List<Long> songIds = new ArrayList<>();
    private List<PayPickSongModel> pickedSongs = new ArrayList<>();
    private Song selectedSong;
    /**
     * Fixed for the adapter's lifetime and, together with sourceName, passed unchanged to every
     * row.
     */
    private final int sourceType;
    private String sourceName;

    public ELAllVersionAdapter(Context c, int sourceType, String sourceName) {
        super(c);
        this.sourceType = sourceType;
        this.sourceName = sourceName;
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(versionInfo.getList()) ? versionInfo.getList().size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item view is itself the row widget, so it is taken from itemView rather than from a
        // typed holder.
        ELSongSearchSongItemView viewHolder = (ELSongSearchSongItemView) holder.itemView;
        // A version entry that fails isValid is drawn at half opacity; a valid one at full
        // opacity.
        if (versionInfo.getList().get(position).isValid()) {
            viewHolder.setAlpha(1);
        } else {
            viewHolder.setAlpha(0.5f);
        }
        if (ValidateUtils.isNotEmptyList(versionInfo.getList())) {
            viewHolder.bind(2, versionInfo.getList().get(position), songs, payPickSongs, songIds,
                    pickedSongs, selectedSong, sourceType, sourceName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            ELSongSearchSongItemView itemView = new ELSongSearchSongItemView(parent.getContext());
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(itemView) {
            };
            return viewHolder;
        }
        return null;
    }

    public void setPayPickSongs(List<PayPickSongModel> payPickSongs) {
        // Keeps the caller's list reference, so later changes the caller makes to that list appear
        // on the next bind.
        this.payPickSongs = payPickSongs;
        notifyDataSetChanged();
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setVersionInfo(ELAllVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        notifyDataSetChanged();
    }

    public void setSelectedSong(Song selectedSong) {
        this.selectedSong = selectedSong;
        notifyDataSetChanged();
    }

    public void setSongIds(List<Long> songIds) {
        this.songIds = songIds;
        notifyDataSetChanged();
    }

    public void setPickedSongs(List<PayPickSongModel> pickedSongs) {
        this.pickedSongs = pickedSongs;
        notifyDataSetChanged();
    }

}

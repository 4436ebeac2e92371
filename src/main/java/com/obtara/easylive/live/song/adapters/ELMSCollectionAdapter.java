/*
 * Shows an ELMSCommonInfo's songs as ELMSSongItemViewHolder rows. Callers either supply a whole
 * info through setInfo or replace just its list through setSongs. Each bind writes the song's
 * position into its index, dims invalid songs to half opacity, and passes the holder the song, the
 * whole list, the pay-pick songs and the current selection. Every setter rebinds all rows.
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
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELMSCollectionAdapter extends RefreshAdapter {

    /**
     * The default empty info lets getDataCount return 0 before any data arrives.
     */
    private ELMSCommonInfo info = new ELMSCommonInfo();

    private List<PayPickSongModel> payPickSongs = new ArrayList<>();

    private Song selectedSong;

    public ELMSCollectionAdapter(Context c) {
        super(c);
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(info.getList()) ? info.getList().size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ELMSSongItemViewHolder viewHolder = (ELMSSongItemViewHolder) holder;
        if (ValidateUtils.isNotEmptyList(info.getList())) {
            // Keeps index equal to the row position so the holder knows where the song sits in the
            // list.
            info.getList().get(position).index = position;
            if (info.getList().get(position).isValid()) {
                viewHolder.itemView.setAlpha(1);
            } else {
                viewHolder.itemView.setAlpha(0.5f);
            }
            // The info's own full list is passed as the comparison list; this adapter keeps no
            // separate songs list.
            viewHolder.bindSong(8, info.getList().get(position), info.getList(), payPickSongs, selectedSong);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_view_music_station_song_item,
                    parent, false);
            return new ELMSSongItemViewHolder(itemView);
        }
        // Only view type 2 is built; other types return null.
        return null;
    }

    public void setSongs(List<Song> songs) {
        // Writes into the current info object rather than replacing it. A caller that passed this
        // same info to setInfo will see the new list as well.
        info.setList(songs);
        notifyDataSetChanged();
    }

    public void setInfo(ELMSCommonInfo info) {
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

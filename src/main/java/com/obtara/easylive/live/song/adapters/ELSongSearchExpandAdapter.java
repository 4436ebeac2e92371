/*
 * Shows a list of search result groups, each row an ELSongSearchItemExpandView bound with its
 * group plus several lists shared by every row: songs, pay picks, favorite ids and queued songs,
 * together with the current song and the source type and name. Each setter replaces one of these
 * values and redraws every row, so the next bind shows the latest state. A tap on a row's "all"
 * action passes the group's search id up through ExpandClickListener.
 */
package com.obtara.easylive.live.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.view.ELSongSearchItemExpandView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELSongSearchInfo;
import com.obtara.easylive.model.ELSongSearchItemInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开获取歌曲列表 adapter
 */
public class ELSongSearchExpandAdapter extends RefreshAdapter {
    /**
     * The constructor casts the context to Activity, so this adapter needs an Activity context;
     * any other kind throws ClassCastException.
     */
    private final Activity activity;

    /**
     * Starts empty, so getDataCount returns 0 until setSearchInfo supplies groups.
     */
    private ArrayList<ELSongSearchItemInfo> dataList = new ArrayList<>();
    private List<Song> songs = new ArrayList<>();
    private List<PayPickSongModel> payPicks = new ArrayList<>();
    private List<Long> favIds = new ArrayList<>();
    private List<PayPickSongModel> queuedSongs = new ArrayList<>();
    private Song song;
    private ExpandClickListener listener;
    private final int sourceType;//来源类型
    private String sourceName;//来源名称

    public ELSongSearchExpandAdapter(Context context, final int sourceType, final String sourceName) {
        super(context);
        this.activity = (Activity) context;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isNotEmptyList(dataList) ? dataList.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ELSongSearchItemExpandView expandView = (ELSongSearchItemExpandView) holder.itemView;
        // Every bind passes all the shared lists again, so a row reflects whatever the setters
        // last stored.
        expandView.bind(2, dataList.get(position), songs, payPicks, favIds, queuedSongs, song, sourceType, sourceName);

        // A new listener is set on each bind and replaces the one from an earlier bind; the
        // listener field must be set before a tap arrives.
        expandView.setOnItemExpandClickListener(new ELSongSearchItemExpandView.OnAllClickListener() {
            @Override
            public void onAllClick(Long searchId) {
                listener.onExpandClick(searchId);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            ELSongSearchItemExpandView expandView = new ELSongSearchItemExpandView(parent.getContext());
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the expand view is
            // the item view, and bind reads it back from there.
            return new RecyclerView.ViewHolder(expandView) {
            };
        }
        return null;
    }

    public void setPayPicks(List<PayPickSongModel> payPicks) {
        this.payPicks = payPicks;
        notifyDataSetChanged();
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setSearchInfo(ELSongSearchInfo searchInfo) {
        // Replaces the groups with the list from searchInfo; getDataCount treats a null list as
        // zero rows.
        this.dataList = searchInfo.getDataList();
        notifyDataSetChanged();
    }

    public void setSong(Song song) {
        this.song = song;
        notifyDataSetChanged();
    }

    public void setListener(ExpandClickListener listener) {
        this.listener = listener;
    }

    public interface ExpandClickListener {
        void onExpandClick(Long searchId);
    }

    public void setFavIds(List<Long> favIds) {
        this.favIds = favIds;
        notifyDataSetChanged();
    }

    public void setQueuedSongs(List<PayPickSongModel> queuedSongs) {
        this.queuedSongs = queuedSongs;
        notifyDataSetChanged();
    }

}

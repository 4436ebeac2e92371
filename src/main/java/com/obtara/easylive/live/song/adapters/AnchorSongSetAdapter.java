/*
 * Shows the anchor's song set as rows, each with a delete button and a move-up button; each
 * setSongs call replaces the whole list. Every SongViewHolder keeps the position and
 * PayPickSongModel from its last bind. A click sends that pair to the SongActionListener, logs the
 * click under the current page name and passes the view to the analytics tracker. A click changes
 * no data inside the adapter; the rows change only when setSongs is called again.
 */
package com.obtara.easylive.live.song.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

import java.util.ArrayList;
import java.util.List;

public class AnchorSongSetAdapter extends RefreshAdapter {

    private List<PayPickSongModel> songs = new ArrayList<>();

    /**
     * May be null. Clicks made while no listener is set are still reported to analytics.
     */
    private SongActionListener listener;

    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PayPickSongModel payPickSong;
        private ImageView closeButton;
        private ImageView upButton;
        private ELSongLeftItemView songView;
        /**
         * Position captured at bind time. It is refreshed only by the next bind, and the
         * notifyDataSetChanged in setSongs triggers that bind for every row.
         */
        private int position;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            closeButton = itemView.findViewById(R.id.song_anchor_set_close_iv);
            upButton = itemView.findViewById(R.id.song_anchor_set_up_iv);
            songView = itemView.findViewById(R.id.song_anchor_set_left_view);
            closeButton.setOnClickListener(this);
            upButton.setOnClickListener(this);
        }


        public void bind(int position) {
            this.position = position;
            // The first row cannot move higher, so its up button is hidden. INVISIBLE keeps the
            // row layout the same. Example: with three songs, row 0 hides the button and rows 1
            // and 2 show it.
            if (position == 0) {
                upButton.setVisibility(View.INVISIBLE);
            } else {
                upButton.setVisibility(View.VISIBLE);
            }
            payPickSong = songs.get(position);
            Song song = payPickSong.getSongInfo();
            // Writes the position into the shared Song object before the item view receives it.
            song.index = position;
            songView.bindSong(song, 5);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.song_anchor_set_close_iv) {
                if (listener != null) {
                    listener.onDeleteClicked(position, payPickSong);
                }
                ELActionNodeReport.reportClick(ReportPageHelper.getPageName(closeButton.getContext()), "删除");
            } else if (v.getId() == R.id.song_anchor_set_up_iv) {
                if (listener != null) {
                    listener.onUpClicked(position, payPickSong);
                }
                ELActionNodeReport.reportClick(ReportPageHelper.getPageName(upButton.getContext()), "向上");
            }
            // Runs for both buttons, after whichever branch matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    public AnchorSongSetAdapter(Context c) {
        super(c);
    }

    @Override
    public int getDataCount() {
        return songs.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 2 rows are bound; a row of any other type returned by getItemViewType is left
        // as it is.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2: {
                SongViewHolder viewHolder = (SongViewHolder) holder;
                viewHolder.bind(position);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.el_item_anchor_song_set, parent, false);
            return new SongViewHolder(itemView);
        }
        return null;
    }

    public void setListener(SongActionListener listener) {
        this.listener = listener;
    }

    public void setSongs(List<PayPickSongModel> songList) {
        // Null leaves the current rows untouched, while an empty list clears them all.
        if (songList == null) {
            return;
        }
        this.songs.clear();
       this.songs.addAll(songList);
        notifyDataSetChanged();
    }

    /**
     * index is the adapter position at which the row was last bound.
     */
    public interface SongActionListener {
        void onUpClicked(int index, PayPickSongModel song);
        void onDeleteClicked(int index, PayPickSongModel song);
    }

}

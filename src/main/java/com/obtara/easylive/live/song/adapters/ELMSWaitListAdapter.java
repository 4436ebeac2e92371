/*
 * Shows a paid song wait queue as rows, each bound from the song info of a PayPickSongModel, with
 * a star state found by matching song ids against a separate list of songs. Each row's holder
 * keeps its song and position and sends stick and delete taps to one listener owned by the
 * adapter. Star taps toggle in the row and send an add or remove collection broadcast. The
 * listener changes the queue through KSongState, tells the owner through WaitListCallback and
 * redraws. Deleting row 0 when its pay id is nonzero instead posts ShowSongNextDialogEvent and
 * sends a dismiss broadcast.
 */
package com.obtara.easylive.live.song.adapters;

import com.obtara.easylive.utils.StringUtils;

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
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.ShowSongNextDialogEvent;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 点歌等待列表 adapter
 * {@link #songs} 用于标记列表中已收藏的歌曲
 */
public class ELMSWaitListAdapter extends RefreshAdapter {

    /**
     * The queue shown, one row per entry, in list order; row 0 is the one that gets the wave
     * animation.
     */
    private List<PayPickSongModel> payPickSongs;
    /**
     * Songs that mark a row as starred when one has the same song id; a null or empty list leaves
     * every row unstarred.
     */
    private List<Song> songs;
    private WaitListCallback callback;

    public ELMSWaitListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // Null and empty both give zero rows, so the list is blank until setPayPickSongs or
        // refreshPayPickSongs supplies entries.
        return ValidateUtils.isNotEmptyList(payPickSongs) ? payPickSongs.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateDataViewHolder builds only InnerViewHolder rows for this
        // adapter.
        InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
        if (ValidateUtils.isNotEmptyList(payPickSongs)) {
            innerViewHolder.bind(payPickSongs.get(position).getSongInfo(), position, songs);
        }
        // The same shared listener is set on every bind, so recycled holders also route their taps
        // back to this adapter.
        innerViewHolder.setListener(viewHolderListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_music_station_wait_list_item, parent, false);
            return new InnerViewHolder(rootView);
        }
        return null;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * Stores the list reference as given and redraws every row.
     */
    public void setPayPickSongs(List<PayPickSongModel> payPickSongs) {
        this.payPickSongs = payPickSongs;
        notifyDataSetChanged();
    }

    /**
     * One queue row; it keeps the bound song and position so onClick can tell the listener which
     * row was tapped.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ELSongLeftItemView leftView;
        private final ImageView stickView;
        private final ImageView collectView;
        private final ImageView deleteView;
        private Song song;
        private int position;
        private ViewHolderListener listener;
        /**
         * Mirrors the star icon, so a star tap knows whether to send the add or the remove
         * broadcast.
         */
        private boolean starred;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.el_music_station_wait_list_left_view);
            stickView = itemView.findViewById(R.id.el_music_station_wait_list_stick_iv);
            stickView.setOnClickListener(this);
            collectView = itemView.findViewById(R.id.el_music_station_wait_list_collection_iv);
            collectView.setOnClickListener(this);
            deleteView = itemView.findViewById(R.id.el_music_station_wait_list_delete_iv);
            deleteView.setOnClickListener(this);
        }

        public void setListener(ViewHolderListener listener) {
            this.listener = listener;
        }

        public void bind(Song itemInfo, int position, List<Song> songs) {
            song = itemInfo;
            this.position = position;
            // Writes the row index into the Song object itself before the left view is bound with
            // it.
            song.index = position;
            // Puts the formatted duration in the song's content before binding, so the left view
            // receives it with the song.
            song.setContent(StringUtils.formatDuration(song.getMusicDuration()));
            leftView.bindSong(song, 0);
            // Only the first row animates; the other rows stop it explicitly, because a recycled
            // holder may still be running it from an earlier bind at position 0.
            if (position == 0) {
                leftView.startWaveAnimation();
            } else {
                leftView.stopWaveAnimation();
            }
            // Reset before the scan, because a recycled holder can still carry the star state of
            // the row it showed before.
            starred = false;
            collectView.setImageResource(R.drawable.el_music_station_star_unselected);
            if (ValidateUtils.isNotEmptyList(songs)) {
                // The scan does not stop at a match; a duplicate id only sets the same starred
                // state again.
                for (Song item : songs) {
                    if (song.getSongId() == item.getSongId()) {
                        starred = true;
                        collectView.setImageResource(R.drawable.el_music_station_star_selected);
                    }
                }
            }
            // The stick button is hidden on the first two rows, so position 2 is the first row
            // that can be stuck to the top.
            stickView.setVisibility(position == 0 || 1 == position ? View.GONE : View.VISIBLE);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Dispatches on the tapped view's id; each branch reports a click event tagged with
            // the song id.
            int i = view.getId();
            if (i == R.id.el_music_station_wait_list_stick_iv) {
                listener.onStick(position);
                ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(stickView.getContext()), "置顶", MapUtils.singletonMap("songid", song.getSongId()));
            } else if (i == R.id.el_music_station_wait_list_collection_iv) {
                // The flag and the icon flip at once, without waiting for any result from the
                // broadcast.
                if (starred) {
                    BroadcastSender.sendRemoveCollectionBroadcast(song.getSongId());
                    starred = false;
                    collectView.setImageResource(R.drawable.el_music_station_star_unselected);
                } else {
                    BroadcastSender.sendAddCollectionBroadcast(song.getSongId());
                    starred = true;
                    collectView.setImageResource(R.drawable.el_music_station_star_selected);
                }
                ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(stickView.getContext()), "收藏", MapUtils.singletonMap("songid", song.getSongId()));
            } else if (i == R.id.el_music_station_wait_list_delete_iv) {
                listener.onDelete(position);
                ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(stickView.getContext()), "删除", MapUtils.singletonMap("songid", song.getSongId()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public interface ViewHolderListener {
            void onDelete(int position);

            void onStick(int position);
        }
    }

    /**
     * One listener shared by all rows; it applies stick and delete through KSongState, then calls
     * the callback and redraws the whole list.
     */
    private final InnerViewHolder.ViewHolderListener viewHolderListener = new InnerViewHolder.ViewHolderListener() {
        @Override
        public void onDelete(int position) {
            // Row 0 with a nonzero pay id is not removed here; a dialog event is posted and the
            // station is dismissed instead.
            if (position == 0 && ValidateUtils.isNotEmptyList(payPickSongs)
                    && payPickSongs.get(0).getPayId() != 0) {
                //删除播放中的点歌
                RxBus.getDefault().post(new ShowSongNextDialogEvent());
                BroadcastSender.sendDismissMusicStationBroadcast();
            } else if (ValidateUtils.isNotEmptyList(payPickSongs)) {
                // Removes through KSongState; the adapter's own list is not edited here, and the
                // redraw shows whatever that list holds now.
                KSongState.removeSong(payPickSongs.get(position));
                callback.onDeleted();
                ToastUtils.showShort("删除成功");
                notifyDataSetChanged();
            }
        }

        @Override
        public void onStick(int position) {
            // Only reached from rows at position 2 or later, because bind hides the stick button
            // on rows 0 and 1.
            KSongState.stickSong(payPickSongs.get(position));
            callback.onTopChanged();
            ToastUtils.showShort("置顶成功");
            notifyDataSetChanged();
        }
    };

    /**
     * Must be set before any stick or delete tap, since both listener methods call it.
     */
    public void setCallback(WaitListCallback callback) {
        this.callback = callback;
    }

    //刷新列表
    public void refreshPayPickSongs(List<PayPickSongModel> payPickSongs) {
        // Does the same as setPayPickSongs: it replaces the list reference and redraws all rows.
        this.payPickSongs = payPickSongs;
        notifyDataSetChanged();
    }

    /**
     * Called by the shared listener after a stick or a removal and before the redraw.
     */
    public interface WaitListCallback {
        //歌曲置顶
        void onTopChanged();

        //列表删除歌曲
        void onDeleted();
    }

}

/*
 * Binds one row of a song-picking list and handles its two taps: choosing the song and toggling
 * its collection star. Each bind method passes a Song, the collected list, the paid-pick list and
 * a current song to updateChooseButton. That method stores the song, mode and validity in fields
 * and sets the star and the choose button's label, background, color and listener from the
 * player's waiting queue, the paid list and the current song's download state. onClick later reads
 * those same fields, so a bind that gets past the player check must run before any tap. A choose
 * tap goes through paid-pick checks before reaching SongPlayerManager.chooseSong, and a star tap
 * sends an add or remove collection broadcast.
 */
package com.obtara.easylive.live.song.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.song.activitys.AnchorFansSongActivity;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.ShowSongNextDialogEvent;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ELMSSongItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ELSongLeftItemView songLeftView;
    private final ImageView collectIcon;
    private final TextView chooseSongText;
    /**
     * Set by scanning the collected list during a bind; onClick uses it to pick the remove or add
     * broadcast.
     */
    private boolean collected;
    /**
     * Copied from Song.isValid() on each bind; when false, a choose tap only shows a toast and
     * reports, and never reaches the player.
     */
    private boolean songAvailable = true;
    /**
     * Mode 7 switches the button label to el_anchor_sing, hides the star in bindPayPickSong and
     * selects the shorter click report.
     */
    private int mode;
    private Song song;
    /**
     * The holder's own copy, filled by bindSongList so the row indexes its own list rather than
     * the caller's.
     */
    private final List<Song> songList = new ArrayList<>();

    public ELMSSongItemViewHolder(@NonNull View itemView) {
        super(itemView);
        songLeftView = itemView.findViewById(R.id.el_music_station_song_item_left_view);
        collectIcon = itemView.findViewById(R.id.el_music_station_song_item_collection_iv);
        chooseSongText = itemView.findViewById(R.id.el_music_station_song_item_choose_song_tv);
        // Both listeners start attached; updateChooseButton later detaches or reattaches the
        // choose listener to enable or disable the button.
        collectIcon.setOnClickListener(this);
        chooseSongText.setOnClickListener(this);
    }

    /**
     * Compares song ids with ==. A null argument gives false, and this.song must already be set
     * because it is dereferenced.
     */
    private boolean isCurrentSong(Song curSong) {
        if (ValidateUtils.isNull(curSong)) {
            return false;
        }
        return this.song.getSongId() == curSong.getSongId();
    }

    // True when the given song matches the player's current song (both absent counts as a match).
    private boolean isPlayingSong(Song curSong) {
        if (ValidateUtils.isNull(curSong) && ValidateUtils.isNull(SongPlayerManager.getInstance().getCurrentSong())) {
            return true;
        }
        if ((ValidateUtils.isNotNull(curSong) && ValidateUtils.isNull(SongPlayerManager.getInstance().getCurrentSong()))
                || (ValidateUtils.isNull(curSong) && ValidateUtils.isNotNull(SongPlayerManager.getInstance().getCurrentSong()))) {
            return false;
        }
        // Reached only when both songs are non-null, so the id comparison cannot hit a null.
        return curSong.getSongId() == SongPlayerManager.getInstance().getCurrentSong().getSongId();
    }

    /**
     * Linear scan of the player's waiting songs by id; a null or empty queue gives false without
     * scanning.
     */
    private boolean isInQueue() {
        if (SongPlayerManager.getInstance().getWaitingSongs() == null || SongPlayerManager.getInstance().getWaitingSongs().isEmpty()) {
            return false;
        }
        for (Song queueSong : SongPlayerManager.getInstance().getWaitingSongs()) {
            if (this.song.getSongId() == queueSong.getSongId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches this.song's id against the song inside each paid-pick model; a null or empty list
     * gives false.
     */
    private boolean isInPaidList(List<PayPickSongModel> payPickSongModels) {
        if (ValidateUtils.isNotEmptyList(payPickSongModels)) {
            for (PayPickSongModel payPickSongModel : payPickSongModels) {
                if (this.song.getSongId() == payPickSongModel.getSongInfo().getSongId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateChooseButton(int mode, Song song, List<Song> collectedSongs, List<PayPickSongModel> paidSongs, Song playingSong) {
        // If the given current song differs from the player's, for example null while the player
        // holds a song, nothing is stored or redrawn. The row then keeps its previous binding and
        // fields.
        if (!isPlayingSong(playingSong)) {
            return;
        }
        this.mode = mode;
        this.song = song;
        this.songAvailable = song.isValid();
        // Star state is reset before the scan because holders are recycled; without the reset, a
        // row would keep the previous song's selected star.
        this.collected = false;
        collectIcon.setOnClickListener(this);
        collectIcon.setImageResource(R.drawable.el_music_station_star_unselected);
        // A song that appears twice in the collected list just sets the same state twice.
        if (ValidateUtils.isNotEmptyList(collectedSongs)) {
            for (Song collectSong : collectedSongs) {
                if (this.song.getSongId() == collectSong.getSongId()) {
                    this.collected = true;
                    collectIcon.setImageResource(R.drawable.el_music_station_star_selected);
                }
            }
        }

        // Songs already picked, waiting in the player or being the current one get a disabled button.
        if (isInQueue() || isInPaidList(paidSongs) || isCurrentSong(playingSong)) {
            // The checks run in order: paid list, then waiting queue, then current song. A song
            // that is both paid and queued shows the already-chosen label, not the zero-percent
            // one.
            if (ValidateUtils.isNotEmptyList(paidSongs)) {
                for (PayPickSongModel payPickSongModel : paidSongs) {
                    if (this.song.getSongId() == payPickSongModel.getSongInfo().getSongId()) {
                        chooseSongText.setOnClickListener(null);
                        chooseSongText.setText(R.string.el_music_station_item_already_choose);
                        chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                        chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_base_txt_gray5));
                        return;
                    }
                }
            }

            if (SongPlayerManager.getInstance().getWaitingSongs() != null && !SongPlayerManager.getInstance().getWaitingSongs().isEmpty()) {
                for (Song playingListSong : SongPlayerManager.getInstance().getWaitingSongs()) {
                    if (this.song.getSongId() == playingListSong.getSongId()) {
                        chooseSongText.setOnClickListener(null);
                        // A song waiting in the player's queue shows the zero-percent label and
                        // cannot be tapped.
                        chooseSongText.setText(R.string.el_music_station_item_zero_percent);
                        chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                        chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_base_txt_gray5));
                        return;
                    }
                }
            }

            // The button reflects the download status of the current song.
            if (ValidateUtils.isNotNull(playingSong) && this.song.getSongId() == playingSong.getSongId()) {
                // Status 1 shows already-chosen, 0 or 2 show getDownloadPercent formatted into
                // el_music_station_percentage, and 3 restores the active button. Any other status
                // leaves the button as it was.
                if (1 == playingSong.getDownloadStatus()) {
                    chooseSongText.setOnClickListener(null);
                    chooseSongText.setText(R.string.el_music_station_item_already_choose);
                    chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                    chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_base_txt_gray5));
                } else if (0 == playingSong.getDownloadStatus() ||
                        2 == playingSong.getDownloadStatus()) {
                    chooseSongText.setOnClickListener(null);
                    chooseSongText.setText(chooseSongText.getResources().getString(R.string.el_music_station_percentage, playingSong.getDownloadPercent()));
                    chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                    chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_base_txt_gray5));
                } else if (3 == playingSong.getDownloadStatus()) {
                    chooseSongText.setOnClickListener(this);
                    chooseSongText.setText(7 == this.mode ? R.string.el_anchor_sing : R.string.el_music_station_item_choose_sing);
                    chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
                    chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_white));
                }
            }
        } else {
            // A song that is not paid, queued or current always gets the active button with its
            // listener reattached.
            chooseSongText.setOnClickListener(this);
            chooseSongText.setText(7 == this.mode ? R.string.el_anchor_sing : R.string.el_music_station_item_choose_sing);
            chooseSongText.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
            chooseSongText.setTextColor(chooseSongText.getResources().getColor(R.color.el_white));
        }
    }

    public void bindPayPickSong(int mode, PayPickSongModel payPickSongModel, List<Song> collectSongList, List<PayPickSongModel> paidSongList, Song currentSong) {
        // Copies the pay id onto the model's Song before binding, so the pay-id checks in onClick
        // see it. This mutates the Song held by the model.
        payPickSongModel.getSongInfo().setPayId(payPickSongModel.getPayId());
        songLeftView.bindPayPickSong(payPickSongModel, mode);
        updateChooseButton(mode, payPickSongModel.getSongInfo(), collectSongList, paidSongList, currentSong);
        if (mode == 7) {
            collectIcon.setVisibility(View.GONE);
        }
    }

    public void bindSong(int mode, Song normalSong, List<Song> collectSongList, List<PayPickSongModel> paidSongList, Song currentSong) {
        songLeftView.bindSong(normalSong, mode);
        updateChooseButton(mode, normalSong, collectSongList, paidSongList, currentSong);
    }

    /**
     * A null or empty list returns before any binding. itemPosition must lie within the list, or
     * get throws IndexOutOfBoundsException.
     */
    public void bindSongList(int mode, List<Song> songList, int itemPosition, List<Song> collectSongList, List<PayPickSongModel> paidSongList, Song currentSong) {
        if (ValidateUtils.isEmptyList(songList)) {
            return;
        }
        this.songList.clear();
        this.songList.addAll(songList);
        songLeftView.bindSong(this.songList.get(itemPosition), mode);
        updateChooseButton(mode, this.songList.get(itemPosition), collectSongList, paidSongList, currentSong);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.el_music_station_song_item_choose_song_tv) {
            // An unavailable song stops here after a toast and a show report, with the tap tracked
            // before returning.
            if (!songAvailable) {
                ToastUtils.showShort("因合作方要求暂时无法演唱，我们正在努力争取中");
                ELActionNodeReport.reportShow("直播房间页", "无版权");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Mode 7 reports only the download flag; other modes also send an anchor flag of 1 and
            // the song id.
            if (7 == mode) {
                ELActionNodeReport.reportClick(
                        ReportPageHelper.getPageName(chooseSongText.getContext()),
                        "演唱",
                        MapUtils.singletonMap("is_download", SongPlayerManager.getInstance().isDownloaded(song) ? "已下载" : "未下载")
                );
            } else {
                ELActionNodeReport.reportClick(
                        ReportPageHelper.getPageName(collectIcon.getContext()),
                        "伴奏_点唱",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("is_download", SongPlayerManager.getInstance().isDownloaded(song) ? "已下载" : "未下载"),
                                MapUtils.Pair2.of("is_anchor", 1),
                                MapUtils.Pair2.of("songid", song.getSongId())
                        )
                );
            }

            Song curSong = SongPlayerManager.getInstance().getCurrentSong();
            // A paid song is ignored while the player's current song carries a different pay id.
            // For example, song payId 5 with current payId 8 does nothing beyond tracking, but
            // with no current song the tap goes on.
            if (song.getPayId() != 0) {
                if (ValidateUtils.isNotNull(curSong) && song.getPayId() != curSong.getPayId()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            PayPickSongModel pickSongModel = KSongState.getPayPickSong();
            // When KSongState holds a paid pick with a nonzero pay id and this song is also paid,
            // the tap closes AnchorFansSongActivity and asks for the next-song dialog through
            // RxBus instead of choosing directly.
            if (pickSongModel != null && pickSongModel.getPayId() != 0) {
                if (song.getPayId() != 0) {
                    RxBus.getDefault().post(new FinishSongActivityEvent(AnchorFansSongActivity.class.getSimpleName()));
                    RxBus.getDefault().post(new ShowSongNextDialogEvent(song));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            SongPlayerManager.getInstance().chooseSong(song);
        } else if (v.getId() == R.id.el_music_station_song_item_collection_iv) {
            // Only a broadcast is sent; collected and the star icon are not changed here and are
            // only refreshed by the next bind.
            if (collected) {
                BroadcastSender.sendRemoveCollectionBroadcast(song.getSongId());
            } else {
                BroadcastSender.sendAddCollectionBroadcast(song.getSongId());
            }
            ELActionNodeReport.reportClick(
                    ReportPageHelper.getPageName(collectIcon.getContext()),
                    "伴奏_收藏",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("is_anchor", 1),
                            MapUtils.Pair2.of("songid", song.getSongId()))
            );
        }

        // Every path that does not return early ends here, and each early return tracks the tap
        // itself, so a tap is tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

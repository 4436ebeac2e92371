/*
 * Renders one song row in a search or song list and turns taps on its two buttons into queue,
 * collection and reporting actions. A caller must call bind before any tap can be handled, since
 * bind stores the song, scene, mode and source that onClick reads, and computes the collected and
 * songValid flags. bind sets the choose button's text, colours and listener from the passed
 * history, collection and pick lists plus the shared SongQueueManager queue and current song.
 * onClick branches on the stored mode and scene to send LiveEventBroadcaster events, add the song
 * to the queue or report analytics nodes.
 */
package com.obtara.easylive.live.song.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.control.SongQueueManager;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.ELSongLeftItemView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.tracking.PageNameUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.List;

public class ELSongSearchSongItemView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Song song;
    /**
     * Stored by bind; onClick routes on scene 8 and 9 and on mode values 0 to 3.
     */
    private int scene;
    private int mode;
    /**
     * Set only by bind from the collection list; a collection tap sends add or remove according to
     * this flag but does not flip it, so flag and star change only on the next bind.
     */
    private boolean collected;
    /**
     * True until bind copies song.isValid(); when false, a choose tap only shows a toast and
     * reports.
     */
    private boolean songValid = true;
    private ELSongLeftItemView leftItemView;
    private ImageView collectionView;
    private TextView chooseView;
    private String source;

    public ELSongSearchSongItemView(Context context) {
        super(context);
        initView(context);
    }

    public ELSongSearchSongItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ELSongSearchSongItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14877, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates into this view itself before the three children are looked up; listeners set
        // here are set again in each bind.
        inflate(context, R.layout.el_view_song_search_song_item, this);
        leftItemView = findViewById(R.id.el_song_search_song_item_left_view);
        collectionView = findViewById(R.id.el_song_search_song_item_collection_iv);
        chooseView = findViewById(R.id.el_song_search_song_item_choose_song_tv);
        collectionView.setOnClickListener(this);
        chooseView.setOnClickListener(this);
        // The row fills the parent width and takes its content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Compares ids of the bound song and timeSong, with a null timeSong giving false; this.song
     * must already be assigned, which bind does before calling it.
     */
    private boolean isSameSong(Song timeSong) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeSong}, this, changeQuickRedirect, false, 14879, new Class[]{Song.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (EmptyUtils.isNull(timeSong)) {
            return false;
        } else {
            return song.getSongId() == timeSong.getSongId();
        }
    }


    /**
     * True when both timeSong and the queue's current song are null or their ids match, false when
     * exactly one is null; e.g. ids 7 and 7 give true, timeSong 7 with no current song gives
     * false. It does not read this.song, so bind can call it before storing fields.
     */
    private boolean isSameAsPlayingSong(Song timeSong) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeSong}, this, changeQuickRedirect, false, 14880, new Class[]{Song.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (EmptyUtils.isNull(timeSong) && EmptyUtils.isNull(SongQueueManager.getInstance().getCurrentSong())) {
            return true;
        } else if ((EmptyUtils.isNotNull(timeSong) && EmptyUtils.isNull(SongQueueManager.getInstance().getCurrentSong())) || (EmptyUtils.isNull(timeSong) && EmptyUtils.isNotNull(SongQueueManager.getInstance().getCurrentSong()))) {
            return false;
        } else {
            return timeSong.getSongId() == SongQueueManager.getInstance().getCurrentSong().getSongId();
        }
    }

    /**
     * Linear scan of the shared queue for the bound song's id; a null or empty queue gives false.
     */
    private boolean isInQueue(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14881, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (SongQueueManager.getInstance().getSongQueue() != null && !SongQueueManager.getInstance().getSongQueue().isEmpty()) {
                for (Song song : SongQueueManager.getInstance().getSongQueue()) {
                    if (this.song.getSongId() == song.getSongId()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Same scan over pickList using each model's song info id; a null or empty list gives false,
     * and every model needs non-null song info.
     */
    private boolean isInPickList(List<PayPickSongModel> pickList ){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pickList}, this, changeQuickRedirect, false, 14882, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (EmptyUtils.isListNotEmpty(pickList)) {
                for (PayPickSongModel songModel : pickList) {
                    if (song.getSongId() == songModel.getSongInfo().getSongId()) {
                        return true;
                    }
                }

            }
            return false;
        }
    }

    /**
     * Binds one row. A playingSong that disagrees with the queue's current song is replaced by the
     * queue's current song before binding. The song argument must be non-null.
     */
    public void bind(int scene, Song song, List<Song> collectList, List<PayPickSongModel> addPickModelList, List<Long> histroyList, List<PayPickSongModel> pickSongList, Song playingSong, int chooseModel, String source) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(scene), song, collectList, addPickModelList, histroyList, pickSongList, playingSong, Integer.valueOf(chooseModel), source}, this, changeQuickRedirect, false, 14878, new Class[]{Integer.TYPE, Song.class, List.class, List.class, List.class, List.class, Song.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before any field is stored; the replacement current song may be null, which the
        // later playing-song checks accept.
        if (!isSameAsPlayingSong(playingSong)) {
            playingSong = SongQueueManager.getInstance().getCurrentSong();
        }
        this.scene = scene;
        this.song = song;
        this.mode = chooseModel;
        this.source = source;
        // Read by onClick to block choosing; refreshed on every bind so a rebound row does not
        // keep the previous song's value.
        songValid = song.isValid();

        // scenes 2 and 6 show the sing count as content
        if (this.scene == 2 || this.scene == 6) {
            // Writes content into the passed Song object itself; a blank sing count gives empty
            // content, otherwise the count is formatted with a unit and placed into the string
            // resource.
            this.song.setContent(EmptyUtils.isBlank(song.getSingcount()) ? "" : ResourceHelper.getFormattedString(R.string.el_song_search_item_content, StringUtils.formatCountWithUnit(this.song.getSingcount())));
        }

        // Comes after the content step so the left view shows the updated content.
        leftItemView.bindSong(this.song, scene);

        //收藏
        collected = false;
        collectionView.setOnClickListener(this);
        // The star is visible only in modes 1 and 3, yet the collected flag is computed in every
        // mode.
        collectionView.setVisibility((chooseModel == 1 || chooseModel == 3) ? VISIBLE : GONE);
        collectionView.setImageResource(R.drawable.el_music_station_star_unselected);
        if (EmptyUtils.isListNotEmpty(collectList)) {
            for (Song collectTimeSong : collectList) {
                if (song.getSongId() == collectTimeSong.getSongId()) {
                    collected = true;
                    collectionView.setImageResource(R.drawable.el_music_station_star_selected);
                }
            }
        }

        //选歌状态UI
        chooseView.setOnClickListener(this);
        // Mode 0 starts as a choosable button, then any matching history id turns it grey with no
        // listener, so taps are ignored.
        if (chooseModel == 0) {
            chooseView.setText(R.string.el_song_search_item_choose_song);
            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_white));

            if (EmptyUtils.isListNotEmpty(histroyList)) {
                for (Long timeSongId : histroyList) {
                    if (song.getSongId() == timeSongId) {
                        chooseView.setOnClickListener(null);
                        chooseView.setText(R.string.el_song_search_item_already_choose);
                        chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                        chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                    }
                }
            }
        } else if (chooseModel == 1 || chooseModel == 3) {
            // Modes 1 and 3: a song that is queued, picked or currently playing gets a status
            // label, otherwise it stays choosable. The checks run in a fixed priority of pick
            // list, queue, then playing song, each returning once it has set the label.
            if (isInQueue() || isInPickList(pickSongList) || isSameSong(playingSong)) {
                //已点:点过未唱或者唱过
                if (EmptyUtils.isListNotEmpty(pickSongList)) {
                    for (PayPickSongModel pickSongModel : pickSongList) {
                        if (song.getSongId() == pickSongModel.getSongInfo().getSongId()) {
                            chooseView.setOnClickListener(null);
                            chooseView.setText(R.string.el_song_search_item_already_choose);
                            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                            return;
                        }
                    }
                }


                //待下载:点歌队列中有未下载至0%的歌
                if (SongQueueManager.getInstance().getSongQueue() != null && !SongQueueManager.getInstance().getSongQueue().isEmpty()) {
                    for (Song queueSong : SongQueueManager.getInstance().getSongQueue()) {
                        if (song.getSongId() == queueSong.getSongId()) {
                            chooseView.setOnClickListener(null);
                            chooseView.setText(R.string.el_song_search_item_zero_percent);
                            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                            return;
                        }
                    }
                }

                //当前歌曲:按下载状态显示
                if (EmptyUtils.isNotNull(playingSong)) {
                    if (song.getSongId() == playingSong.getSongId()) {
                        if (1 == playingSong.getDownloadStatus()) {
                            chooseView.setOnClickListener(null);
                            chooseView.setText(R.string.el_song_search_item_already_choose);
                            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                        } else if (0 == playingSong.getDownloadStatus() || 2 == playingSong.getDownloadStatus()) {
                            chooseView.setOnClickListener(null);
                            chooseView.setText(chooseView.getResources().getString(R.string.el_song_search_percentage, playingSong.getDownloadPercent()));
                            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                        } else if (3 == playingSong.getDownloadStatus()) {
                            chooseView.setOnClickListener(this);
                            chooseView.setText(R.string.el_song_search_item_choose_sing);
                            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
                            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_white));
                        }
                    }
                }
            } else {
                    chooseView.setOnClickListener(this);
                    chooseView.setText(R.string.el_song_search_item_choose_sing);
                    chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
                    chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_white));
            }

        } else if (chooseModel == 2) {
            // Mode 2 shows the add label by default; a match in addPickModelList shows already
            // added and removes the listener.
            chooseView.setText(R.string.el_song_search_item_add_song);
            chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_common_bg);
            chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_white));
            if (EmptyUtils.isListNotEmpty(addPickModelList)) {
                for (PayPickSongModel pickSongModel : addPickModelList) {
                    if (song.getSongId() == pickSongModel.getSongInfo().getSongId()) {
                        chooseView.setOnClickListener(null);
                        chooseView.setText(R.string.el_song_search_item_already_added);
                        chooseView.setBackgroundResource(R.drawable.el_choose_song_btn_already_choose_bg);
                        chooseView.setTextColor(chooseView.getResources().getColor(R.color.el_base_txt_gray5));
                    }
                }
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path, the patched one included, calls trackViewOnClick before returning.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14883, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.el_song_search_song_item_choose_song_tv) {
            // An invalid song stops here in any mode, after a toast and a show report.
            if (!songValid) {
                ToastUtils.showShortText("因合作方要求暂时无法演唱，我们正在努力争取中");
                //检测歌曲无版权
                ELActionNodeReport.reportShow("直播房间页", "无版权");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Mode 0 hands the song to a broadcast, modes 1 and 3 report a click and add it to the
            // shared queue, mode 2 broadcasts it for adding.
            if (mode == 0) {
                LiveEventBroadcaster.sendShowViewSongSendActivity(song);
            } else if (mode == 1 || mode == 3) {
                // Scene 8 also sets where the song is sung from on the Song object and takes the
                // page name from the view's context; other scenes report under a fixed page name.
                // is_download reflects whether the queue manager has the song locally.
                if (scene == 8) {
                    song.setSingFrom("主播K歌");
                    ELActionNodeReport.reportClick(
                            PageNameUtils.getFullPageName(chooseView.getContext()),
                            "伴奏_点唱",
                            MapUtils.newHashMap(
                                    MapUtils.Pair2.of("is_download", SongQueueManager.getInstance().hasLocalMusic(song) ? "已下载" : "未下载"),
                                    MapUtils.Pair2.of("is_anchor", 1),
                                    MapUtils.Pair2.of("songid", song.getSongId()),
                                    MapUtils.Pair2.of("source", source)
                            )
                    );
                } else {
                    ELActionNodeReport.reportClick("点歌台_点歌_搜索歌曲", "伴奏_点唱",
                            MapUtils.newHashMap(
                                    MapUtils.Pair2.of("is_download", SongQueueManager.getInstance().hasLocalMusic(song) ? "已下载" : "未下载"),
                                    MapUtils.Pair2.of("is_anchor", 1),
                                    MapUtils.Pair2.of("songid", song.getSongId()),
                                    MapUtils.Pair2.of("source", source)
                            )
                    );
                }
                // Runs after reporting in both scenes, so is_download describes the state before
                // the add.
                SongQueueManager.getInstance().addSong(song);
            } else if (mode == 2) {
                LiveEventBroadcaster.sendAnchorSearchAddSong(song);
            }
        } else if (id == R.id.el_song_search_song_item_collection_iv) {
            // Scenes 8 and 9 use the music-station collection events, other scenes the song-search
            // ones; the direction comes from collected as set by the last bind.
            if (scene == 8 || scene == 9) {
                if (collected){
                    LiveEventBroadcaster.sendMusicStationRemoveCollection(song.getSongId());
                }else {
                    LiveEventBroadcaster.sendMusicStationAddCollection(song.getSongId());
                }
            } else {
                if (collected){
                    LiveEventBroadcaster.sendSongSearchRemoveCollection(song.getSongId());
                }else {
                    LiveEventBroadcaster.sendSongSearchAddCollection(song.getSongId());
                }
            }
            // Collection taps are reported only in modes 1 and 3, with scene 8 again taking its
            // page name from the view's context.
            if (mode == 1 || mode == 3) {
                if (scene == 8) {
                    ELActionNodeReport.reportClick(
                            PageNameUtils.getFullPageName(collectionView.getContext()),
                            "伴奏_收藏",
                            MapUtils.newHashMap(
                                    MapUtils.Pair2.of("is_anchor", 1),
                                    MapUtils.Pair2.of("songid", song.getSongId())
                            )
                    );
                } else {
                    ELActionNodeReport.reportClick("点歌台_点歌_搜索歌曲", "伴奏_收藏",
                            MapUtils.newHashMap(
                                    MapUtils.Pair2.of("is_anchor", 1),
                                    MapUtils.Pair2.of("songid", song.getSongId())
                            )
                    );
                }

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

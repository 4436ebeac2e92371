/*
 * Keeps a first-in, first-out queue of songs to download and downloads them one at a time through
 * SongManager. addSong skips the download for a song whose local file already exists and hands it
 * straight to finishSong. Otherwise it queues the song and starts playNext if no download chain is
 * running. Each download's success or error callback moves to the main thread, clears currentSong
 * and calls advanceQueue, which starts the next queued song or clears isBusy. currentSongLive
 * publishes the song being downloaded, with its progress, and null between downloads. Because
 * LiveData.setValue needs the main thread, addSong and cancelAll must also be called there.
 */
package com.obtara.easylive.live.control;

import androidx.lifecycle.MutableLiveData;

import com.tortavio.util.AQUtility;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.song.control.PayPickSongQueue;
import com.obtara.easylive.live.publisher.song.SongManager;
import com.obtara.easylive.live.song.activitys.AnchorFansSongActivity;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 歌曲下载队列
 */

public class SongQueueManager {
    /**
     * When a patch sets this, PatchProxy may take over a method call; the method then returns at
     * once, with the patch's result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "i";
    /**
     * The song whose download is running; null when idle, after each download ends, and after
     * cancelAll.
     */
    Song currentSong;
    /**
     * add appends at the tail and pop takes from the head, so songs download in the order added;
     * duplicates are not filtered.
     */
    private LinkedBlockingDeque<Song> songQueue = new LinkedBlockingDeque<>();
    /**
     * True while a download chain runs; addSong only starts playNext when this is false.
     */
    private boolean isBusy;
    /**
     * Tens digit of the last progress value pushed to currentSongLive; reset to 0 when a download
     * ends, so the next song's throttling starts fresh.
     */
    int lastProgressBucket = 0;
    MutableLiveData<Song> currentSongLive = new MutableLiveData<>();


    private SongQueueManager() {}

    /**
     * INSTANCE is created when getInstance first touches this class, and class initialisation
     * makes that creation happen only once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SongQueueManager INSTANCE = new SongQueueManager();
    }

    public static SongQueueManager getInstance() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[]{}, null, changeQuickRedirect, true, 11231, new Class[]{},
                        SongQueueManager.class);
        if (proxy.isSupported) {
            return (SongQueueManager) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs after each download ends. playNext already clears isBusy when the queue is empty; the
     * check below also clears it if no song ended up current.
     */
    final void advanceQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playNext();

        if (songQueue.size() == 0 && currentSong == null) {
            isBusy = false;
        }

    }

    /**
     * Cancels the running download, drops every queued song and publishes null. The download's
     * cancel callback does nothing, so it does not restart the queue.
     */
    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SongManager.getInstance().cancelDownload(currentSong);
        currentSong = null;
        if (songQueue != null) {
            songQueue.clear();
        }
        isBusy = false;
        currentSongLive.setValue(null);
    }


    /**
     * Publishes the song at once, then starts its download; the listener's callbacks post their
     * state changes to the main thread before touching currentSongLive.
     */
    private void startDownload(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 11232, new Class[]{Song.class}, Void.TYPE).isSupported) {
            return;
        }
        currentSongLive.setValue(song);
        SongManager.getInstance().downloadSong(song, new DownloadListener() {
            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onErrorResponse(int errCode) {

                if (PatchProxy
                        .proxy(new Object[]{errCode}, this, changeQuickRedirect, false, 11242, new Class[]{int.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                lastProgressBucket = 0;
                IoHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy
                                .proxy(new Object[0], this, changeQuickRedirect, false, 11245, new Class[0],
                                        Void.TYPE).isSupported) {
                            return;
                        }
                        // On error the song is marked with status 3, the queue advances and the
                        // user is asked to check the network; the failed song is not retried.
                        currentSong = null;
                        song.setDownloadStatus(3);
                        currentSongLive.setValue(null);
                        advanceQueue();
                        ToastUtils.showShortMessage("请检查网络后重试");
                        ELActionNodeReport.reportClick( "直播房间页", "点唱_下载",
                                MapUtils.newHashMap(MapUtils.Pair2.of("type", "下载失败"),
                                        MapUtils.Pair2.of("is_anchor", 1)));
                    }
                });
            }

            @Override
            public void onSuccessResponse(final Object response) {
                if (PatchProxy
                        .proxy(new Object[]{response}, this, changeQuickRedirect, false, 11241, new Class[]{Object.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                lastProgressBucket = 0;
                AQUtility.post(new Runnable() {
                    public void run() {
                        if (PatchProxy
                                .proxy(new Object[0], this, changeQuickRedirect, false, 11244, new Class[0],
                                        Void.TYPE).isSupported) {
                            return;
                        }
                        // currentSong is cleared before advanceQueue so its idle check can see an
                        // empty chain, and finishSong hands the song on before the next download
                        // starts.
                        currentSong = null;
                        song.setDownloadStatus(1);
                        song.setDownloadPercent(100);
                        currentSongLive.setValue(null);
                        finishSong(song);
                        advanceQueue();
                        ELActionNodeReport.reportClick( "直播房间页", "点唱_下载",
                                MapUtils.newHashMap(MapUtils.Pair2.of("type", "下载成功"),
                                        MapUtils.Pair2.of("is_anchor", 1)));
                        // A null response is only logged; the song is still treated as downloaded.
                        if (response == null) {
                            KTVLog.e(SongQueueManager.TAG, "downloadAccompany error null result");
                        }
                    }
                });
            }

            @Override
            public void onDownloadProgress(final int progress) {

                if (PatchProxy
                        .proxy(new Object[]{progress}, this, changeQuickRedirect, false, 11243, new Class[]{int.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // Only the first progress value in a new even tens bucket is posted. Example: 5
                // gives bucket 0, equal to the reset value, so nothing is posted. 23 gives bucket
                // 2 and is posted, while 27 stays in bucket 2 and is skipped. 35 is bucket 3,
                // which is odd, so it is skipped. 41 gives bucket 4 and is posted, and 100 gives
                // bucket 10 and is posted.
                if (lastProgressBucket != progress / 10 && (progress / 10) % 2 == 0) {
                    // The bucket is updated on the download thread, before the update is posted.
                    lastProgressBucket = progress / 10;
                    IoHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy
                                    .proxy(new Object[0], this, changeQuickRedirect, false, 11246, new Class[0],
                                            Void.TYPE).isSupported) {
                                return;
                            }
                            song.setDownloadStatus(2);
                            song.setDownloadPercent(progress);
                            currentSongLive.setValue(song);

                        }
                    });

                }
            }
        });

    }

    /**
     * Used both for songs already on disk and for freshly downloaded ones. A non-zero payId posts
     * an event carrying AnchorFansSongActivity's simple name; every song is then added to
     * PayPickSongQueue.
     */
    final void finishSong(Song song) {
        if (PatchProxy
                .proxy(new Object[]{song}, this, changeQuickRedirect, false, 11235, new Class[]{Song.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (song.getPayId() != 0) {
            RxBus.getInstance().post(new FinishSongActivityEvent(AnchorFansSongActivity.class.getSimpleName()));
        }
        PayPickSongQueue.addSong(song);
    }

    /**
     * Takes the head of the queue and starts its download, or clears isBusy when the queue is
     * empty. The size check keeps pop from throwing on an empty deque, and any exception still
     * clears isBusy.
     */
    private void playNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (songQueue.size() != 0) {
                currentSong = songQueue.pop();
                KTVLog.d("gyc_down", "executeSong:" + currentSong.getName() + currentSong.getArtist() + " queue size:" + songQueue.size());
                if (currentSong != null) {
                    startDownload(currentSong);
                }
            } else {
                isBusy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isBusy = false;
        }
    }

    /**
     * A song with an existing local file never enters the queue. Otherwise isBusy is set only
     * after playNext returns; playNext only starts the download, whose callbacks arrive later.
     */
    public void addSong(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 11234, new Class[]{Song.class}, Void.TYPE).isSupported
                ) {
            return;
        }

        if (SongQueueManager.getInstance().hasLocalMusic(song)) {
            finishSong(song);
        } else {
            songQueue.add(song);
            if (!isBusy) {
                playNext();
                isBusy = true;
            }
        }
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public MutableLiveData<Song> getCurrentSongLive() {
        return currentSongLive;
    }

    /**
     * Returns the live deque, not a copy, so changes made by callers change the pending downloads.
     */
    public LinkedBlockingDeque<Song> getSongQueue() {
        return songQueue;
    }

    /**
     * False for a null song or when there is no local file; true only when getLocalMusicFile
     * returns a file that exists.
     */
    public boolean hasLocalMusic(Song music) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[]{music}, this, changeQuickRedirect, false, 11233, new Class[]{Song.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        if (music == null) return false;

        File musicFile = music.getLocalMusicFile();
        if (musicFile != null && musicFile.exists()) {
            return true;
        } else return false;
    }
}

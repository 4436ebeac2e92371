/*
 * Keeps one shared manager that starts per-song download batches and records finished songs in a
 * two-level cache. downloadSong builds a SongDownloadBatch with one request per file the server
 * has, and the batch's Callback registers it in downloadTasks on start and drops it when it ends,
 * so cancelDownload can find and cancel it by song id. cacheSong stamps a song and stores it in
 * the LruCache and, through a queued task, in the "song" disk store under the name "songmeta".
 * initCache loads that disk list into the LruCache once; songs past the capacity, and entries
 * later evicted, are queued for deletion.
 */
package com.obtara.easylive.live.publisher.song;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.tortavio.taskqueue.ITask;
import com.tortavio.taskqueue.ITaskCallback;
import com.tortavio.taskqueue.TaskError;
import com.tortavio.taskqueue.TaskManager;
import com.tortavio.taskqueue.TaskTracker;
import com.obtara.easylive.storage.cache.CacheStore;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.listener.SongDownloadListener;
import com.obtara.easylive.net.downloader.task.DeleteSongTask;
import com.obtara.easylive.net.downloader.task.PlainDownloadTask;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SongManager {

    private static SongManager instance;

    /**
     * Name under which every song entry is kept in the "song" disk store.
     */
    final String cacheName = "songmeta";

    /**
     * Keyed by Song.getKeyForDisk; null until initCache runs, which cacheSong checks before using
     * it.
     */
    LruCache<String, Song> memoryCache;// 内存缓存

    // songs beyond the memory cache capacity, queued for deletion
    List<Song> songQueue;

    /**
     * Holds a batch only between its start and its end, keyed by song id; a song with an entry
     * here is not downloaded again.
     */
    private ConcurrentMap<Long, SongDownloadBatch> downloadTasks;

    private final Object lock = new Object();
    /**
     * True while initCache fills the caches from disk.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean();

    private boolean cacheInitialized = false;

    public static SongManager getInstance() {
        if (instance == null) {
            instance = new SongManager();
        }
        return instance;
    }

    private SongManager() {
        downloadTasks = new ConcurrentHashMap<>();

    }

    public void cancelDownload(Song song) {
        if (song == null) {
            return;
        }

        long songId = song.getSongId();
        // The batch is removed before its requests are cancelled, so a later onCancel from it
        // finds no entry.
        if (downloadTasks.containsKey(songId)) {
            SongDownloadBatch songDownloadBatch = downloadTasks.remove(songId);
            if (songDownloadBatch != null) {
                songDownloadBatch.cancelTasks();
            }
        }
    }

    public void downloadSong(final Song song, DownloadListener listener) {
        SongDownloadBatch.Callback callback = new SongDownloadBatch.Callback() {
            @Override
            public void onCancel(SongDownloadBatch songDownloadBatch) {
                // Reached when the batch completes, fails or its music request is cancelled.
                if (downloadTasks.containsKey(song.getSongId())) {
                    downloadTasks.remove(song.getSongId());
                }
            }

            @Override
            public void onComplete(SongDownloadBatch songDownloadBatch) {
                // Runs right after the requests are enqueued, so the song is registered and its
                // metadata cached as soon as the download starts.
                downloadTasks.put(song.getSongId(), songDownloadBatch);
                SongManager.getInstance().cacheSong(song.getKeyForDisk(), song);
            }
        };

        // A batch is built on every call but only used when no batch for this song id is in
        // progress.
        SongDownloadBatch songDownloadBatch = new SongDownloadBatch(listener, callback);
        if (!downloadTasks.containsKey(song.getSongId())) {
            // Running total of the weights given to zrc, mel and mp3, so music gets whatever share
            // of 1 is left.
            float curProgress = 0f;
            if (song.isServerZrcExist()) {
                songDownloadBatch.addTask(new DownloadRequest(PlainDownloadTask.class, song.getZrc(), song.getLocalZrcFile().getAbsolutePath(),
                        new SongDownloadListener(101, 0.05f)));
                curProgress = 0.05f;
            }
            if (song.isServerMelExist()) {
                curProgress += 0.05f;
                songDownloadBatch.addTask(new DownloadRequest(PlainDownloadTask.class, song.getServerMel(), song.getLocalMelFile().getAbsolutePath(),
                        new SongDownloadListener(102, 0.05f)));
            }
            if (song.isServerMp3Exist()) {
                curProgress += 0.45f;
                songDownloadBatch.addTask(new DownloadRequest(PlainDownloadTask.class, song.getMp3(), song.getLocalMp3File().getAbsolutePath(),
                        new SongDownloadListener(104, 0.45f)));
            }
            if (song.isServerMusicExist()) {
                // With all four files present music gets 1 - (0.05 + 0.05 + 0.45) = 0.45; with
                // only music it gets 1.
                songDownloadBatch.addTask(new DownloadRequest(PlainDownloadTask.class, song.getMusic(), song.getLocalMusicFile().getAbsolutePath(),
                        new SongDownloadListener(103, 1f - curProgress)));
            }

            // When the server has none of the files no request was added, so start does nothing
            // and the song is not registered.
            songDownloadBatch.start();
        }
    }


    /**
     * Runs its body once, or again after a load that threw. Each entry weighs 1, so the capacity
     * is an entry count, not bytes: a 268435456-byte heap gives 26843545 entries.
     */
    public synchronized void initCache() {
        synchronized (lock) {
            // The flag is set before loading and cleared again if loading throws, so a later call
            // retries.
            if (cacheInitialized) return;
            cacheInitialized = true;
            int size = (int) (Runtime.getRuntime().maxMemory() / 10);
            memoryCache = new LruCache<String, Song>(size) {
                @Override
                protected int sizeOf(String key, Song value) {
                    return 1;
                }

                @Override
                protected void entryRemoved(boolean evicted, final String key, Song oldValue, Song newValue) {
                    // Only evictions delete; an explicit remove or a put that replaces the same
                    // key leaves the disk entry alone.
                    if (oldValue != null && evicted) {
                        DeleteSongTask deleteSongTask = new DeleteSongTask(oldValue) {
                            @Override
                            public void execute(TaskTracker taskTracker) throws TaskError {
                                try {
                                    // Removes the evicted key from the disk list before the task's
                                    // own work runs; an IOException is only printed.
                                    CacheStore.getCache("song").remove(key, cacheName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                super.execute(taskTracker);
                            }

                            @Override
                            public void cancel() {

                            }
                        };
                        TaskManager.getInstance().pushTask(deleteSongTask, null, 1, 1);
                    }
                }
            };

            songQueue = new ArrayList<>();

            try {
                loadingFlag.set(true);
                List<Song> cachedList = CacheStore.getCache("song").getList(cacheName, Song.class);
                try {
                    // If sorting throws IllegalArgumentException the list is used in its stored
                    // order.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(cachedList);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                int quantity = 0;
                // The first size songs in sorted order go into memory; the rest, e.g. from index
                // 26843545 onward with the 268435456-byte heap, are queued for deletion.
                for (Song cachedSong : cachedList) {
                    if (quantity < size) {
                        memoryCache.put(cachedSong.getKeyForDisk(), cachedSong);
                    } else {
                        songQueue.add(cachedSong);
                    }
                    quantity++;
                }
                if (songQueue != null && !songQueue.isEmpty()) {
                    // One task deletes all overflow songs together.
                    TaskManager.getInstance().pushTask(new DeleteSongTask(songQueue), null, 1, 1);
                }
                loadingFlag.set(false);
                // Wakes any thread waiting on lock, which is held here as notifyAll requires.
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
                cacheInitialized = false;
            }
        }
    }

    /**
     * Returns false for an empty key, a null song or song id -1. The memory cache is updated only
     * if initCache has already run. The disk write is queued and calls initCache first, which is a
     * no-op once a run has loaded.
     */
    public boolean cacheSong(String key, Song song) {
        if (TextUtils.isEmpty(key) || ValidateUtils.isNull(song)) {
            return false;
        }
        if (song.getSongId() == -1) {
            return false;
        }
        // The time is set on the caller's own object, the same instance placed in the memory
        // cache.
        song.setFinishTime(System.currentTimeMillis());

        if (memoryCache != null)
            memoryCache.put(key, song);


        TaskManager.getInstance().pushTask(new ITask() {
            @Override
            public void execute(TaskTracker taskTracker) throws TaskError {
                try {
                    initCache();
                    // An IOException from the store is only printed; the caller has already been
                    // told true.
                    CacheStore.getCache("song").put(key, cacheName, song);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {

            }
        }, null, 1, 1);
        return true;
    }

    public interface SongCacheCallback<T> extends ITaskCallback {
        void onSuccess(String key, T result, boolean b);

        void onCancel(String key);
    }

}

/*
 * Task that runs when the LRU cache evicts an entry. It first removes the song's record from the
 * "song" cache store, using the owning manager's cacheName. It then hands the same song to the
 * inherited DeleteSongTask step.
 */
package com.obtara.easylive.live.publisher.song;

import com.tortavio.taskqueue.TaskError;
import com.tortavio.taskqueue.TaskTracker;
import com.obtara.easylive.storage.cache.CacheStore;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.downloader.task.DeleteSongTask;

import java.io.IOException;

class SaveCacheTask extends DeleteSongTask {
    final SongLruCache cache;
    final String songKey;

    SaveCacheTask(final SongLruCache cache, final Song value, final String key) {
        super(value);
        this.cache = cache;
        this.songKey = key;
    }

    @Override
    public void execute(final TaskTracker tracker) throws TaskError {
        try {
            final CacheStore cacheManager = CacheStore.getCache("song");
            cacheManager.remove(songKey, cache.owner.cacheName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This still runs if the store removal threw an IOException, because that failure is only
        // printed.
        super.execute(tracker);
    }

    @Override
    public void cancel() {
    }
}

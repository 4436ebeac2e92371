/*
 * Task that writes one song into the "song" cache store, under its key and the manager's
 * cacheName. execute first asks the manager to initialise its cache. cancel does nothing, so a
 * started write is not stopped.
 */
package com.obtara.easylive.live.publisher.song;

import com.tortavio.taskqueue.ITask;
import com.tortavio.taskqueue.TaskError;
import com.tortavio.taskqueue.TaskTracker;
import com.obtara.easylive.storage.cache.CacheStore;
import com.obtara.easylive.model.Song;

import java.io.IOException;

class PersistSongTask implements ITask {
    final SongManager manager;
    final String songKey;
    final Song song;

    PersistSongTask(final SongManager manager, final String key, final Song song) {
        this.manager = manager;
        this.songKey = key;
        this.song = song;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void execute(final TaskTracker tracker) throws TaskError {
        try {
            manager.initCache();
            final CacheStore databaseManager = CacheStore.getCache("song");
            databaseManager.put(songKey, manager.cacheName, song);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

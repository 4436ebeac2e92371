/*
 * Keeps songs in memory as an LRU cache keyed by string, owned by a SongManager. Every entry
 * weighs 1, so maxSize is a count of songs. When an entry is pushed out for space, a SaveCacheTask
 * is queued to clear its stored record and delete the song.
 */
package com.obtara.easylive.live.publisher.song;

import androidx.collection.LruCache;

import com.tortavio.taskqueue.TaskManager;
import com.obtara.easylive.model.Song;

class SongLruCache extends LruCache<String, Song> {
    final SongManager owner;

    SongLruCache(SongManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, final Song oldValue, Song newValue) {
        onEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Song value) {
        return weigh(key, value);
    }

    protected int weigh(String key, Song value) {
        return 1;
    }

    protected void onEvicted(boolean evicted, String key, Song oldValue, Song newValue) {
        // Explicit removals and replacements, where evicted is false, queue no task.
        if (oldValue != null && evicted) {
            TaskManager.getInstance().pushTask(new SaveCacheTask(this, oldValue, key), null,
                    2, 1);
        }
    }

}

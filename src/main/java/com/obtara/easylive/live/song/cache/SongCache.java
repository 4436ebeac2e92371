/*
 * Keeps the user's requested songs in the "my_song_list" cache store, one entry per song id, and
 * reads them back newest first. saveSong stamps the current time just before storing, and that
 * timestamp is what loadSongs sorts on; removeSong must build the same key as saveSong to reach
 * the entry.
 */
package com.obtara.easylive.live.song.cache;

import com.obtara.easylive.storage.cache.CacheStore;
import com.obtara.easylive.model.Song;

import java.util.Collections;
import java.util.List;

public class SongCache {

    /**
     * 加载已点歌曲
     */
    public static List<Song> loadSongs() {
        // Any failure, including a null list from the store that makes the sort throw, is printed
        // and turned into a null return, so callers must accept null.
        List<Song> cacheSongs = null;
        try {
            CacheStore cacheStore = CacheStore.getCache("my_song_list");
            cacheSongs = cacheStore.getList("my_song_list_group", Song.class);

            //排序
            Collections.sort(cacheSongs, new TimestampComparator());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cacheSongs;
    }

    public static void saveSong(Song song) {
        try {
            //设置时间标签
            song.setTimestamp(System.currentTimeMillis());

            CacheStore cacheStore = CacheStore.getCache("my_song_list");
            // Saving the same song id again reuses the same key.
            cacheStore.put("my_song_list_key" + song.getSongId(), "my_song_list_group", song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSong(Song song) {
        try {
            CacheStore cacheStore = CacheStore.getCache("my_song_list");
            cacheStore.remove("my_song_list_key" + song.getSongId(), "my_song_list_group");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

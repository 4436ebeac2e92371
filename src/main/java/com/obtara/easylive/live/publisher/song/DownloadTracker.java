/*
 * Stores a song's download group in its manager's downloadGroups map, keyed by song id, while the
 * download runs. It removes that entry again when the group reports that it has finished.
 */
package com.obtara.easylive.live.publisher.song;

import com.obtara.easylive.model.Song;

class DownloadTracker implements SongDownloadGroup.Callback {

    final SongManager manager;

    final Song song;

    DownloadTracker(SongManager songManager, Song song) {
        this.manager = songManager;
        this.song = song;
    }

    @Override
    public void onStart(SongDownloadGroup group) {
        this.manager.downloadGroups.put(Long.valueOf(song.getSongId()), group);
        // Also caches the song under its disk key, through the shared SongManager instance rather
        // than this.manager.
        SongManager.getInstance().cacheSong(this.song.getKeyForDisk(), this.song);
    }

    @Override
    public void onFinish(SongDownloadGroup group) {
        if (this.manager.downloadGroups.containsKey(this.song.getSongId())) {
            this.manager.downloadGroups.remove(song.getSongId());
        }
    }
}

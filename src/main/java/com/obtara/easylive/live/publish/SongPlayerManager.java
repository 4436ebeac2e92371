package com.obtara.easylive.live.publish;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.live.control.SongQueueManager;
import com.obtara.easylive.live.song.control.PayPickSongQueue;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's songs as the music station sees them: the one downloading and those waiting to
 * download. The song lists take the downloading song as their selected song, as their rows
 * compare it with SongQueueManager's current song.
 */
public class SongPlayerManager {
    private static final SongPlayerManager INSTANCE = new SongPlayerManager();

    private SongPlayerManager() {
    }

    public static SongPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The song downloading now, or null.
     */
    public Song getCurrentSong() {
        return SongQueueManager.getInstance().getCurrentSong();
    }

    public MutableLiveData<Song> getCurrentSongLiveData() {
        return SongQueueManager.getInstance().getCurrentSongLive();
    }

    public List<Song> getWaitingSongs() {
        return new ArrayList<>(SongQueueManager.getInstance().getSongQueue());
    }

    public LiveData<Song> getPlayingSongLiveData() {
        return getCurrentSongLiveData();
    }

    public LiveData<Song> getSelectedSong() {
        return getCurrentSongLiveData();
    }

    public boolean isDownloaded(Song song) {
        return SongQueueManager.getInstance().hasLocalMusic(song);
    }

    public boolean canPlay(Song song) {
        return isDownloaded(song);
    }

    /**
     * True when the song is downloading, waiting to download or already in the sing queue.
     */
    public boolean containsSong(Song song) {
        if (song == null) {
            return false;
        }
        Song downloading = getCurrentSong();
        if (downloading != null && downloading.getSongId() == song.getSongId()) {
            return true;
        }
        for (Song waiting : SongQueueManager.getInstance().getSongQueue()) {
            if (waiting.getSongId() == song.getSongId()) {
                return true;
            }
        }
        for (PayPickSongModel model : PayPickSongQueue.getSongList()) {
            if (model.getSongInfo() != null && model.getSongInfo().getSongId() == song.getSongId()
                    && model.getPayId() == song.getPayId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads the song if needed, then puts it in the sing queue.
     */
    public void addSong(Song song) {
        if (song != null) {
            SongQueueManager.getInstance().addSong(song);
        }
    }

    public void chooseSong(Song song) {
        addSong(song);
    }

    /**
     * Queues the song to be sung, allowed to start by itself once it is ready.
     */
    public void playSong(Song song) {
        if (song == null) {
            return;
        }
        song.setCanAutoPlay(true);
        addSong(song);
    }

    public void release() {
        SongQueueManager.getInstance().cancelAll();
    }
}

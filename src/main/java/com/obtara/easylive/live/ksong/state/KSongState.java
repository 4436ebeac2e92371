package com.obtara.easylive.live.ksong.state;

import androidx.lifecycle.MutableLiveData;

import com.obtara.easylive.live.song.control.PayPickSongQueue;
import com.obtara.easylive.live.song.model.PayPickSongModel;

import java.util.List;

/**
 * The anchor's sing queue as the song screens see it: index 0 is being sung, index 1 is next.
 */
public final class KSongState {

    private KSongState() {
    }

    public static MutableLiveData<List<PayPickSongModel>> getPayPickSongsLiveData() {
        return PayPickSongQueue.getLiveSongQueue();
    }

    public static MutableLiveData<List<PayPickSongModel>> getSongListLiveData() {
        return PayPickSongQueue.getLiveSongQueue();
    }

    public static MutableLiveData<List<PayPickSongModel>> getWaitingSongs() {
        return PayPickSongQueue.getLiveSongQueue();
    }

    public static MutableLiveData<List<PayPickSongModel>> getPickedSongs() {
        return PayPickSongQueue.getLiveSongQueue();
    }

    public static MutableLiveData<List<PayPickSongModel>> getPayPickList() {
        return PayPickSongQueue.getLiveSongQueue();
    }

    public static List<PayPickSongModel> getPayPickSongs() {
        return PayPickSongQueue.getSongList();
    }

    public static List<PayPickSongModel> getSongList() {
        return PayPickSongQueue.getSongList();
    }

    public static PayPickSongModel getCurrentSong() {
        return PayPickSongQueue.getCurrentSong();
    }

    public static PayPickSongModel getPayPickSong() {
        return PayPickSongQueue.getCurrentSong();
    }

    public static PayPickSongModel getNextSong() {
        return PayPickSongQueue.getNextSong();
    }

    public static void removeSong(PayPickSongModel model) {
        PayPickSongQueue.removeSong(model);
    }

    /**
     * Moves the song up to be sung next.
     */
    public static void stickSong(PayPickSongModel model) {
        PayPickSongQueue.promoteToNext(model);
    }

    /**
     * The song being sung is left (closed, skipped or finished): it leaves the queue, the next
     * becomes current, and then the songs in line may start on their own again.
     */
    public static void resetPlayState() {
        PayPickSongQueue.removeCurrentSong();
        PayPickSongQueue.enableAutoPlayForAll();
    }

    /**
     * The anchor started the accompaniment by hand: the current song may go on by itself.
     */
    public static void markResumed() {
        PayPickSongModel current = PayPickSongQueue.getCurrentSong();
        if (current != null && current.getSongInfo() != null) {
            current.getSongInfo().setCanAutoPlay(true);
        }
    }

    /**
     * Empties the queue without telling the screens (the room is being left).
     */
    public static void reset() {
        PayPickSongQueue.clearSongList();
    }

    public static void clear() {
        PayPickSongQueue.clearQueue();
    }
}

/*
 * Keeps one app-wide song-pick queue in static fields, with index 0 as the current song and index
 * 1 as the next, and mirrors it into a LiveData that observers watch. addSong inserts songs,
 * putting a paid one at the head and others at the tail, and reports each accepted pick to the
 * server. The remove, promote and clear calls reorder the shared list and then notify observers.
 */
package com.obtara.easylive.live.song.control;

import androidx.lifecycle.MutableLiveData;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Vector;

public class PayPickSongQueue {
    /**
     * Vector synchronizes each single call, but iteration and check-then-act steps such as size
     * followed by get are not atomic together.
     */
    private static List<PayPickSongModel> songQueue = new Vector<>();
    /**
     * Once set, its value is the songQueue instance itself, so observers hold the live list rather
     * than a snapshot.
     */
    private static MutableLiveData<List<PayPickSongModel>> liveSongQueue = new MutableLiveData<>();

    public static MutableLiveData<List<PayPickSongModel>> getLiveSongQueue() {
        return liveSongQueue;
    }

    public static List<PayPickSongModel> getSongList() {
        return songQueue;

    }

    public static PayPickSongModel getCurrentSong() {
        if (songQueue.size() > 0) {
            return songQueue.get(0);
        }
        return null;
    }

    public static PayPickSongModel getNextSong() {
        if (songQueue.size() > 1) {
            return songQueue.get(1);
        }
        return null;
    }


    public static void addSong(com.obtara.easylive.model.Song song) {
        // Caps the queue at 100 entries; the hundred-and-first song is rejected with a toast and
        // is not reported.
        if (songQueue.size() >= 100) {
            ToastUtils.showShortResId(R.string.el_anchor_wait_song_add_error);
            return;
        }
        // A song already queued with the same song id and pay id is ignored, with no report and no
        // notify.
        for (PayPickSongModel payPickSongModel : songQueue) {
            if (song.getSongId() == payPickSongModel.getSongInfo().getSongId()
                    && song.getPayId() == payPickSongModel.getPayId()) {
                return;
            }
        }
        PayPickSongModel newData = new PayPickSongModel();
        newData.setSongInfo(song);
        newData.setPayId(song.getPayId());

        // A non-zero pay id replaces the current head: for [A, B] a paid P gives [P, B], while an
        // unpaid P gives [A, B, P].
        if (newData.getPayId() != 0) {
            if (songQueue.size() > 0) {
                songQueue.remove(0);
            }
            songQueue.add(0, newData);
        } else {
            songQueue.add(newData);
        }

        reportSongPick(song.getSongId());
        notifyQueueChanged();
    }


    /**
     * Runs on the IO scheduler, and the response is ignored.
     */
    private static void reportSongPick(long songId) {
        ApiManager.getInstance().getChatApi().addSongToChooseList(String.valueOf(songId))
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }

    public static void promoteToNext(PayPickSongModel model) {
        songQueue.remove(model);
        // At least one other song must remain after the removal, otherwise index 1 is out of range
        // and add throws.
        songQueue.add(1, model);
        notifyQueueChanged();
    }

    public static void removeSong(PayPickSongModel model) {
        if (songQueue.size() > 0) {
            songQueue.remove(model);
        }
        notifyQueueChanged();
    }

    public static void removeCurrentSong() {
        if (songQueue.size() > 0) {
            songQueue.remove(0);
        }
        notifyQueueChanged();
    }

    public static void clearSongList() {
        // Unlike clearQueue, this does not notify observers.
        songQueue.clear();
    }

    public static void enableAutoPlayForAll() {
        for (PayPickSongModel model : songQueue) {
            model.getSongInfo().setCanAutoPlay(true);
        }
    }

    private static void notifyQueueChanged() {
        // setValue must run on the main thread, so every caller that changes the queue must as
        // well.
        liveSongQueue.setValue(songQueue);
    }

    public static void clearQueue() {
        songQueue.clear();
        notifyQueueChanged();
    }
}

/*
 * Holds the process-wide ordered queue of PayPickSongModel entries and publishes it through
 * LiveData. The single instance from getInstance is edited in place by adding, removing,
 * reordering or replacing entries. Each of those edits passes the same list object to setValue,
 * while clear only empties it. Duplicates are detected with PayPickSongModel.equals, which
 * compares payId and song. Every public method first offers its call to PatchProxy.proxy and
 * returns that result instead when it is supported.
 */
package com.obtara.easylive.live.song.livedata;

import androidx.lifecycle.LiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongListLiveData extends LiveData<List<PayPickSongModel>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<PayPickSongModel> songs = new ArrayList<>();

    private static SongListLiveData instance;

    private SongListLiveData() {

    }

    public static SongListLiveData getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14839, new Class[0],
                SongListLiveData.class);
        if (result.isSupported) {
            return (SongListLiveData) result.result;
        }
        if (instance == null) {
            instance = new SongListLiveData();
        }
        return instance;
    }

    /**
     * The wrapper built here has payId 0 and no other fields, so the duplicate check matches only
     * an existing entry with payId 0 and an equal song; a paid entry for the same song with payId
     * 5 does not block it. New entries go to the head, and a duplicate returns without notifying
     * observers.
     */
    public void addSong(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 14840, new Class[]{Song.class},
                void.class).isSupported) {
            return;
        }
        PayPickSongModel payPickSongModel = new PayPickSongModel();
        payPickSongModel.setSongInfo(song);
        if (songs.contains(payPickSongModel)) {
            return;
        }
        songs.add(0, payPickSongModel);
        setValue(songs);
    }

    public void setSongs(List<PayPickSongModel> songs) {
        if (PatchProxy.proxy(new Object[]{songs}, this, changeQuickRedirect, false, 14841, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.songs.clear();
        this.songs.addAll(songs);
        setValue(this.songs);
    }

    public void removeSong(PayPickSongModel songId) {
        if (PatchProxy.proxy(new Object[]{songId}, this, changeQuickRedirect, false, 14842,
                new Class[]{PayPickSongModel.class}, void.class).isSupported) {
            return;
        }
        // List.remove(Object) uses equals, so it drops the first entry with the same payId and
        // song, not necessarily this instance; observers are notified even when nothing matched.
        songs.remove(songId);
        setValue(songs);
    }

    /**
     * The size > 1 test is already implied by the other two. With [A, B, C] and position 2, C is
     * removed and reinserted at index 1, giving [A, C, B]. Position 0 or an index past the end
     * changes nothing and notifies nobody.
     */
    public void moveSongUp(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14843,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        //判断当前位置非队首则和上一个交换位置
        if (position > 0 && songs.size() > position && songs.size() > 1) {
            PayPickSongModel remove = songs.remove(position);
            songs.add(position - 1, remove);
            setValue(songs);
        }
    }

    /**
     * Empties the queue without setValue, so observers are not told of the emptying until a later
     * call publishes the list.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14844, new Class[0], void.class).isSupported) {
            return;
        }
        songs.clear();
    }
}

/*
 * Keeps one process-wide, mutable list of Song objects and publishes it to LiveData observers.
 * Callers get the shared object through getInstance, then add, remove or replace songs. Each of
 * those calls edits the private list in place and passes that same list object to setValue, so
 * observers always receive one list instance whose contents change. Every public method first
 * hands its arguments to PatchProxy.proxy and, when the result is marked supported, returns that
 * result or skips its own body.
 */
package com.obtara.easylive.live.song.livedata;

import androidx.lifecycle.LiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongCollectionLiveData extends LiveData<List<Song>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Song> songs = new ArrayList<>();

    private static SongCollectionLiveData instance;

    private SongCollectionLiveData() {

    }

    /**
     * Created on the first call and reused afterwards; the private constructor leaves this method
     * as the only way to obtain an instance.
     */
    public static SongCollectionLiveData getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14834, new Class[0],
                SongCollectionLiveData.class);
        if (result.isSupported) {
            return (SongCollectionLiveData) result.result;
        }
        if (instance == null) {
            instance = new SongCollectionLiveData();
        }
        return instance;
    }

    /**
     * Each song not already present (by Song.equals) is inserted at index 0, so a batch lands
     * reversed at the head: adding [A, B] to [C] gives [B, A, C]. A repeat within the batch is
     * skipped because its first copy is already in the list. setValue runs even when nothing was
     * added, and LiveData requires that call on the main thread.
     */
    public void addSongs(List<Song> ids) {
        if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 14836, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        for (Song id : ids) {
            if (!songs.contains(id)) {
                songs.add(0, id);
            }
        }
        setValue(songs);
    }

    public void removeSongById(long songId) {
        if (PatchProxy.proxy(new Object[]{new Long(songId)}, this, changeQuickRedirect, false, 14837,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // Walks from the end so that removing index i does not shift the entries still to be
        // checked; every song with a matching id is removed, not just the first.
        for (int i = songs.size() - 1; i >= 0; i--) {
            if (songId == songs.get(i).getSongId()) {
                songs.remove(i);
            }
        }
        setValue(songs);
    }

    /**
     * Empties the list without calling setValue, so observers are not notified until a later call
     * publishes the list again.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14838, new Class[0], void.class).isSupported) {
            return;
        }
        songs.clear();
    }

    public void setSongs(List<Song> songs) {
        if (PatchProxy.proxy(new Object[]{songs}, this, changeQuickRedirect, false, 14835, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Copies the caller's entries into the owned list instead of keeping the caller's
        // reference, so later edits here leave the argument untouched.
        this.songs.clear();
        this.songs.addAll(songs);
        setValue(this.songs);
    }
}

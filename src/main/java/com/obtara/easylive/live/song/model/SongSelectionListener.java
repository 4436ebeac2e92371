/*
 * Single-method callback that receives the chosen Song.
 */
package com.obtara.easylive.live.song.model;

import com.obtara.easylive.model.Song;

public interface SongSelectionListener {
    void onSongSelected(Song song);
}

/*
 * Callback that receives the song the user clicked.
 */
package com.obtara.easylive.live.song.model;

import com.obtara.easylive.model.Song;

public interface OnSongClickListener {

    void onSongClick(Song song);
}

/*
 * Callbacks for a finished song and for an audio level value.
 */
package com.obtara.easylive.live.publish.studio.listener;

import com.obtara.easylive.model.Song;

public interface SongEventListener {

    void onSongCompleted(Song song);

    void onAudioLevel(int level);
}

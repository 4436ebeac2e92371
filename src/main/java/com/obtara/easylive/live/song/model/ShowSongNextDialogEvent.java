package com.obtara.easylive.live.song.model;

import com.obtara.easylive.model.Song;

/**
 * Asks the anchor whether to sing the song (or, without one, the next in line) now.
 */
public class ShowSongNextDialogEvent {
    private final Song song;

    public ShowSongNextDialogEvent() {
        this(null);
    }

    public ShowSongNextDialogEvent(Song song) {
        this.song = song;
    }

    public Song getSong() {
        return song;
    }
}

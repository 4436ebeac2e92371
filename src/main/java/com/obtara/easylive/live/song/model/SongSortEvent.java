package com.obtara.easylive.live.song.model;

/**
 * The order the viewer chose for the song list.
 */
public class SongSortEvent {
    private final int sortType;

    public SongSortEvent(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }
}

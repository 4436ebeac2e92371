package com.obtara.easylive.live.song.model;

import com.obtara.easylive.model.Song;

import java.io.Serializable;
import java.util.List;

/**
 * The anchor's favourite songs as the server returns them.
 */
public class CollectionSongRoot implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Song> list;

    public List<Song> getList() {
        return list;
    }

    public void setList(List<Song> list) {
        this.list = list;
    }
}

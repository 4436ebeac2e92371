package com.obtara.easylive.live.song.model;

import java.io.Serializable;

/**
 * How many paid song requests wait for the anchor.
 */
public class SongNumCount implements Serializable {
    private static final long serialVersionUID = 1L;
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

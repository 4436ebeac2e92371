package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of songs of the music station.
 */
public class ELMSCommonInfo implements Serializable {
    private List<Song> list = new ArrayList<>();

    public List<Song> getList() {
        return list;
    }

    public void setList(List<Song> list) {
        this.list = list;
    }
}

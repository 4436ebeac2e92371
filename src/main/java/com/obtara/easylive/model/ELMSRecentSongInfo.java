/*
 * Holds a list of Song items and an int start value. The constructor sets the list to an empty
 * list and start to 0.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELMSRecentSongInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    private ArrayList<Song> list;
    private int start;

    /**
     * getList returns a non-null empty list until setList replaces it; setting start to 0 only
     * restates the default.
     */
    public ELMSRecentSongInfo() {
        list = new ArrayList<Song>();
        start = 0;
    }

    public ArrayList<Song> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public void setList(ArrayList<Song> list) {
        this.list = list;
    }

    public void setStart(int start) {
        this.start = start;
    }
}

/*
 * Holds a list of ELSongSearchItemInfo items with an int start value. The list starts empty rather
 * than null.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ELMSDynamicInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The empty list lets callers iterate without a null check until setList assigns something
     * else, which may be null.
     */
    public ELMSDynamicInfo(){
        list = new ArrayList<>();
    }
    private List<ELSongSearchItemInfo> list;
    private int start;

    public List<ELSongSearchItemInfo> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public void setList(List<ELSongSearchItemInfo> list) {
        this.list = list;
    }

    public void setStart(int start) {
        this.start = start;
    }
}

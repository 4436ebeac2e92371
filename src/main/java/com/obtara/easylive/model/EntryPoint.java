/*
 * Serializable data for one ranking-list entry: the link to open, the icon to show and whether to
 * show a red dot.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 排行榜入口
 */
public class EntryPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entrylink; // 入口跳转链接
    private String entryicon; // 入口icon
    /**
     * Defaults to false, so no red dot shows unless the data sets it.
     */
    private boolean isshowreddot; // 是否显示红点

    public String getEntrylink() {
        return entrylink;
    }

    public void setEntrylink(String entrylink) {
        this.entrylink = entrylink;
    }

    public String getEntryicon() {
        return entryicon;
    }

    public void setEntryicon(String entryicon) {
        this.entryicon = entryicon;
    }

    /**
     * The is-prefix boolean getter convention applied to the field name isshowreddot gives this
     * doubled isIsshowreddot name.
     */
    public boolean isIsshowreddot() {
        return isshowreddot;
    }

    public void setIsshowreddot(boolean isshowreddot) {
        this.isshowreddot = isshowreddot;
    }

}

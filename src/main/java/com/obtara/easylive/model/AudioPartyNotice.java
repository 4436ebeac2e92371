/*
 * Plain serializable holder for a title string and a body string. Both are read and written
 * through getters and setters and stay null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * The notice of an audio party room.
 */
public class AudioPartyNotice implements Serializable {
    private String noticetitle;
    private String notice;

    public String getNoticetitle() {
        return noticetitle;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}

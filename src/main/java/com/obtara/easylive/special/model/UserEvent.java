/*
 * Carries a notice count, a list of NoticeBigType categories and a bag gift count.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;
import java.util.List;

public class UserEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * noticenum is stored apart from noticemap, so it need not equal the list's size.
     */
    private int noticenum;
    /**
     * A List, so entries with the same bigtype, title and icon are not merged; removing or finding
     * entries relies on NoticeBigType.equals.
     */
    private List<NoticeBigType> noticemap;
    private int baggiftnum;

    public int getBaggiftnum() {
        return baggiftnum;
    }

    public List<NoticeBigType> getNoticemap() {
        return noticemap;
    }

    public int getNoticenum() {
        return noticenum;
    }

    public void setBaggiftnum(int baggiftnum) {
        this.baggiftnum = baggiftnum;
    }

    public void setNoticemap(List<NoticeBigType> noticemap) {
        this.noticemap = noticemap;
    }

    public void setNoticenum(int noticenum) {
        this.noticenum = noticenum;
    }
}

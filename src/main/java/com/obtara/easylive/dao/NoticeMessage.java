/*
 * Holds one notice row, field for field, as NoticeMessageDao reads and writes it, and is also the
 * shape Gson fills from JSON. Nullable columns map to reference types (the Long id, the Integer
 * readstatus and the strings), and NOT NULL columns map to primitives.
 */
package com.obtara.easylive.dao;

import java.io.Serializable;

public class NoticeMessage implements Serializable {
    private static final long serialVersionUID = -3601866298540116997L;

    /**
     * Values written to READSTATUS, although the column itself accepts any integer or NULL.
     */
    public static final int READ_UNREAD = 0;    //未读
    public static final int READ_ISREAD = 1;    //已读

    /**
     * Null until inserted; the DAO then sets it to the SQLite row id, and a non-null id is what
     * makes hasKey true.
     */
    private Long id;
    private String userid;
    /**
     * Together with userid and readstatus this forms the table's composite index. Like every
     * primitive field, it goes to a NOT NULL column and is written as 0 if never set.
     */
    private int bigtypeid;
    private int typeid;
    private String title;
    private String icon;
    private String content;
    private String clickurl;
    private String extra;
    private long addtime;
    private String img;
    private long noticeid;
    /**
     * Starts as READ_UNREAD for objects built with the no-arg constructor. Boxed, so null is
     * allowed and is stored as SQL NULL.
     */
    private Integer readstatus = READ_UNREAD;
    private String columnStr1;
    private String columnStr2;
    /**
     * Spare int columns; being primitives, they cannot hold null and default to 0.
     */
    private int columnInt1;
    private int columnInt2;
    private String sendName;
    private String senderid;

    /**
     * Used by Gson in WXELNoticeModule.put and by callers that build an entity before inserting
     * it; readstatus then starts as READ_UNREAD.
     */
    public NoticeMessage() {
    }

    public long getAddtime() {
        return addtime;
    }

    public int getBigtypeid() {
        return bigtypeid;
    }

    public String getClickurl() {
        return clickurl;
    }

    public int getColumnInt1() {
        return columnInt1;
    }

    public int getColumnInt2() {
        return columnInt2;
    }

    public String getColumnStr1() {
        return columnStr1;
    }

    public String getColumnStr2() {
        return columnStr2;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getNoticeid() {
        return noticeid;
    }

    /**
     * May return null because the column is nullable; unboxing the result into an int without a
     * check would throw.
     */
    public Integer getReadstatus() {
        return readstatus;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setBigtypeid(int bigtypeid) {
        this.bigtypeid = bigtypeid;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public void setColumnInt1(int columnInt1) {
        this.columnInt1 = columnInt1;
    }

    public void setColumnInt2(int columnInt2) {
        this.columnInt2 = columnInt2;
    }

    public void setColumnStr1(String columnStr1) {
        this.columnStr1 = columnStr1;
    }

    public void setColumnStr2(String columnStr2) {
        this.columnStr2 = columnStr2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNoticeid(long noticeid) {
        this.noticeid = noticeid;
    }

    public void setReadstatus(Integer readstatus) {
        this.readstatus = readstatus;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * NoticeMessageDao.readEntity uses this constructor, and its arguments follow the column order
     * 0 to 18. A new column must go in here, in readEntity and in both bindValues methods, at the
     * same position.
     */
    public NoticeMessage(Long id, String userid, int bigtypeid, int typeid, String title, String icon, String content, String clickurl, String extra, long addtime, String img, long noticeid, Integer readstatus, String columnStr1, String columnStr2, int columnInt1, int columnInt2, String sendName, String senderid) {
        this.id = id;
        this.userid = userid;
        this.bigtypeid = bigtypeid;
        this.typeid = typeid;
        this.title = title;
        this.icon = icon;
        this.content = content;
        this.clickurl = clickurl;
        this.extra = extra;
        this.addtime = addtime;
        this.img = img;
        this.noticeid = noticeid;
        this.readstatus = readstatus;
        this.columnStr1 = columnStr1;
        this.columnStr2 = columnStr2;
        this.columnInt1 = columnInt1;
        this.columnInt2 = columnInt2;
        this.sendName = sendName;
        this.senderid = senderid;
    }
}

/*
 * Holds one task entry with its award and gift ids, texts, image address and two time counts, read
 * and written through plain accessors. needtime and totaltime are stored separately, and the class
 * neither compares them nor computes progress.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * @ClassName: UserTask
 * @Description: 任务
 */
public class UserTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private int awardid;

    private int needtime;

    private String content;

    private String imgurl;

    private String fcontent;

    private int giftid;

    private String giftname;

    /**
     * Raw flag as received; isAlreadyGet reports true only for 1, so 0, 2 or any other value reads
     * as not yet received.
     */
    private int isget;

    private int totaltime;

    public int getAwardid() {
        return awardid;
    }

    public String getContent() {
        return content;
    }

    public String getFcontent() {
        return fcontent;
    }

    public int getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getNeedtime() {
        return needtime;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public boolean isAlreadyGet() {
        return isget == 1;
    }

    public void setAwardid(int awardid) {
        this.awardid = awardid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsget(int isget) {
        this.isget = isget;
    }

    public void setNeedtime(int needtime) {
        this.needtime = needtime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }
}

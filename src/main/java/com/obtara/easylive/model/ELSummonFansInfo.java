/*
 * Holds the text shown for summoning fans, a title, body and description, together with the count
 * of uses left.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELSummonFansInfo implements Serializable {

    private String title;//召唤粉丝标题

    private String content;//召唤粉丝内容

    private String desc;//描述

    private int remain; //剩余次数

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the count exactly as set; no bound is applied here.
     */
    public int getRemain() {
        return remain;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

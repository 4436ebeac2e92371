/*
 * Describes a gift box bubble: an id, its text, a start and end time, and two second counts for
 * showing and waiting. Each field is bound to its lower-case JSON key by @SerializedName, so
 * renaming a Java field does not change the key it reads.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftBoxConfigBubble implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 3347844809173661486L;

    @SerializedName("bubbleid")
    private String bubbleId;

    /**
     * 展示条件时间
     */
    @SerializedName("end_time")
    private long end_time;

    /**
     * The two times are raw longs whose unit and epoch are not fixed here. Nothing checks that
     * start comes before end, and a missing key leaves 0.
     */
    @SerializedName("start_time")
    private long start_time;

    /**
     * 展示相关
     */
    @SerializedName("showsec")
    private int showSec;

    /**
     * waitSec and showSec are plain ints with no range check; a missing key leaves 0, which
     * callers cannot tell apart from an explicit zero.
     */
    @SerializedName("waitsec")
    private int waitSec;

    @SerializedName("content")
    private String content;

    public String getBubbleId() {
        return bubbleId;
    }

    public String getContent() {
        return content;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getShowSec() {
        return showSec;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getWaitSec() {
        return waitSec;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setShowSec(int showSec) {
        this.showSec = showSec;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setWaitSec(int waitSec) {
        this.waitSec = waitSec;
    }
}

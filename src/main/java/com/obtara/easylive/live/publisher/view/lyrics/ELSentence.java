/*
 * Holds one text sentence with a start time and an end time, and reports its duration and whether
 * a given time falls inside that span. The constructors chain, so any time left out defaults to 0,
 * and setToTime can set the end time later. toString first offers the call to the PatchProxy hook
 * and builds its own text only when the hook does not claim the call.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 表示一个句子
 */
public class ELSentence implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 20071125L;

    /**
     * 歌词句子消失时间.
     */
    private static final long DISAPPEAR_TIME = 1000;

    /**
     * 句子开始时间。
     */
    private long              fromTime;

    /**
     * 句子停止时间。
     */
    private long              toTime;

    /**
     * 歌词内容。
     */
    private String            content;

    public boolean fakeFlag = false;

    public ELSentence(String content) {
        this(content, 0);
    }

    public ELSentence(String content, long fromTime){
        this(content, fromTime, 0);
    }

    public ELSentence(String content, long fromTime, long toTime){
        this.content = content;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * The result is negative when toTime is still 0 and fromTime is positive; for example, 3000 to
     * 0 gives -3000.
     */
    public long getDuring() {
        return toTime - fromTime;
    }

    public long getFromTime() {
        return fromTime;
    }


    public long getToTime() {
        return toTime;
    }

    /**
     * Both ends are inclusive: for the span 1000..2000, the times 1000 and 2000 both match.
     */
    public boolean isInTime(long time) {
        return time >= fromTime && time <= toTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12480, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // For example, fromTime 1000, content "la" and toTime 2000 give {1000(la)2000}.
        return "{" + fromTime + "(" + content + ")" + toTime + "}";
    }
}

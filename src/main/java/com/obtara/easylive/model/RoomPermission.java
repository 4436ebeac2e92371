/*
 * Stores room restriction data in two forms: long expiry times for muting, kicking and
 * blacklisting, and int remaining seconds for muting and kicking. The accessors only copy values
 * in and out; nothing derives the seconds from the expiry times or keeps the two forms consistent.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RoomPermission implements Serializable {

    /**
     * 被禁言的过期时间
     */
    private long forbiddenWordsTime;

    /**
     * 被踢出的过期时间
     */
    private long kickOutTime;

    /**
     * 进入黑名单的过期时间
     */
    private long blackTime;

    /**
     * 禁言的剩余时间
     */
    private int forbiddenWordsSeconds;

    /**
     * 踢出房间的剩余时间
     */
    private int kickOutTimeSeconds;

    /**
     * Blacklist data has only an expiry time; unlike muting and kicking, it has no
     * remaining-seconds field to go with it.
     */
    public long getBlackTime() {
        return blackTime;
    }

    public int getForbiddenWordsSeconds() {
        return forbiddenWordsSeconds;
    }

    public long getForbiddenWordsTime() {
        return forbiddenWordsTime;
    }

    public long getKickOutTime() {
        return kickOutTime;
    }

    public int getKickOutTimeSeconds() {
        return kickOutTimeSeconds;
    }

    public void setBlackTime(long blackTime) {
        this.blackTime = blackTime;
    }

    public void setForbiddenWordsSeconds(int forbiddenWordsSeconds) {
        this.forbiddenWordsSeconds = forbiddenWordsSeconds;
    }

    public void setForbiddenWordsTime(long forbiddenWordsTime) {
        this.forbiddenWordsTime = forbiddenWordsTime;
    }

    public void setKickOutTime(long kickOutTime) {
        this.kickOutTime = kickOutTime;
    }

    public void setKickOutTimeSeconds(int kickOutTimeSeconds) {
        this.kickOutTimeSeconds = kickOutTimeSeconds;
    }
}

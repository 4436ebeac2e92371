/*
 * Pairs a list of session entries with a lifetime in seconds, and checks that lifetime against the
 * system clock.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class FreshRankResult implements Serializable {
    private int expire_time;
    private List<SessionInfo> sessioninfos;
    /**
     * Deadline in epoch milliseconds. It stays 0 until updateExpireTime runs, so isExpire reports
     * true before that call.
     */
    long expireTiemClock;

    public int getExpire_time() {
        return expire_time;
    }

    public List<SessionInfo> getSessioninfos() {
        return sessioninfos;
    }

    public boolean isExpire(){
        return System.currentTimeMillis() > expireTiemClock;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setSessioninfos(List<SessionInfo> sessioninfos) {
        this.sessioninfos = sessioninfos;
    }

    public void updateExpireTime(){
        // Converts the seconds to milliseconds and adds them to now, so an expire_time of 30 gives
        // now plus 30000.
        expireTiemClock = System.currentTimeMillis() + expire_time * 1000;
    }
}

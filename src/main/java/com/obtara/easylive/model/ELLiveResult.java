/*
 * Holds a category, a list of session groups and a lifetime in seconds, plus a computed deadline
 * used for caching. updateExpireTime must run after expire_time is set. Until it runs the deadline
 * stays 0, so isExpire reports true.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELLiveResult implements Serializable {
    private int category;
    private int expire_time; //过期时间
    private ArrayList<ELMainSessionInfoRoot> sessioninfos; //会话列表

    //缓存过期的时间点(毫秒)
    long expireTimeClock;

    public int getCategory() {
        return category;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public ArrayList<ELMainSessionInfoRoot> getSessioninfos() {
        return sessioninfos;
    }

    /**
     * 根据expireTimeClock判断缓存是否有效
     *
     * @return 缓存是否过期
     */
    public boolean isExpire() {
        // The comparison is strictly greater, so the cache still counts as valid at exactly the
        // deadline millisecond.
        return System.currentTimeMillis() > expireTimeClock;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setSessioninfos(ArrayList<ELMainSessionInfoRoot> sessioninfos) {
        this.sessioninfos = sessioninfos;
    }

    /**
     * 重新计算 expireTimeClock
     */
    public void updateExpireTime() {
        // expire_time * 1000 is computed in int before it is widened to long. For example, 300
        // gives a deadline 300000 ms ahead, but values above 2147483 wrap before widening.
        this.expireTimeClock = System.currentTimeMillis() + expire_time * 1000;
    }
}

/*
 * Wraps a list of follow-page items with a server lifetime in seconds, which updateExpireTime
 * turns into an absolute deadline that isExpire tests. Callers must set expire_time first, then
 * call updateExpireTime. Until then expireTiemClock is 0, so isExpire reports true.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class MainHotTabFollowMergeResult implements Serializable {
    private List<FollowPageDetailsItemData> data;
    private int expire_time;
    long expireTiemClock;

    public MainHotTabFollowMergeResult(List<FollowPageDetailsItemData> data) {
        this.data = data;
    }

    public List<FollowPageDetailsItemData> getData() {
        return data;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public boolean isExpire() {
        long currentTime = System.currentTimeMillis();
        return currentTime > expireTiemClock;
    }

    public void setData(List<FollowPageDetailsItemData> data) {
        this.data = data;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * 更新过期时间戳
     */
    public void updateExpireTime(){
        // For example, expire_time 300 sets the deadline to now plus 300000 ms, so isExpire stays
        // false for five minutes.
        expireTiemClock = System.currentTimeMillis() + expire_time * 1000;
    }
}

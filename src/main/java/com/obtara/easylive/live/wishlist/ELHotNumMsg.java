/*
 * Serializable holder for a message with a long point value, a session id and a type string. It
 * has no logic, and since it declares no serialVersionUID, Java derives one from the class shape.
 */
package com.obtara.easylive.live.wishlist;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELHotNumMsg implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long point;
    private String sessionid;
    private String type;

    public long getPoint() {
        return point;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Serializable message without key annotations, so each JSON key must match a field name exactly,
 * for example seatuserid or msgbody.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class BeckoningMessage implements Serializable {
    private static final long serialVersionUID = -7012783114372149758L;

    public String type;

    public int sessionid;

    public int anchorid;

    public int seatuserid;

    public String color;

    public int userid;

    public String msgbody;

    public int value;

}

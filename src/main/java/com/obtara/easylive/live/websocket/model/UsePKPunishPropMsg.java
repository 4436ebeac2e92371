/*
 * Serializable holder of an int loserid, a message body and an int showtype.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class UsePKPunishPropMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int loserid;
    public String msgbody;
    public int showtype;
}

/*
 * Serializable holder whose four public fields carry a message's type, body, head photo and user
 * id.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class TurnTableMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;
    public String msgbody;
    public String headphoto;
    public int userid;
}

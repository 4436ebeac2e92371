/*
 * Wraps a PK status reply: a code, a message and a PkStartMsg payload, all in public fields.
 */
package com.obtara.easylive.model;

import com.obtara.easylive.live.websocket.model.PkStartMsg;

import java.io.Serializable;

public class PKStatusInfo implements Serializable {
    public int code;
    public String msg;
    public PkStartMsg data;
}

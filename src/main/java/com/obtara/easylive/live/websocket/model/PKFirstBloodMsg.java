/*
 * Serializable holder of public fields: a type string, an MCUser under userinfo, an anchor id, a
 * color, an int addition and a message body.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.mc.MCUser;

import java.io.Serializable;

public class PKFirstBloodMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public MCUser userinfo;
    public int anchorid;
    public String color;
    public int addition;
    public String msgbody;
}

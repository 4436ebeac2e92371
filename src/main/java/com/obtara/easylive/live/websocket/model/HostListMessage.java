/*
 * Host list for a session with a user level, a session id, a type and a list of MCUser entries
 * parsed by Gson, which is null when the key is absent.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.mc.MCUser;

import java.io.Serializable;
import java.util.List;

public class HostListMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public int userlevel;
    public String sessionid;
    public String type;
    public List<MCUser> hostusers;
}

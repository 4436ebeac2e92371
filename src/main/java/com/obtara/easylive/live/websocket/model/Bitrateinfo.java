/*
 * Serializable message carrying a type, session id, version string and data string.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class Bitrateinfo implements Serializable{

    private static final long serialVersionUID = 1L;

    public String type;
    public int sessionid;
    public String version;
    public String data;
}

/*
 * Minimal message holding a type string and an int session id.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLBaseMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;
    public int sessionid;
}

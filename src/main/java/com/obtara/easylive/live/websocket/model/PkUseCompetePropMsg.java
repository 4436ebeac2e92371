/*
 * Serializable holder of a type string, an int pkid and a PkPropInfo.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class PkUseCompetePropMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public int pkid;
    public PkPropInfo propinfo;
}

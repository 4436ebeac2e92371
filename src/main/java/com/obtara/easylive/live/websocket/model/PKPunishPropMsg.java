/*
 * Serializable holder of a type string, a user id, expire and showtype ints, and a list of nested
 * Prop entries.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;
import java.util.List;

public class PKPunishPropMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public int userid;
    public int expire;
    public int showtype;
    public List<Prop> proplist;

    /**
     * Each Prop pairs an int propid with a name.
     */
    public static class Prop implements Serializable{
        public int propid;
        public String name;
    }
}

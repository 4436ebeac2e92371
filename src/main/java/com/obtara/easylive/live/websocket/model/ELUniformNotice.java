/*
 * Uniform live-room notice with a message text and a subtype that the two constants split into
 * toast (0) and alert (1). Nothing is annotated, so the keys must be exactly "type", "subtype" and
 * "msg"; a missing subtype reads 0 and so matches the toast value.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ELUniformNotice implements Serializable {

    private static final long serialVersionUID = 7880812243084638659L;

    /*直播间统一弹窗类型*/
    public static final int EL_UNIFORM_TYPE_TOAST = 0;
    public static final int EL_UNIFORM_TYPE_ALERT = 1;

    private String type;
    /*弹窗类型类型 0 Toast 1 alert*/
    private int subtype;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * A serializable holder for a result with a code, a description and a remaining count, each set
 * and read only through plain accessors.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELSummonFansResult implements Serializable {
    /**
     * Being static, this field is shared across instances and is skipped by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Until set, code and remain read as 0 and desc as null.
     */
    private int code;
    private String desc;
    private int remain;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getRemain() {
        return remain;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

}

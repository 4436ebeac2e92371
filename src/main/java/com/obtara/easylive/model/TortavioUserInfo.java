/*
 * Extends BaseUserInfo with a String cbuserid read from the cbuserid key. It declares no equals or
 * hashCode, so inherited equality ignores cbuserid.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TortavioUserInfo extends BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("cbuserid")
    private String cbuserid;

    public String getCbuserid() {
        return cbuserid;
    }

    public void setCbuserid(String cbuserid) {
        this.cbuserid = cbuserid;
    }

}

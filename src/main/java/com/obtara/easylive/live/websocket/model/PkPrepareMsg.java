/*
 * Serializable holder of five Gson-bound public fields: a type, a user id and a pk id, an MCUser
 * read from targetuserinfo and a ChannelInfo read from the JSON key config.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.model.mc.MCUser;

import java.io.Serializable;

public class PkPrepareMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("targetuserinfo")
    public MCUser targetuserinfo;
    @SerializedName("config")
    public ChannelInfo config;

}

/*
 * Serializable message carrying a new subscribe URL and pull configuration for a session, along
 * with the user ids and nickname involved. Gson binds the pullconfig key to commonpullConfigs.
 * Because of its initializer, autoswitch stays 0 (off) when the key is missing.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.CommonPullConfigs;

import java.io.Serializable;

public class ChangePublishAddrModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sessionid")
    public int sessionid;

    @SerializedName("userid")
    public int userid;

    @SerializedName("changbauserid")
    public int changbauserid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("subscribe_url")
    public String subscribe_url;

    /* 0: 关闭, 1: 开启 */
    public int autoswitch = 0;

    @SerializedName("type")
    public String type;

    @SerializedName("angellevel")
    public int angellevel;

    @SerializedName("msg_body")
    public String msg_body;

    /**
     * 新老直播间拉流参数字段
     */
    @SerializedName("pullconfig")
    public CommonPullConfigs commonpullConfigs;


}

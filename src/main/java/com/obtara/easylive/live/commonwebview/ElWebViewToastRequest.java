/*
 * Gson fills the type and message of a toast request from the "type" and "msg" keys; absent keys
 * leave the fields null.
 */
package com.obtara.easylive.live.commonwebview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * web toast请求: type 为 success / fail / debug
 */
public class ElWebViewToastRequest implements Serializable {
    @SerializedName("type")
    private String type;

    @SerializedName("msg")
    private String msg;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}

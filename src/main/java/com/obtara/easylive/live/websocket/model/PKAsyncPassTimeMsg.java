/*
 * Serializable holder of a type string, an int passtime bound to the JSON key passtime, and a
 * pkstage kept as a string.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PKAsyncPassTimeMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    @SerializedName("passtime")
    public int passtime;
    public String pkstage;
}

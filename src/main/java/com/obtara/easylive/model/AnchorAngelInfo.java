/*
 * Serializable holder of an anchor's guards, which Gson splits into offline and online lists by
 * their JSON keys.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *主播守护信息实体
 */
public class AnchorAngelInfo implements Serializable{
        @SerializedName("offline")
        public List<AnchorGuard> offline;
        @SerializedName("online")
        public List<AnchorGuard> online;
}

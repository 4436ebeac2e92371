/*
 * Holds one group of sessions: a header type, a position tag and a list of sessions. The type
 * string drives the helpers: liveroom marks a single-session group and carousels a carousel.
 * isCanAutoPlay combines the liveroom check with a list holding exactly one video-live item.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.Serializable;
import java.util.List;

public class ELMainSessionInfoRoot implements Serializable {
    private static final long serialVersionUID = -8999181137515446138L;
    /**
     * These values are not the strings that isCarouselsType and isSoloType compare against.
     */
    public final static String SENSOR_TYPE_CAROUSEL = "carousel";
    public final static String SENSOR_TYPE_NORMAL = "normal";

    @SerializedName("type")
    private String type; //表头类型
    @SerializedName("positiontag")
    private String positionTag; //位置标记
    @SerializedName("list")
    private List<SessionInfo> list; //vv列表

    /**
     * 是否自动播放
     */
    public boolean isCanAutoPlay() {
        // Short-circuit evaluation runs list.get(0) only after the type check, the list check and
        // size 1 all pass. For example, a liveroom group with two sessions returns false.
        return isSoloType() && ValidateUtils.isNotEmptyList(list) && list.size() == 1 && list.get(0).isVideoLiveType();
    }

    public List<SessionInfo> getList() {
        return list;
    }

    public String getPositionTag() {
        return positionTag;
    }

    public String getType() {
        return type;
    }

    /**
     * 是否是走马灯
     */
    public boolean isCarouselsType() {
        // Putting the constant first returns false for a null type instead of throwing.
        return "carousels".equals(type);
    }

    /**
     * 单人vv(直播或pk)
     */
    public boolean isSoloType() {
        return "liveroom".equals(type);
    }

    public void setList(List<SessionInfo> list) {
        this.list = list;
    }
}

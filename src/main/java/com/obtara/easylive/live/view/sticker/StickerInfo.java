/*
 * Gson-mapped entry of a sticker catalogue holding an id, title, url, icon path and audio-effect
 * flag. Two entries are equal exactly when their ids match, and the id also serves as the hash
 * code.
 */
package com.obtara.easylive.live.view.sticker;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.StringUtils;

public class StickerInfo {

    @SerializedName("id")
    public int stickerId;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("icon")
    public String iconPath;
    @SerializedName("needaudioeffect")
    public int needAudioEffect;

    /**
     * Strips the directories and the last extension: "stickers/cat.icon.png" gives "cat.icon", and
     * a blank path gives an empty string.
     */
    public String getIconName() {
        if (StringUtils.isBlank(iconPath)) {
            return "";
        } else {
            int startIndex = iconPath.lastIndexOf("/") + 1;
            String startName = iconPath.substring(startIndex);
            int endIndex = startName.lastIndexOf(".");
            return endIndex < 0 ? startName : startName.substring(0, endIndex);
        }
    }

    public boolean isNeedAudioEffect() {
        return needAudioEffect == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || StickerInfo.class != obj.getClass()) {
            return false;
        }
        return ((StickerInfo) obj).stickerId == stickerId;
    }

    @Override
    public int hashCode() {
        return stickerId;
    }
}

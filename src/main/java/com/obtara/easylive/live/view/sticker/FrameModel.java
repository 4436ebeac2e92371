/*
 * Gson-mapped description of an animated sticker, read by FrameSticker from a theme's config.json.
 * It gives the frame size in pixels, how many numbered images to load under which name prefix, and
 * the delay between frames in seconds.
 */
package com.obtara.easylive.live.view.sticker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrameModel implements Serializable {


    @SerializedName("width")
    public int width;
    @SerializedName("groupId")
    public int groupId;
    @SerializedName("durationInSec")
    public float durationInSec;
    @SerializedName("height")
    public int height;
    @SerializedName("imageName")
    public String imageName;
    @SerializedName("imageIntervalInSec")
    public double imageIntervalInSec;
    @SerializedName("id")
    public int id;
    @SerializedName("imageCount")
    public int imageCount;
    @SerializedName("type")
    public int type;
}

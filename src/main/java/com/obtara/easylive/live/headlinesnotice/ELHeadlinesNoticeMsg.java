/*
 * Data carried by one headline notice, filled from JSON by Gson and Serializable so it can be
 * passed whole. Gson matches each field to the JSON key in its SerializedName; duration has none,
 * so it uses its own name. The four constants are the values headlinesType can take.
 */
package com.obtara.easylive.live.headlinesnotice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELHeadlinesNoticeMsg implements Serializable {

    public static final int EL_HEADLINES_NORMAL = 1;
    public static final int EL_HEADLINES_PRIVATE_ISLAND = 2;
    public static final int EL_HEADLINES_ROMANTIC_CASTLE = 3;
    public static final int EL_HEADLINES_TRAVEL_WORLD = 4;

    @SerializedName("msgbody")
    public String msgBody;
    @SerializedName("gifticonurl")
    public String giftUrl;
    @SerializedName("anchorid")
    public int anchorId;
    @SerializedName("headlinestype")
    public int headlinesType;
    @SerializedName("sessionid")
    public String sessionId;
    /**
     * Hold time in milliseconds; the queue treats 0 as 3000.
     */
    public int duration;
    @SerializedName("cbredirecturl")
    public String cbRedirectUrl;
    @SerializedName("hxredirecturl")
    public String hxRedirectUrl;
    @SerializedName("incrPopular")
    public int incrPopular;
}

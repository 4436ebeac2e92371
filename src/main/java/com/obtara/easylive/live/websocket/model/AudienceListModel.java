/*
 * Serializable audience list payload: the total audience count as a long, a start value, a list of
 * ContributionUserInfo entries and an angel level, each bound by its JSON key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.personal.ContributionUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AudienceListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("audienceamount")
    public long audienceamount;
    @SerializedName("start")
    public int start;
    @SerializedName("audiencelist")
    public ArrayList<ContributionUserInfo> audiencelist;
    @SerializedName("angellevel")
    public int angellevel;
}

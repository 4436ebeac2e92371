/*
 * Inherits every field of AudienceListModel and adds one list of ContributionUserInfo entries,
 * which Gson fills from the JSON key miclist.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.personal.ContributionUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MicInfoListModel extends AudienceListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("miclist")
    public ArrayList<ContributionUserInfo> micList;
}

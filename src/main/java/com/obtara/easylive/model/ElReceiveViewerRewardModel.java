/*
 * Wraps a list of ElReceiveRewardModel items as one serializable object.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class ElReceiveViewerRewardModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6343285511349957090L;
    /**
     * Gson takes the JSON key from this annotation, so the Java field can be renamed, but the
     * string must match the payload.
     */
    @SerializedName("reward")
    private ArrayList<ElReceiveRewardModel> reward;

    public ArrayList<ElReceiveRewardModel> getReward() {
        return reward;
    }

    public void setReward(ArrayList<ElReceiveRewardModel> reward) {
        this.reward = reward;
    }
}

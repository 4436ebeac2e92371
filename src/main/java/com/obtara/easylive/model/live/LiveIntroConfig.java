/*
 * Gson-bound introduction settings, the introduce text and an int onoff flag, readable from
 * outside but with no setters to change them.
 */
package com.obtara.easylive.model.live;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class LiveIntroConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("onoff")
    private int onoff;

    public String getIntroduce() {
        return this.introduce;
    }

    public int getOnoff() {
        return this.onoff;
    }
}

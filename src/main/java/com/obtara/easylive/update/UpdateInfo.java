/*
 * Holds one update offer that Gson maps from the JSON keys named in the annotations: the prompt
 * text, the force flag, the download address, the expected MD5 and the offered version code.
 * UpdateManager reads it to decide whether to prompt, then to download and verify.
 */
package com.obtara.easylive.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * UpdateManager matches this flag: containing "random" or "must" hides the cancel option, and
     * exactly "must" also consumes back presses and removes the background button.
     */
    @SerializedName("mustupdate")
    private String mustupdate;
    @SerializedName("updateinfo")
    private String updateinfo;
    @SerializedName("updatemd5")
    private String updatemd5;
    @SerializedName("updateurl")
    private String updateurl ;
    @SerializedName("versioncode")
    private int versioncode;

    public String getMustupdate() {
        return mustupdate;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setMustupdate(String mustupdate) {
        this.mustupdate = mustupdate;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public void setUpdatemd5(String updatemd5) {
        this.updatemd5 = updatemd5;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }
}

/*
 * Groups three BaseLevel records, for the user, the anchor and PK, read from the keys userlevel,
 * anchorlevel and pklevel.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LevelInfo implements Serializable {
    private static final long serialVersionUID = -2064637465950615778L;
    @SerializedName("userlevel")
    private BaseLevel userlevel;
    @SerializedName("anchorlevel")
    private BaseLevel anchorlevel;
    @SerializedName("pklevel")
    private BaseLevel pklevel;

    /**
     * Sets only the user and anchor levels. pklevel stays null until setPklevel is called or the
     * object is filled from data.
     */
    public LevelInfo(BaseLevel userlevel, BaseLevel anchorlevel) {
        this.userlevel = userlevel;
        this.anchorlevel = anchorlevel;
    }

    public BaseLevel getAnchorlevel() {
        return anchorlevel;
    }

    public BaseLevel getPklevel() {
        return pklevel;
    }

    public BaseLevel getUserlevel() {
        return userlevel;
    }

    public void setAnchorlevel(BaseLevel anchorlevel) {
        this.anchorlevel = anchorlevel;
    }

    public void setPklevel(BaseLevel pklevel) {
        this.pklevel = pklevel;
    }

    public void setUserlevel(BaseLevel userlevel) {
        this.userlevel = userlevel;
    }
}

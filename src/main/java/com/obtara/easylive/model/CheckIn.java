/*
 * Holds an enabled flag and a link string for check-in, with the flag bound to the JSON key
 * "ischeckinenabled" through Gson.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckIn implements Serializable {

    @SerializedName("ischeckinenabled")
    private boolean ischeckinenabled;
    private String  link;

    public String getLink() {
        return link;
    }

    /**
     * The getter takes the field's own name rather than a get prefix, so callers must read the
     * flag by this name.
     */
    public boolean ischeckinenabled() {
        return ischeckinenabled;
    }

    public void setIscheckinenabled(boolean ischeckinenabled) {
        this.ischeckinenabled = ischeckinenabled;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * Holds recommended sessions read from the sessioninfos key into an ArrayList of SessionInfo. The
 * list is package-visible and null when the key is absent, and the setter stores the given list as
 * is.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendModel implements Serializable {
    public static final long serialVersionUID = 1L;
    @SerializedName("sessioninfos")
    ArrayList<SessionInfo> mroomInfoList;

    public ArrayList<SessionInfo> getMroomInfoList() {
        return mroomInfoList;
    }

    public void setMroomInfoList(ArrayList<SessionInfo> mroomInfoList) {
        this.mroomInfoList = mroomInfoList;
    }

}

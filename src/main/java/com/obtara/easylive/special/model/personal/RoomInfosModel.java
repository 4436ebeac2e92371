/*
 * Serializable wrapper for a list of sessions. Gson fills the private field from the JSON key
 * sessioninfos, and code reaches it through getRoom_infos and setRoom_infos.
 */
package com.obtara.easylive.special.model.personal;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.SessionInfo;

import java.io.Serializable;
import java.util.List;

public class RoomInfosModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("sessioninfos")
    private List<SessionInfo> sessioninfos;

    public RoomInfosModel() {
    }

    public List<SessionInfo> getRoom_infos() {
        return sessioninfos;
    }

    public void setRoom_infos(List<SessionInfo> sessioninfos) {
        this.sessioninfos = sessioninfos;
    }

}

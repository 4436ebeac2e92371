/*
 * Wraps one list of SessionInfo entries. The list is null until set and is stored and returned by
 * reference.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.model.SessionInfo;

import java.io.Serializable;
import java.util.List;

public class MainHotTabFollowPageFollowResult implements Serializable{
    private List<SessionInfo> list;

    public List<SessionInfo> getList() {
        return list;
    }

    public void setList(List<SessionInfo> list) {
        this.list = list;
    }
}

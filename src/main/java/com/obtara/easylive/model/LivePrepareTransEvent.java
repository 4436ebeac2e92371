/*
 * Carries a single liveType int, set by the only constructor and changeable afterwards through the
 * setter.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class LivePrepareTransEvent implements Serializable {
    private int liveType;

    public LivePrepareTransEvent(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}

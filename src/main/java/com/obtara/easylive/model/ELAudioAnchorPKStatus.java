package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * Whether an audio anchor is in a PK (status 0: not in one).
 */
public class ELAudioAnchorPKStatus implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

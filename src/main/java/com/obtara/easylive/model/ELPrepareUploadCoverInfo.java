/*
 * Serializable result holding an int cover id and its url string, both mutable.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * An uploaded live cover: its id and address.
 */
public class ELPrepareUploadCoverInfo implements Serializable {
    private int coverId;
    private String coverUrl;

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}

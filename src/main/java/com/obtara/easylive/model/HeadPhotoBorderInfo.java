/*
 * Serializable border entry pairing a numeric id with an image url.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A head photo border the server offers.
 */
public class HeadPhotoBorderInfo implements Serializable {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

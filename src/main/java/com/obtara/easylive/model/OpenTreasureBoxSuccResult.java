/*
 * Serializable result holding a prize name and its image url, both strings.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * What an opened treasure box gave.
 */
public class OpenTreasureBoxSuccResult implements Serializable {
    private String name;
    private String imageurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}

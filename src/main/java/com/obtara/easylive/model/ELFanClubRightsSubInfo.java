/*
 * Serializable pair of strings, an image and a text, each null until its setter runs.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A right of a fan club level.
 */
public class ELFanClubRightsSubInfo implements Serializable {
    private String image;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

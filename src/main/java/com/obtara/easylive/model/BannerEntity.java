/*
 * Mutable serializable pair of strings, image and link. Each stays null until its setter runs, and
 * neither is checked.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A banner: image and link.
 */
public class BannerEntity implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

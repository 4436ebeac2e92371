/*
 * Serializable reward entry with an image, name and description, all mutable strings and null
 * until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A reward shown to viewers who have not joined the fan club.
 */
public class ELFanClubNotJoinListInfo implements Serializable {
    private String image;
    private String name;
    private String desc;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A fan club member shown in the top list.
 */
public class ELFanClubMemberListInfo implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A head photo of the fan club popup.
 */
public class ClubFansHeadInfo implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

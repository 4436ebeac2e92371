package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A gift of the new user gift list; status "0" is not yet received.
 */
public class NewUserGiftInfoListItem implements Serializable {
    public String imageUrl;
    public String status;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Serializable task entry: id, gift tab position, image, name, description, button label and
 * status, all mutable with no checks.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A fan club task.
 */
public class ELFanClubTaskListInfo implements Serializable {
    /**
     * Numeric task identifier, 0 until set.
     */
    private int id;
    /**
     * An int position with no range check. 0 is both the default and a valid first index.
     */
    private int giftTabPosition;
    private String image;
    private String name;
    private String desc;
    private String buttonText;
    /**
     * Status is a bare int whose values are not interpreted here. It is 0 until set.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftTabPosition() {
        return giftTabPosition;
    }

    public void setGiftTabPosition(int giftTabPosition) {
        this.giftTabPosition = giftTabPosition;
    }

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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

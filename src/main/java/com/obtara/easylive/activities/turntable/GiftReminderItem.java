/*
 * Holds one reminder entry built from a draw award; every field except the name is fixed at
 * construction.
 */
package com.obtara.easylive.activities.turntable;

import java.io.Serializable;

/**
 * One won gift in the turntable's award reminder: image, name, count and price text.
 */
public class GiftReminderItem implements Serializable {
    private final String imageUrl;
    private String name;
    private final int count;
    private final String price;

    /**
     * Values are stored as given, so a null image or price stays null; the lucky dialog turns a
     * null name into an empty string before it gets here.
     */
    public GiftReminderItem(String imageUrl, String name, int count, String price) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.count = count;
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}

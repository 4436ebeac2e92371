package com.obtara.easylive.live.song.model;

import java.io.Serializable;

/**
 * The price (in coins) the anchor asks for a song request.
 */
public class ELSongSheetPriceModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

package com.obtara.easylive.live.wishlist;

/**
 * Tells the wish treasure box controller what happened to the box shown ("continueNextBox" when
 * it is done and the next may show).
 */
public class ElWishListBoxEvent {
    private final String event;

    public ElWishListBoxEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}

/*
 * Event object carrying one string, set at construction and read back unchanged.
 */
package com.obtara.easylive.live.paidgiftbag;

public class ElPaidGiftBagDTDismissEvent {
    private final String event;

    public ElPaidGiftBagDTDismissEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}

package com.vivo.push.model;

/** Stand-in for vivo Push's UPSNotificationMessage (com.vivo.push.model). */
public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}

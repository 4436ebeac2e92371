/*
 * Event pairing a name string with any payload. Both are set only in the constructor, and there
 * are no setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELMessageEvent implements Serializable {

    private String event;
    /**
     * Serializing the event fails if this payload is not itself serializable.
     */
    private Object obj;

    public ELMessageEvent(String event, Object obj) {
        this.event = event;
        this.obj = obj;
    }

    public String getEvent() {
        return event;
    }

    public Object getObj() {
        return obj;
    }
}

/*
 * Event panel message whose payload stays as one raw string in eventPanelJsonData; nothing here
 * parses it, so the caller decodes the content and handles null when the key is missing.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ElEventPanelMsg implements Serializable {
    private static final long serialVersionUID = 7770625623060545865L;

    private String type;
    private String eventPanelJsonData;

    public String getEventPanelJsonData() {
        return eventPanelJsonData;
    }

    public String getType() {
        return type;
    }

    public void setEventPanelJsonData(String eventPanelJsonData) {
        this.eventPanelJsonData = eventPanelJsonData;
    }

    public void setType(String type) {
        this.type = type;
    }
}

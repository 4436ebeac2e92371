/*
 * Carries a string key and a string-to-string map, each tied to its JSON key by @SerializedName,
 * so one object holds an event name together with its parameters.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

public class ElWebViewEventBus implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1099427025461996661L;
    @SerializedName("eventKey")
    private String eventKey;
    @SerializedName("eventMap")
    private HashMap<String, String> eventMap;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Returns the HashMap itself; it is null when the JSON lacks eventMap and the setter was never
     * called.
     */
    public HashMap<String, String> getEventMap() {
        return eventMap;
    }

    public void setEventMap(HashMap<String, String> eventMap) {
        this.eventMap = eventMap;
    }
}

/*
 * Carries an event panel message as two plain strings, a type and JSON text kept unparsed; any
 * parsing of eventPanelJsonData happens in the code that reads it.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElEventPanelMsg implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 7770625623060545865L;

    private String eventPanelJsonData;
    private String type;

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

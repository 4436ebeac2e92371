/*
 * Serializable key, type and value triple, all three kept as strings.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A value a web page stores in the app's preferences.
 */
public class ElWebViewUserDefaults implements Serializable {
    private String key;
    /**
     * A type name stored as text. Nothing here converts value according to it.
     */
    private String type;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

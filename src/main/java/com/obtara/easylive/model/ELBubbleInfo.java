/*
 * Serializable style entry: a numeric id, a config string and a url, each with a getter and
 * setter.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A chat bubble style the server offers.
 */
public class ELBubbleInfo implements Serializable {
    private int id;
    /**
     * Kept as an opaque string. Nothing here parses it.
     */
    private String config;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

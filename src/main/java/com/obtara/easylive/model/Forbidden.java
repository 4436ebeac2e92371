package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * The notice shown to a banned account: its text, button label and link.
 */
public class Forbidden implements Serializable {
    private String text;
    private String button;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

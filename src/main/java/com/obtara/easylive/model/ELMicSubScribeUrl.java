/*
 * Holds one subscribe URL string, mapped from the JSON key subscribe_url.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELMicSubScribeUrl implements Serializable{
    /**
     * The annotation repeats the field name, so the mapping is the same as it would be without it.
     */
    @SerializedName(value = "subscribe_url")
    private String subscribe_url;

    public String getSubscribe_url() {
        return subscribe_url;
    }

    public void setSubscribe_url(String subscribe_url) {
        this.subscribe_url = subscribe_url;
    }
}

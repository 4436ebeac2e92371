/*
 * Holds the title, message and confirm and cancel button labels of an alert that web content asks
 * the app to show. Gson fills the fields from the JSON keys named in the annotations, and there
 * are only getters. Any key missing from the JSON leaves its field null.
 */
package com.obtara.easylive.live.commonwebview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * web alert请求
 */
public class ElWebViewAlertRequest implements Serializable {
    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("confirmButtonTitle")
    private String confirmButtonTitle;

    @SerializedName("cancelButtonTitle")
    private String cancelButtonTitle;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmButtonTitle() {
        return confirmButtonTitle;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }
}

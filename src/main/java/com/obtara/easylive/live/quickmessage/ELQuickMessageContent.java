package com.obtara.easylive.live.quickmessage;

import java.io.Serializable;

/**
 * One quick message of the pool: the title shown on its button.
 */
public class ELQuickMessageContent implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}

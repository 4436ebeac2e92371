package com.obtara.easylive.live.publisher.view.lyrics;

import java.io.Serializable;

/**
 * The server's answer to a melody key-decode request: the decoded text.
 */
public class ELMelResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

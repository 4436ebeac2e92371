package com.heytap.msp.push.mode;

/** Stand-in for OPPO (HeyTap) Push's DataMessage (com.heytap.msp.push.mode). */
public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }
}

package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for Xiaomi MiPush's MiPushMessage (com.xiaomi.mipush.sdk). */
public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Gives only the content here; the MiPush class's own toString also lists the message's
        // other fields.
        return "MiPushMessage{content=" + content + "}";
    }
}

package com.huawei.hms.push;

/** Stand-in for Huawei HMS Push's RemoteMessage (com.huawei.hms.push): a pass-through message. */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

/*
 * Event object posted on RxBus that carries a fixed code and an optional text. The adapter in this
 * package sends code 1001 or 1004 together with the tapped message.
 */
package com.obtara.easylive.live.quickmessage;

import java.io.Serializable;

public class ELQuickMessageEvent implements Serializable {
    public final static int QUICK_MESSAGE_AUTO_SHOW_EVENT = 1002;
    public final static int QUICK_MESSAGE_AUTO_HIDE_EVENT = 1003;
    public final static int SEND_QUICK_MESSAGE_FROM_ROOM = 1001;
    public final static int SEND_QUICK_MESSAGE_FROM_PANEL = 1004;

    private final int code;
    private String message;

    /**
     * With this constructor the message stays null, so getMessage returns null for such events.
     */
    public ELQuickMessageEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ELQuickMessageEvent(int code,String message){
        this.code = code;
        this.message = message;
    }

    private static final long serialVersionUID = -8583766351178174466L;
}

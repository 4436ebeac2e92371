package com.obtara.easylive.net.okhttp;

/**
 * A reply the server answered with an error code instead of a result; the message is that code.
 */
public class ActionException extends RuntimeException {

    private final int code;

    public ActionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

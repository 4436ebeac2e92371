/*
 * Serializable verification result with an int code and a message string, both mutable.
 */
package com.obtara.easylive.model.auth;

import java.io.Serializable;

/**
 * Result of a face verification (code 1: passed).
 */
public class VerifyAuthResult implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

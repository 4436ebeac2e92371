/*
 * Serializable reply with a code, a message and a nested Data holding two token strings. data
 * stays null until set, so callers must check it before reading the tokens.
 */
package com.obtara.easylive.model.auth;

import java.io.Serializable;

/**
 * The face verification ticket (code 0: ready).
 */
public class FaceAuthInfo implements Serializable {
    private int code;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so Data can be created and serialized without an outer instance.
     */
    public static class Data implements Serializable {
        private String biztoken;
        private String sigin;

        public String getBiztoken() {
            return biztoken;
        }

        public void setBiztoken(String biztoken) {
            this.biztoken = biztoken;
        }

        public String getSigin() {
            return sigin;
        }

        public void setSigin(String sigin) {
            this.sigin = sigin;
        }
    }
}

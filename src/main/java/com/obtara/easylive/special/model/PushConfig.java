/*
 * Holds three push-notification settings as raw strings with plain accessors. Nothing here parses
 * or checks them, so callers must compare the string values themselves.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class PushConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String acceptpush;
    /**
     * A String, not a boolean, and this class gives its possible values no meaning.
     */
    private String ispushnight;
    private String pushmethod;

    public String getAcceptpush() {
        return acceptpush;
    }

    public String getIspushnight() {
        return ispushnight;
    }

    public String getPushmethod() {
        return pushmethod;
    }

    public void setAcceptpush(String acceptpush) {
        this.acceptpush = acceptpush;
    }

    public void setIspushnight(String ispushnight) {
        this.ispushnight = ispushnight;
    }

    public void setPushmethod(String pushmethod) {
        this.pushmethod = pushmethod;
    }
}

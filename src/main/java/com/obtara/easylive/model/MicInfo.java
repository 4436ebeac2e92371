/*
 * Describes a mic-slot entry with a user and rank display fields. isControlMic is true only when
 * type equals "controlmic"; a null type gives false.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class MicInfo implements Serializable {
    public SimpleUserInfo userinfo;
    public int autoswitch;
    public String showrankurl;
    public String showrankcontent;
    public String showrankurl_cb;
    public String type;

    public boolean isControlMic() {
        return "controlmic".equals(type);
    }
}

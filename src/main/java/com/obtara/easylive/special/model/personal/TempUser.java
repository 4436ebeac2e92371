/*
 * Serializable pair of a SimpleUserInfo and a Forbidden record. userdata has no setter or
 * constructor argument, so outside code can only read it, while forbidden can be replaced through
 * setForbidden.
 */
package com.obtara.easylive.special.model.personal;

import com.obtara.easylive.model.Forbidden;
import com.obtara.easylive.model.SimpleUserInfo;

import java.io.Serializable;

public class TempUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private SimpleUserInfo userdata;

    private Forbidden forbidden;

    public TempUser(){

    }

    public Forbidden getForbidden() {
        return forbidden;
    }


    public SimpleUserInfo getUserdata() {
        return userdata;
    }


    public void setForbidden(Forbidden value) {
        this.forbidden = value;
    }

}

/*
 * Serializable set of four int requirement flags, each read and written through a plain getter and
 * setter. The getter comments give 0 as no and 1 as yes, but the setters store any int unchanged,
 * so other values reach callers as they are.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class CountrySafe implements Serializable {
    private static final long serialVersionUID = 1L;
    private int selfcert;
    private int startliveneedgps;
    private int startliveneedphone;
    private int startlivezmxybind;

    /**
     * @return 是否需要实名认证  0-否  1-是
     */
    public int getSelfcert() {
        return selfcert;
    }

    /**
     * @return 开播是否需要定位  0-否  1-是
     *
     */
    public int getStartliveneedgps() {
        return startliveneedgps;
    }


    /**
     * @return 是否需要绑定电话 0-否  1-是
     */
    public int getStartliveneedphone() {
        return startliveneedphone;
    }


    /**
     * @return 是否需要绑定芝麻信用 0-否  1-是
     */
    public int getStartlivezmxybind() {
        return startlivezmxybind;
    }

    /**
     * Until set, each field is 0, which the getter comments define as not required.
     */
    public void setSelfcert(int selfcert) {
        this.selfcert = selfcert;
    }

    public void setStartliveneedgps(int startliveneedgps) {
        this.startliveneedgps = startliveneedgps;
    }

    public void setStartliveneedphone(int startliveneedphone) {
        this.startliveneedphone = startliveneedphone;
    }

    public void setStartlivezmxybind(int startlivezmxybind) {
        this.startlivezmxybind = startlivezmxybind;
    }

}

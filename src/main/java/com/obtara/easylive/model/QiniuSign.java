/*
 * Pairs a sign string with the videoid it belongs to. Both start null and change only through the
 * setters or name-based binding; here the serialVersionUID is public.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class QiniuSign implements Serializable {
    public static final long serialVersionUID = 1L;

    private String sign;
    private String videoid;

    public String getSign() {
        return sign;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}

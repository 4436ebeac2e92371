/*
 * Holds the reply to a phone-binding call: a phone string, a second phone string named rephone and
 * an integer status. Each field is read and written through plain accessors, and a fixed
 * serialVersionUID is kept for serialization.
 */
package com.obtara.easylive.model.personal;

import java.io.Serializable;

/**
 * 绑定手机返回
 */
public class BindPhoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;

    private String rephone;

    private int status;

    public String getPhone() {
        return phone;
    }

    public String getRephone() {
        return rephone;
    }

    public int getStatus() {
        return status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRephone(String rephone) {
        this.rephone = rephone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

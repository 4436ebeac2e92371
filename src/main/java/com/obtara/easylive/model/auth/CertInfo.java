/*
 * Serializable certification state: result code and message, live flag, status, and the stored
 * name, phone and certificate number.
 */
package com.obtara.easylive.model.auth;

import java.io.Serializable;

/**
 * The real-name certification state of the user.
 */
public class CertInfo implements Serializable {
    /**
     * code and status are separate ints, and nothing here relates one to the other.
     */
    private int code;
    private String msg;
    /**
     * Kept as an int flag rather than a boolean, 0 until set.
     */
    private int iscanlive;
    private int status;
    private String name;
    private String phone;
    /**
     * Held as text, so characters and leading zeros are kept.
     */
    private String certno;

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

    public int getIscanlive() {
        return iscanlive;
    }

    public void setIscanlive(int iscanlive) {
        this.iscanlive = iscanlive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }
}

/*
 * Holds an encrypted token string, its key and a vendor name, each set and read through its own
 * getter and setter. Every accessor wraps its single return or assignment in a catch of Throwable
 * that reports to ErrorReporter; a failing getter then returns null. No value is checked, and
 * fields stay null until set.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ErrorReporter;

public class CustomizeToken {
    // 加密后的Token
    private String encryptToken;
    // 密钥
    private String key;
    /**
     * Kept as given by the caller; nothing here checks it or ties it to the token or key.
     */
    private String vendorName;

    public String getEncryptToken() {
        try {
            return encryptToken;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Stores the reference as passed, including null; no copy or format check is made.
     */
    public void setEncryptToken(String encryptToken) {
        try {
            this.encryptToken = encryptToken;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public String getKey() {
        try {
            return key;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public void setKey(String key) {
        try {
            this.key = key;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public String getVendorName() {
        try {
            return vendorName;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public void setVendorName(String vendorName) {
        try {
            this.vendorName = vendorName;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}

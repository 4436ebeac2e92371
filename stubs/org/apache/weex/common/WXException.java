package org.apache.weex.common;

/** Stand-in for Weex's WXException (org.apache.weex.common). */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}

/*
 * Implements DataBindingComponent to hold an error response made of an integer code, a message, a
 * request id and a sub-message, and moves it between a JSONObject and its fields through
 * JsonMapper. fromJson fills this instance in place, while toJson builds a new JSONObject from it.
 * Each accessor sends any Throwable to ErrorReporter.report and returns a fallback: null for
 * objects, -1 for the code.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ErrorReporter;
import com.mobile.auth.x.DataBindingComponent;
import com.mobile.auth.x.JsonMapper;
import com.mobile.auth.x.JsonName;

import org.json.JSONObject;

public class TopErrorResponse implements DataBindingComponent {

    private int code;
    private String msg;

    /**
     * Tagged for JsonMapper with the snake-case key request_id, which differs from the field name;
     * subMsg is tagged sub_msg in the same way.
     */
    @JsonName(value = "request_id")
    private String requestId;

    @JsonName(value = "sub_msg")
    private String subMsg;


    @Override
    public void fromJson(JSONObject obj) {
        try {
            JsonMapper.fillFromJson(obj, this, null);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Returns -1 only if the try block fails; an unset code reads 0.
     */
    public int getCode() {
        try {
            return code;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return -1;
    }

    public String getMsg() {
        try {
            return msg;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getRequestId() {
        try {
            return requestId;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getSubMsg() {
        try {
            return subMsg;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public void setCode(int code) {
        try {
            this.code = code;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public void setMsg(String msg) {
        try {
            this.msg = msg;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public void setRequestId(String requestId) {
        try {
            this.requestId = requestId;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public void setSubMsg(String subMsg) {
        try {
            this.subMsg = subMsg;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public JSONObject toJson(){
        try {
            return JsonMapper.toJsonObject(this, null);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}

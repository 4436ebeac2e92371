/*
 * Carries a vendor name, result code, message, carrier failure data, request id, request code and
 * token, and converts them to and from JSON through JsonMapper. fromJson builds an instance from a
 * string, and toJsonString and toString render one back out. Each accessor wraps its body in a try
 * block that sends any Throwable to ErrorReporter.report and then returns a fallback: null for
 * objects and -1 for requestCode. Most setters return this for chaining, but setRequestId and
 * setCarrierFailedResultData return nothing and end a chain.
 */
package com.mobile.auth.gatewayauth.model;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ErrorReporter;
import com.mobile.auth.x.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String vendorName;
    private String code;
    private String msg;
    /**
     * 运营商获取 token 失败时的结果数据
     */
    private String carrierFailedResultData = "";
    private String requestId;
    /**
     * Reads 0 until set; getRequestCode gives -1 only when its try block fails.
     */
    private int requestCode;
    private String token;

    /**
     * Null or empty input skips parsing and returns a fresh instance holding only defaults. A
     * JSONException from malformed input is printed by the inner catch, and the instance is still
     * returned with whatever was filled before the failure, so a bad string does not yield null.
     * Only a Throwable outside that inner catch is reported and makes the result null, so callers
     * must still check for null.
     */
    public static TokenRet fromJson(String json) {
        try {
            TokenRet result = new TokenRet();
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    JsonMapper.fillFromJson(obj, result, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getCarrierFailedResultData() {
        try {
            return carrierFailedResultData;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getCode() {
        try {
            return code;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getMsg() {
        try {
            return msg;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public int getRequestCode() {
        try {
            return requestCode;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return -1;
    }

    public String getRequestId() {
        try {
            return requestId;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getToken() {
        try {
            return token;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public String getVendorName() {
        try {
            return vendorName;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    /**
     * Null or empty input is ignored and the earlier value kept; setting "abc" and then "" leaves
     * "abc".
     */
    public void setCarrierFailedResultData(String carrierFailedResultData) {
        try {
            if (!TextUtils.isEmpty(carrierFailedResultData)) {
                this.carrierFailedResultData = carrierFailedResultData;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Returns this so calls chain, as in new TokenRet().setCode(c).setMsg(m).setToken(t); on a
     * caught Throwable it returns null, and the next chained call would then throw
     * NullPointerException.
     */
    public TokenRet setCode(String code) {
        try {
            this.code = code;
            return this;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public TokenRet setMsg(String msg) {
        try {
            this.msg = msg;
            return this;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public TokenRet setRequestCode(int requestCode) {
        try {
            this.requestCode = requestCode;
            return this;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    /**
     * Returns void, unlike the chained setters, so it must be called as its own statement.
     */
    public void setRequestId(String requestId) {
        try {
            this.requestId = requestId;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    public TokenRet setToken(String token) {
        try {
            this.token = token;
            return this;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    public TokenRet setVendorName(String vendorName) {
        try {
            this.vendorName = vendorName;
            return this;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    /**
     * Returns null instead of throwing when JsonMapper fails, so callers must handle a missing
     * string.
     */
    public String toJsonString() {
        try {
            return JsonMapper.toJsonObject(this, null).toString();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    @Override
    public String toString() {
        try {
            StringBuilder result = new StringBuilder();
            result.append("TokenRet{");
            result.append("vendorName='");
            result.append(this.vendorName);
            result.append('\'');
            result.append(", code='");
            result.append(this.code);
            result.append('\'');
            result.append(", msg='");
            result.append(this.msg);
            result.append('\'');
            result.append(", carrierFailedResultData=");
            result.append(this.carrierFailedResultData);
            result.append('\'');
            result.append(", requestId=");
            result.append(this.requestId);
            result.append('\'');
            result.append(", requestCode=");
            result.append(this.requestCode);
            result.append(", token='");
            result.append(this.token);
            result.append('\'');
            result.append('}');
            return result.toString();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}

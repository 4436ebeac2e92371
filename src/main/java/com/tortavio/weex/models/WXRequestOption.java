/*
 * Serializable request description whose fields Gson fills from the JSON keys api, host, maxAge
 * and param; plain getters and setters expose them.
 */
package com.tortavio.weex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WXRequestOption implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 3233168084080059417L;
    @SerializedName("api")
    private String api;
    @SerializedName("host")
    private String host;
    @SerializedName("maxAge")
    private int maxAge;
    /**
     * The JSON key param differs from the field name, so the field can be renamed freely but
     * changing the annotation breaks parsing.
     */
    @SerializedName("param")
    private Map<String, String> paramMap;

    public String getApi() {
        return api;
    }

    public String getHost() {
        return host;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }
}

package com.obtara.easylive.api.cache;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Response headers kept with a cached body.
 */
public class HttpHeaders implements Serializable {

    public final Map<String, String> headersMap = new LinkedHashMap<>();

    public void put(String name, String value) {
        headersMap.put(name, value);
    }

    public String get(String name) {
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }
}

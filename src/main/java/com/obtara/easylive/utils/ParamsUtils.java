/*
 * Builds a HashMap from key/value pairs made with ParamPair.of; buildParams is the same call.
 */
package com.obtara.easylive.utils;

import java.util.HashMap;

public final class ParamsUtils {

    private ParamsUtils() {
    }

    public static HashMap<String, Object> toMap(ParamPair... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        if (pairs != null) {
            for (ParamPair pair : pairs) {
                // Null pairs and null keys are skipped, null values are kept, and a repeated key
                // keeps its last value, e.g. a=1 then a=2 gives {a=2}.
                if (pair != null && pair.key != null) {
                    map.put(pair.key, pair.value);
                }
            }
        }
        // A null or empty argument gives an empty map, never null.
        return map;
    }

    public static HashMap<String, Object> buildParams(ParamPair... pairs) {
        return toMap(pairs);
    }

    public static final class ParamPair {
        public final String key;
        public final Object value;

        private ParamPair(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public static ParamPair of(String key, Object value) {
            return new ParamPair(key, value);
        }
    }
}

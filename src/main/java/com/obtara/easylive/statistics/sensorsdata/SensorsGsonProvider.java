/*
 * Keeps one shared Gson instance, built once at class load, that leaves out every field named
 * eventName in any class when converting to or from JSON; getGson is visible only inside this
 * package.
 */
package com.obtara.easylive.statistics.sensorsdata;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtara.easylive.utils.EmptyUtils;

public class SensorsGsonProvider {

    static Gson getGson() {
        return gson;
    }

    private static Gson gson;

    static {
        gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return EmptyUtils.equal(f.getName(), "eventName");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded, so only the field-name rule applies.
                        return false;
                    }
                })
                .create();
    }
}

/*
 * Builds one shared Gson when the class loads; it serializes every field except those named
 * eventName, so the event name is not repeated inside the event body.
 */
package com.obtara.easylive.statistics.sensorsdata;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtara.easylive.utils.ValidateUtils;

class SensorsGsonFactory {

    private static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();

        builder.setExclusionStrategies(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return ValidateUtils.isEqual(f.getName(), "eventName");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });

        gson = builder.create();
    }

    static Gson getGson() {
        return gson;
    }

}

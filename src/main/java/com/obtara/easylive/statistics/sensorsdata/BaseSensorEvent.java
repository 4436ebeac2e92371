/*
 * Base for analytics events. track hands work to a single worker thread, which serializes the
 * event's fields with the Gson returned by getGsonStrategy. It then merges in the attribute maps
 * and passes the result to SensorsReporter.track under eventName.
 */
package com.obtara.easylive.statistics.sensorsdata;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSensorEvent implements Serializable {

    @SerializedName(value = "eventName", alternate = "report")
    private final String eventName;

    public BaseSensorEvent(String report) {
        eventName = report;
    }

    @SafeVarargs
    public final void track(Map<String, ?>... attribute) {
        // Serialization happens later on the worker thread, so field values are read when the task
        // runs, not when track is called.
        SensorsScheduler.getInstance().execute(() -> sendEvent(attribute));
    }

    @SafeVarargs
    private void sendEvent(Map<String, ?>... attribute) {
        SensorsReporter.track(eventName, transformToJson(attribute));
    }

    @SafeVarargs
    private final JSONObject transformToJson(Map<String, ?>... attribute) {
        JSONObject data = null;
        try {
            // Maps are merged in order and null maps are skipped; a later key overwrites an
            // earlier one and any field of the same name. Example: body {op:1} plus map {op:5}
            // sends op 5. If a JSONException occurs, data may be null or only partly filled and is
            // sent anyway.
            data = new JSONObject(getGsonStrategy().toJson(this));
            for (Map<String, ?> map : attribute) {
                if (map != null) {
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    @NonNull
    protected Gson getGsonStrategy() {
        // The default Gson serializes every field except eventName.
        return SensorsGsonFactory.getGson();
    }
}

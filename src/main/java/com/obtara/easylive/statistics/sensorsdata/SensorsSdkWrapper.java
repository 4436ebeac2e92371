/*
 * Thin static wrapper over SensorsDataAPI. init starts the SDK with a server URL and an auto-track
 * type, with logging turned off. registerSuperProperties2 copies a map into a JSONObject and
 * registers it, and track2 forwards events unchanged.
 */
package com.obtara.easylive.statistics.sensorsdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONObject;

public class SensorsSdkWrapper {

    public static void init(Context context, String serverUrl, int autoTrackEventType) {
        final SAConfigOptions options = new SAConfigOptions(serverUrl);
        options.setAutoTrackEventType(autoTrackEventType).enableLog(false);
        SensorsDataAPI.startWithConfigOptions(context, options);
    }

    public static void registerSuperProperties2(Map<String, ?> props){
        // If any exception occurs while copying, the whole set is not registered and the exception
        // is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, ?> entry : props.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void track2(@NonNull String eventName, @Nullable JSONObject properties) {
        // Called only once SensorsReporter is ready, or when its queue is flushed.
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}

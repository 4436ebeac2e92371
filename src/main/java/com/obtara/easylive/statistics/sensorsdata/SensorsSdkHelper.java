/*
 * Wraps the analytics SDK in four steps. init starts it with a server URL and an auto-track mask.
 * login2 maps an app user id onto the SDK distinct id. registerSuperProperties2 registers
 * properties that are attached to every event. track2 sends one event. The last three go through
 * SensorsDataAPI.sharedInstance(), the instance that init starts.
 */
package com.obtara.easylive.statistics.sensorsdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obtara.easylive.analytics.AppStartPropertyPlugin;

import java.util.Map;

import org.json.JSONObject;

public class SensorsSdkHelper {

    public static void init(Context context, String dataUrl, int autoTrackTypes) {
        SAConfigOptions options = new SAConfigOptions(dataUrl);
        // The track-type mask is passed through unchanged; encryption is switched on and SDK
        // logging off.
        options.setAutoTrackEventType(autoTrackTypes)
                .enableEncrypt(true)
                .enableLog(false);

        // 注册动态公共属性插件
        options.registerPropertyPlugin(new AppStartPropertyPlugin());

        SensorsDataAPI.startWithConfigOptions(context, options);
    }

    public static void login2(int userId) {
        // A user id of 0 stands for no signed-in user, so the SDK is logged out instead.
        if (0 == userId) {
            SensorsDataAPI.sharedInstance().logout();
            return;
        }
        // The offset is added in long arithmetic, so large ids cannot overflow int; for example,
        // user 42 becomes the distinct id "1000000042".
        String distinctId = String.valueOf(userId + 1000000000L);
        String current_distinctId = SensorsDataAPI.sharedInstance().getDistinctId();
        //判断当前是否已经登陆过此账号
        if (java.util.Objects.equals(current_distinctId, distinctId))
            return;
        SensorsDataAPI.sharedInstance().login(distinctId);
    }

    public static void registerSuperProperties2(Map<String, ?> data) {
        // Any exception while copying the map or registering it, including a null map, is printed
        // and swallowed, so nothing is registered in that case.
        try {
            // 调用SDK接口，设置公共属性
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void track2(@NonNull String name, @Nullable JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(name, properties);
    }
}

/*
 * Sends analytics events through SensorsSdkHelper with two sets of shared properties attached.
 * init stores the user id and starts and logs in the SDK. setupTracking then registers a callback
 * that rebuilds per-event properties, and it gathers one-time properties on a background thread.
 * track queues events in pendingTasks until the one-time step ends, whether it succeeds or fails.
 * At that point initialized is set and the queue is drained in order.
 */
package com.obtara.easylive.statistics.sensorsdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策工具类
 */
public class SensorsTracker {
    /**
     * Captured once when the class loads, so every event in this process shares the same startid
     * suffix.
     */
    private static final long sessionStartTime = System.currentTimeMillis();
    /**
     * abGroup stays empty until loadAbGroup runs at the end of init; getCid fills cachedCid
     * lazily.
     */
    private static volatile String cachedCid, abGroup = "";
    private static int userId;
    private static Queue<Runnable> pendingTasks = new LinkedList<>();

    private static boolean initialized;

    static void flushPending() {
        runPendingTasks();
    }
    
    private static void runPendingTasks() {
        // Runs the tasks in the order track added them, until the queue is empty.
        while (pendingTasks.peek() != null) {
            pendingTasks.poll().run();
        }
    }

    private static void loadAbGroup() {
        // The current value is the fallback, so a missing preference leaves abGroup unchanged.
        abGroup  = PreferenceManager2.getInstance().getString("pref_config_ab_test_data", abGroup);
    }

    private static Map<String, ?> buildCommonProperties(Context context) {
        // Rebuilt for every event by the dynamic property callback, so ltime is the send time and
        // did changes when the date changes.
        return MapUtils.newHashMap(
                MapUtils.Pair2.of("userid", userId),
                MapUtils.Pair2.of("startid", getCid() + "-" + sessionStartTime),
                MapUtils.Pair2.of("ltime", System.currentTimeMillis()),
                MapUtils.Pair2.of("did", buildDeviceInfo(context)),
                MapUtils.Pair2.of("business_line", "mars"), // hardcode , 标识数据来自mars渠道
                MapUtils.Pair2.of("abgroup", abGroup)
        );
    }

    /**
     * Looks in three places in order: the in-memory cache, the saved preference, then a freshly
     * hashed value that is saved for reuse. Being synchronized, concurrent first calls cannot both
     * generate a value.
     */
    private static synchronized String getCid() {
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        cachedCid = PreferenceManager2.getInstance()
                .getString("pref_sensors_sdk_cid_property", null);
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        String rawCid = DeviceInfoUtils.getDeviceId();
        // Without a device id, the fallback joins preset SDK properties and the current time with
        // underscores. The timestamp makes each generated value differ, but the saved value is
        // reused afterwards.
        if (TextUtils.isEmpty(rawCid)) {
            JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
            rawCid = presetProperties.optString("$lib_version") + "_"
                    + presetProperties.optString("$network_type") + "_"
                    + presetProperties.optString("$model") + "_"
                    + presetProperties.optString("$os") + "_"
                    + presetProperties.optString("$app_version") + "_"
                    + presetProperties.optString("$os_version") + "_"
                    + System.currentTimeMillis();
        }
        cachedCid = Md5Util.md5HexString(rawCid);
        PreferenceManager2.getInstance()
                .putString("pref_sensors_sdk_cid_property", cachedCid);
        return cachedCid;
    }

    @NonNull
    private static String buildDeviceInfo(Context context) {
        JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
        // Joins the SDK version, OS, channel source, two fixed parts and today's date, then hashes
        // the result, so the same device gets a new value each day.
        String rawDeviceInfo = presetProperties.optString("$lib_version") + "_" +
                presetProperties.optString("$os") + "_" +
                DeviceInfoUtils.getChannelSource(context) + "_" +
                1 + "_" +
                "ww" + "_" +
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        return Md5Util.md5HexString(rawDeviceInfo);
    }

    /**
     * 初始化神策Sdk的相关逻辑
     */
    public static void init(Context context, int userId) {
        // The field is set before the SDK starts, so the per-event userid is already correct for
        // the first event.
        SensorsTracker.userId = userId;
        SensorsSdkHelper.init(context, "https://collector.example/collect", 3);
        SensorsSdkHelper.login2(userId);

        // abGroup is loaded only after the callbacks are registered, so events built before
        // loadAbGroup returns carry the empty default.
        setupTracking(context);
        loadAbGroup();
    }

    /**
     * 设置神策Sdk的相关的动态属性或属性插件
     */
    @SuppressLint("CheckResult")
    private static void setupTracking(Context context) {
        Observable
                .create((ObservableOnSubscribe<Map<String, ?>>) emitter -> {
                    try {
                        Map<String, ?> data = MapUtils.newHashMap(
                                MapUtils.Pair2.of("channelsrc", DeviceInfoUtils.getChannelSource(context)),
                                MapUtils.Pair2.of("appname", 2),
                                MapUtils.Pair2.of("cid", getCid()),
                                MapUtils.Pair2.of("uuid", DeviceInfoUtils.getDeviceId())
                        );
                        emitter.onNext(data);
                        emitter.onComplete();
                    } catch (Exception e) {
                        // On error the onError handler marks setup done and sends queued events
                        // without the static properties.
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, ?>>() {
                    // Registers the one-time properties before setting initialized and draining,
                    // so queued events go out after those properties are in place.
                    public void onMap(Map<String,?> data) throws Exception {
                            SensorsSdkHelper.registerSuperProperties2(data);
                            initialized = true;
                            flushPending();
                    }

                    @Override
                    public void accept(Map<String, ?> o) throws Exception {
                        onMap(o);
                    }
                }, throwable -> {
                    initialized = true;
                    flushPending();
                });
        
        // 注册动态公共属性
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(() -> {
                // Called for each event; a JSONException stops copying at that entry, but the
                // partly filled object is still returned.
                Map<String, ?> data = buildCommonProperties(context);
                JSONObject jsonObject = new JSONObject();
                try {
                    for (Map.Entry<String, ?> entry : data.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
        });
    }

    public static void setUserId(int userId) {
        // Updates the field read by the per-event properties, then logs the SDK in, or out when
        // the id is 0.
        SensorsTracker.userId = userId;
        SensorsSdkHelper.login2(userId);
    }

    public static void track(@NonNull String eventName, @Nullable JSONObject properties) {
        // Before setup ends, the event is wrapped in a task that keeps its name and properties
        // object for later sending.
        if (initialized) {
            // 可能的异步初始化导致无法一定保证时序问题，这里只做基本保证
            SensorsSdkHelper.track2(eventName, properties);
        } else {
            pendingTasks.offer(() -> SensorsSdkHelper.track2(eventName, properties));
        }
    }
}

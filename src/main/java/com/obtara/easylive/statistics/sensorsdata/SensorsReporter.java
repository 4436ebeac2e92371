/*
 * Front end to the Sensors SDK. init stores the user id and starts the SDK. It then builds static
 * super properties on a computation thread, registers them on the main thread, and marks the
 * reporter ready, which flushes events queued before that point. track queues events until then
 * and sends them straight away afterwards. Dynamic properties are rebuilt for every event from the
 * current user id, cid, device id and ab group, and the cid is cached in memory and in
 * preferences.
 */
package com.obtara.easylive.statistics.sensorsdata;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.MapUtils.Pair2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

public class SensorsReporter {
    /**
     * Taken when the class loads and combined with the cid to form startid, so startid differs per
     * process start.
     */
    private static final long startTime = System.currentTimeMillis();
    private static int userId = 0;
    private static volatile String cachedCid;
    /**
     * Empty until loadAbTestData runs; dynamic properties read it at event time, so a later load
     * still applies.
     */
    private static volatile String abGroup = "";
    private static boolean sdkReady;
    /**
     * Touched only while holding the class lock, in the synchronized drain method and track's
     * synchronized block.
     */
    private static Queue<Runnable> pendingEvents = new LinkedList<>();

    /**
     * 处理初始化完成前缓存的事件
     */
    static void flushPendingEvents() {
        drainPendingEvents();
    }

    /**
     * sdkReady is set under the same lock that track checks, so no event can be queued after the
     * flush and left waiting.
     */
    private static synchronized void markReadyAndFlush() {
        sdkReady = true;
        flushPendingEvents();
    }

    private static synchronized void drainPendingEvents() {
        // Runs the queued sends in the order they were offered.
        while (pendingEvents.peek() != null) {
            pendingEvents.poll().run();
        }
    }

    private static void loadAbTestData() {
        // The current value serves as the default when nothing is stored.
        abGroup = PreferenceHelper.getInstance().getString("pref_config_ab_test_data", abGroup);
    }

    private static Map<String, ?> buildSuperProperties(Context context) {
        // startid has the form "<cid>-<startTime>", and ltime is the time at which the properties
        // are built.
        return MapUtils.entriesToMap(Pair2.of("userid", userId),
                Pair2.of("startid", getCid() + "-" + startTime),
                Pair2.of("ltime", System.currentTimeMillis()),
                Pair2.of("did", buildDeviceId(context)),
                Pair2.of("abgroup", abGroup));
    }

    /**
     * Looks in memory first, then preferences, then computes a value; it is synchronized so
     * concurrent callers compute and store a single value.
     */
    private static synchronized String getCid() {
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        cachedCid = PreferenceHelper.getInstance().getString("pref_sensors_sdk_cid_property", null);
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        // IMEI 或者传感器的属性
        String cid = AppUtil.getImei();
        // Without an IMEI, the fallback joins SDK preset properties and the current time; the time
        // makes it unique, and the stored copy keeps it stable afterwards.
        if (TextUtils.isEmpty(cid)) {
            JSONObject preset = SensorsDataAPI.sharedInstance().getPresetProperties();
            StringBuilder sb = new StringBuilder();
            sb.append(preset.optString("$lib_version")).append("_")
                    .append(preset.optString("$network_type")).append("_")
                    .append(preset.optString("$model")).append("_")
                    .append(preset.optString("$os")).append("_")
                    .append(preset.optString("$app_version")).append("_")
                    .append(preset.optString("$os_version")).append("_")
                    .append(System.currentTimeMillis());
            cid = sb.toString();
        }
        cachedCid = Md5Util.md5HexString(cid);
        PreferenceHelper.getInstance().putString("pref_sensors_sdk_cid_property", cachedCid);
        return cachedCid;
    }

    /**
     * did：设备ID，对 $lib_version_$os_渠道名_1_ww_日期 取 MD5
     */
    private static String buildDeviceId(Context context) {

        // MD5 hex of preset values, channel source and today's yyyyMMdd date, so the value changes
        // each calendar day.
        JSONObject preset = SensorsDataAPI.sharedInstance().getPresetProperties();

        String entity = preset.optString("$lib_version") + "_" + preset.optString("$os") + "_" +
                AppUtil.getChannelSource(context) + "_" + 1 + "_" + "ww" + "_" +
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

        return Md5Util.md5HexString(entity);
    }

    public static void init(Context context, int uid) {
        userId = uid;
        SensorsSdkWrapper.init(context, "https://analytics.example/collect", 0);
        // Must run after the SDK starts, because it calls SensorsDataAPI.sharedInstance().
        setupSuperProperties(context);
        loadAbTestData();
    }

    private static void setupSuperProperties(Context context) {
        // Built off the main thread because getCid may read preferences and the IMEI.
        Observable.create(new ObservableOnSubscribe<Map<String, ?>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, ?>> emitter) throws Exception {
                try {
                    Map<String, ?> props = MapUtils.entriesToMap(
                            Pair2.of("channelsrc", AppUtil.getChannelSource(context)),
                            Pair2.of("appname", 2),
                            Pair2.of("cid", getCid()),
                            Pair2.of("uuid", AppUtil.getImei())
                    );
                    emitter.onNext(props);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, ?>>() {
                    @Override
                    public void accept(Map<String, ?> props) throws Exception {
                        SensorsSdkWrapper.registerSuperProperties2(props);
                        // 初始化数据及静态属性赋值完成, 开始处理离线的事件
                        markReadyAndFlush();
                    }
                }, throwable -> markReadyAndFlush());

        // 动态赋值的属性
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(() -> {

            // The SDK calls this for each event, so userid and ltime reflect their values at send
            // time.
            Map<String, ?> props = buildSuperProperties(context);
            JSONObject obj = new JSONObject();
            try {
                for (Map.Entry<String, ?> entry : props.entrySet()) {
                    obj.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        });
    }

    public static void setUserId(int uid) {
        // Picked up by the next event through the dynamic properties.
        userId = uid;
    }

    /**
     * Before readiness, the properties object is held by reference in the queue until the flush.
     */
    public static void track(@NonNull String eventName, @Nullable JSONObject properties) {
        synchronized (SensorsReporter.class) {
            if (sdkReady) {
                SensorsSdkWrapper.track2(eventName, properties);
            } else {
                pendingEvents.offer(() -> SensorsSdkWrapper.track2(eventName, properties));
            }
        }
    }
}

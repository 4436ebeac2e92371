/*
 * Lets Weex scripts subscribe to app-local broadcasts by action name and relays each matching
 * broadcast onto the RxBus as an ELMessageEvent carrying the event name and its extras. register
 * builds a receiver per call, stores it in the receivers map keyed by event, and registers it with
 * LocalBroadcastManager on the application context. onActivityDestroy walks that same map to
 * unregister everything.
 */
package com.tortavio.weex.extend.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.utils.AppUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one receiver an event; a later register call for the same event replaces it, and destroy
 * unregisters them all.
 */
public class WXBroadcastReceiverModule extends WXModule {

    /**
     * Each value here is also registered with LocalBroadcastManager; entries are added and removed
     * together with their registrations.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        for (BroadcastReceiver receiver : receivers.values()) {
            LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).unregisterReceiver(receiver);
        }
        // Clearing after the loop means a later register call starts from an empty map instead of
        // unregistering receivers already removed.
        receivers.clear();
    }

    @JSMethod
    public void register(final String event) {
        KTVLog.i("Weex reigisterBroadcast: ", "event:" + event);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(event);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                JSONObject jsonObject = new JSONObject();
                // A broadcast without extras still reaches subscribers, with an empty map as its
                // payload.
                if (intent.getExtras() == null) {
                    RxBus.getDefault().post(new ELMessageEvent(event, new HashMap()));
                    return;
                }
                // Forward the broadcast extras to the event bus as a string map
                Set<String> keySet = intent.getExtras().keySet();
                for (String key : keySet) {
                    try {
                        // fastjson turns each extra into a JSON-ready value, so extras {id=7}
                        // become {"id":7} in the org.json object.
                        jsonObject.put(key, JSON.toJSON(intent.getExtras().get(key)));
                    } catch (JSONException e) {
                    }
                }
                // Round-tripping through JSON text yields the String-to-String map that
                // ELMessageEvent carries on this path.
                Map<String, String> map = AppConfig.fromJson(jsonObject.toString(), new TypeToken<HashMap<String, String>>() {
                }.getType());
                RxBus.getDefault().post(new ELMessageEvent(event, map));
            }
        };
        // put returns the receiver previously stored for this event, so it can be unregistered
        // before the new one goes live; otherwise both would fire and post duplicate events.
        BroadcastReceiver replaced = receivers.put(event, receiver);
        if (replaced != null) {
            LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).unregisterReceiver(replaced);
        }
        // Registration uses the application context, so the receiver stays active until
        // onActivityDestroy removes it.
        LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).registerReceiver(receiver, intentFilter);
    }

}

/*
 * Opens WXELInputActivity from a Weex page and sends its result back to the script through RxBus.
 * show keeps the callback, subscribes to ELMessageEvent once per module instance, copies the JSON
 * params into Intent extras with the instance id, and starts the activity. onInput passes an
 * event's payload to the latest callback only when the event name is "onELWXInput" plus this
 * instance's id.
 */
package com.obtara.easylive.weex.module;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.weex.activity.WXELInputActivity;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELInputActivityModule extends WXModule {

    /**
     * Only the latest callback is kept: if show is called twice before input arrives, the first
     * callback is replaced and never fires.
     */
    private JSCallback callback;

    /**
     * Keeps repeated show calls from adding duplicate RxBus observers, which would invoke the
     * callback more than once per event.
     */
    private boolean registed = false;

    public void onInput(ELMessageEvent event) {
        // For instance id "7" only the event "onELWXInput7" matches, so input aimed at other Weex
        // instances is ignored.
        if (event.getEvent().equals("onELWXInput" + mWXSDKInstance.getInstanceId()))
            callback.invoke(event.getObj());
    }

    @JSMethod
    public void show(String params, final JSCallback callback) {
        this.callback = callback;

        if (!registed) {
            registed = true;
            // The cast needs the UI context to be an RxAppCompatActivity; any other context throws
            // ClassCastException. The subscription's lifetime follows that activity.
            RxBus.getDefault().observeEvents(ELMessageEvent.class).compose(ApiTransformers.bindToActivity((RxAppCompatActivity) mWXSDKInstance.getUIContext())).subscribe(new BaseRxObserver<ELMessageEvent>() {

                @Override
                public void onRxBusEvent(@NonNull ELMessageEvent event) {
                    onInput(event);
                }
            });
        }
        // Every param value must be a JSON string; each key becomes an extra of the same name.
        HashMap<String, String> paramsMap = HttpJsonHelper.fromJson(params, new TypeToken<HashMap<String, String>>() {
        }.getType());
        Intent intent = new Intent(mWXSDKInstance.getUIContext(), WXELInputActivity.class);
        Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // onInput only accepts events tagged with this id, so the id travels with the activity's
        // extras.
        intent.putExtra("instanceId", mWXSDKInstance.getInstanceId());
        mWXSDKInstance.getUIContext().startActivity(intent);

    }
}

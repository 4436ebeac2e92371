/*
 * Exposes the server's activity configuration to Weex scripts. If ServerConfigManager holds no
 * config yet, getResource asks it to fetch one and answers from inside the fetch's Callable;
 * otherwise it answers at once.
 */
package com.obtara.easylive.weex.module;

import com.alibaba.fastjson.JSON;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;

import java.util.concurrent.Callable;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELActivityConfigModule extends WXModule {
    @JSMethod
    public void getResource(final JSCallback callback) {
        if (ServerConfigManager.getInstance().getActivityConfigs() == null) {
            ServerConfigManager.getInstance().fetchActivityConfigs(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The config is read again inside the Callable, so the script gets whatever
                    // the fetch left in the manager, which can be null if nothing was stored.
                    callback.invoke(JSON.parse(HttpJsonHelper.toJson(ServerConfigManager.getInstance().getActivityConfigs())));
                    return null;
                }
            });
        } else {
            // Turning the object into a JSON string and parsing it with fastjson gives the maps
            // and lists that are passed to the JS callback.
            callback.invoke(JSON.parse(HttpJsonHelper.toJson(ServerConfigManager.getInstance().getActivityConfigs())));
        }
    }
}

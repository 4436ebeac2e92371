/*
 * Gives Weex scripts the weex resource map from the server config. If the map is missing, it waits
 * for ensureServerConfig and replies, or shows a network-error toast if the map is still absent.
 */
package com.obtara.easylive.weex.module;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.utils.ToastUtils;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELServerConfigModule extends WXModule {

    @JSMethod
    public void getWeexResource(final JSCallback callback) {

        // getServerConfig() is dereferenced directly, so a config object must exist even before
        // its resource map is loaded.
        if (ServerConfigManager.getInstance().getServerConfig().getWeexResourceMap() == null) {
            ServerConfigManager.getInstance().ensureServerConfig(() -> {

                if (ServerConfigManager.getInstance().getServerConfig().getWeexResourceMap() != null) {
                    callback.invoke(ServerConfigManager.getInstance().getServerConfig().getWeexResourceMap());
                } else {
                    // On this path the callback is never invoked; the script only gets the toast.
                    ToastUtils.showLong("网络错误，请退出后重试");
                }
                return null;
            });
        } else {
            callback.invoke(ServerConfigManager.getInstance().getServerConfig().getWeexResourceMap());
        }
    }
}

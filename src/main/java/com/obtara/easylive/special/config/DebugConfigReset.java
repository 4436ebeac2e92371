/*
 * Turns off two debug flags in the current user's saved server config on a background thread,
 * reading the config file for that user's ID and passing the changed object to
 * ServerConfigManager.
 */
package com.obtara.easylive.special.config;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.IoHelper;

/**
 * 重置调试开关
 */

public class DebugConfigReset {
    public static void resetDebugFlags() {
        new Thread(() -> {
            ServerConfig config = (ServerConfig) IoHelper.readObject(PathUtils.getInitConfigFile(UserSession.getCurrentUser().getUserId()));
            // A failed or empty read leaves everything unchanged.
            if (config != null) {
                config.setIsrecordandroiddebugfile(0);
                config.setIsuploaddebugfile(0);
                ServerConfigManager.getInstance().setServerConfig(config);
            }
        }).start();
    }
}

package com.obtara.easylive.special.config;

import com.obtara.easylive.global.GlobalManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.utils.StorageUtils;
import com.obtara.easylive.utils.IoHelper;

/**
 * 重置调试开关
 */

public class DebugConfigReset {
    public static void resetDebugFlags() {
        // Reads the cached server config on a background thread, clears both debug-file flags and
        // installs the result. Nothing changes if no config is read.
        new Thread(() -> {
            // Needs a current user to build the per-user config path.
            ServerConfig config = (ServerConfig) IoHelper.readObject(StorageUtils.getServerConfigPath(UserSession.getCurrentUser().getUserId()));
            if (config != null) {
                config.setIsrecordandroiddebugfile(0);
                config.setIsuploaddebugfile(0);
                GlobalManager.getInstance().setServerConfig(config);
            }
        }).start();
    }
}

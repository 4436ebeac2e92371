/*
 * Turns off the two debug-file flags in the current user's saved server config and installs the
 * result as the active config, with the file read done on a new thread.
 */
package com.obtara.easylive.special.config;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ThreadIoUtils;

public class DebugConfigHelper {
    public static void resetDebugFlags() {
        new Thread(() -> {
            ServerConfig temp = (ServerConfig) ThreadIoUtils.readObject(PathUtils.getInitConfigFile(UserSession.getUserInfo().getUserId()));
            // If the file yields no config, nothing is changed.
            if (temp != null) {
                temp.setIsrecordandroiddebugfile(0);
                temp.setIsuploaddebugfile(0);
                ServerConfigManager.getInstance().setServerConfig(temp);
            }
        }).start();
    }
}

/*
 * Clears the two debug-file flags in the current user's stored server config and applies the
 * result through ServerConfigManager, away from the calling thread.
 */
package com.obtara.easylive.special.endpoints;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.StorageDirs;

/**
 * 恢复成线上配置工具类
 */
public class DebugConfigReset {
  public static void resetDebugFileConfig() {
    // The read and update run on a new thread, so the call returns before the config changes. If
    // nothing is read, nothing is applied.
    new Thread(() -> {
      ServerConfig prevConfig = (ServerConfig) IoHelper.readObject(StorageDirs.getInitConfigFile(CurrentUser.getUserInfo().getUserId()));
      if (prevConfig != null) {
        prevConfig.setIsrecordandroiddebugfile(0);
        prevConfig.setIsuploaddebugfile(0);
        ServerConfigManager.getInstance().setServerConfig(prevConfig);
      }
    }).start();
  }
}

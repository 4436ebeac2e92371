package com.obtara.easylive.special.helper.thirdparty;

import com.obtara.easylive.utils.PathUtils;

/**
 * Makes sure the app's storage folders exist once the server config is in.
 */
public class StorageLocator {
    public static void ensureStorage() {
        PathUtils.getCacheDir();
        PathUtils.getDownloadDir();
        PathUtils.getTempDir();
        PathUtils.getSongDir();
    }
}

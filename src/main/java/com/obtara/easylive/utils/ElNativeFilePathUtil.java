/*
 * Builds a "tombs" directory under the app cache, preferring the external cache and falling back
 * to the internal one, and returns its absolute path.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import java.io.File;

public class ElNativeFilePathUtil {

    /**
     * 优先使用外部缓存目录，不可用时使用内部缓存目录
     */
    private static File getNewCacheFileDir() {
        // getExternalCacheDir can return null when external storage is unavailable, and the
        // existence check covers that case.
        File file = CoreInitializer.getAppContext().getExternalCacheDir();
        if (!FileUtils.isFileNonNullExists(file)) {
            file = CoreInitializer.getAppContext().getCacheDir();
        }
        return file;
    }

    public static String getTombsFileDirFromNative() {
        File file = new File(getNewCacheFileDir(), "tombs");
        com.obtara.easylive.base.app.util.DirUtils.ensureDir(file);
        return file.getAbsolutePath();
    }
}

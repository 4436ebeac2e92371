/*
 * Keeps static state for log files: a list of the files found in the logger directory, a timestamp
 * string and an on/off flag. loadFiles fills the list from StorageDirs.getLoggerDir and stamps the
 * current time. deleteExpiredFiles then deletes, from disk and from the list, each listed file
 * last modified more than five days ago. getTimestamp falls back to the current time when no stamp
 * has been taken.
 */
package com.obtara.easylive.logfile;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.utils.StorageDirs;

import java.io.File;
import java.util.LinkedList;

public class TempFileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getFiles returns this list itself, not a copy, so callers see later loads and deletions.
     */
    private static LinkedList<File> files = new LinkedList<>();
    /**
     * Milliseconds since the epoch as a decimal string; null until refreshTimestamp runs.
     */
    private static String timestamp;
    private static boolean enabled = false;

    public static String refreshTimestamp(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16216, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        timestamp = String.valueOf(System.currentTimeMillis());
        return timestamp;
    }

    public static void deleteExpiredFiles(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Walking from the end keeps the indexes still to be visited valid after an entry is
        // removed.
        for (int i = files.size() - 1; i >= 0; i--) {
            final File file = files.get(i);
            if (FileUtils.fileExists(file)){
                long ts = file.lastModified();
                // older than five days
                if (System.currentTimeMillis() - ts > 432000000){
                    FileUtils.deleteFile(file);
                    files.remove(file);
                }
            }
        }
    }

    public static String getTimestamp(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16215, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The fallback is not stored, so two calls before any refresh can return different
        // strings.
        return EmptyUtils.isBlank(timestamp) ? String.valueOf(System.currentTimeMillis()) : timestamp;
    }

    public static LinkedList<File> getFiles(){
        return files;
    }

    public static void loadFiles(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final File file = StorageDirs.getLoggerDir();
        if (file == null) return;
        final File[] tFiles = file.listFiles();
        // listFiles returns null when the directory can't be read; the old list is then kept, but
        // the timestamp is still refreshed.
        if (tFiles != null) {
            files.clear();
            for (File tFile : tFiles) {
                files.add(tFile);
            }
        }
        refreshTimestamp();
    }

    public static boolean getEnabled(){
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        TempFileManager.enabled = enabled;
    }
}

/*
 * Checks, creates, deletes and moves files and directories, and verifies a file against an MD5 hex
 * string. Path-based entry points turn strings into File objects and pass them to the File-based
 * methods, so null or empty input ends in false rather than an exception. Deletion branches on
 * type: directories are emptied recursively before removal, and regular files are deleted
 * directly. Each method first defers to the patch redirect and returns its result when supported.
 */
package com.obtara.common.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.obtara.easylive.utils.StringUtil;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * A path that does not exist gives false. An empty md5 counts as a match without reading
     * the file, so such callers get only the path check. A null digest never equals a non-empty
     * md5.
     */
    public static boolean verifyFileMd5(String filePath, String md5) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{filePath, md5}, null, changeQuickRedirect, true, 4765, new Class[]{String.class, String.class}, Boolean.TYPE);
        // The comparison is case-sensitive and Md5Util produces lowercase hex, so an uppercase md5
        // string never matches.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : !pathExists(filePath) ? false : TextUtils.isEmpty(md5) ? true : TextUtils.equals(md5, Md5Util.md5OfFile(new File(filePath)));
    }

    public static boolean ensureDirectory(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4674, new Class[]{File.class}, Boolean.TYPE);
        // True only when the directory exists afterwards: a null file, an existing non-directory
        // or a failed mkdirs all give false; mkdirs also creates missing parents.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : file == null || (file.exists() ? !file.isDirectory() : !file.mkdirs()) ? false : true;
    }

    public static boolean createFile(File file) {
        boolean created;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4676, new Class[]{File.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (file == null) {
            return false;
        }
        // An existing path counts as success only if it is a regular file; an existing directory
        // gives false and nothing is created.
        if (file.exists()) {
            return file.isFile();
        }
        // Parents are made first because createNewFile fails when they are missing; for a bare
        // name such as "a.txt" getParentFile is null, so this returns false.
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime; an IOException is
            // logged and also reported as false.
            created = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            created = false;
        }
        return created;
    }

    public static boolean deleteFile(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4694, new Class[]{File.class}, Boolean.TYPE);
        // A missing path is not a directory, so it goes to deleteRegularFile, which treats absence
        // as success.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : file == null ? false : file.isDirectory() ? deleteDirectory(file) : deleteRegularFile(file);
    }

    public static boolean deleteFileByPath(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 4693, new Class[]{String.class}, Boolean.TYPE);
        // toFile turns an empty path into null, which deleteFile reports as false.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : deleteFile(toFile(path));
    }

    private static boolean deleteDirectory(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4695, new Class[]{File.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (file == null) {
            return false;
        }
        // A directory that is already gone counts as deleted.
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return false;
        }
        // listFiles returns null when the directory cannot be listed; the loop is then skipped and
        // the final delete decides the result.
        File[] fileArrListFiles = file.listFiles();
        if (fileArrListFiles != null && fileArrListFiles.length > 0) {
            // Stops at the first child that cannot be removed, leaving it, the remaining children
            // and this directory in place.
            for (File file2 : fileArrListFiles) {
                if (file2.isFile()) {
                    if (!file2.delete()) {
                        return false;
                    }
                } else if (file2.isDirectory()) {
                    if (!deleteDirectory(file2)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    private static boolean deleteRegularFile(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4696, new Class[]{File.class}, Boolean.TYPE);
        // Absence counts as success; an existing directory gives false here because only regular
        // files are removed.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    public static boolean fileExists(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 4756, new Class[]{File.class}, Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : file != null && file.exists();
    }

    public static boolean pathExists(String absolutePath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{absolutePath}, null, changeQuickRedirect, true, 4755, new Class[]{String.class}, Boolean.TYPE);
        // A null or empty path gives false without touching the filesystem.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : !TextUtils.isEmpty(absolutePath) && new File(absolutePath).exists();
    }

    public static File toFile(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 4663, new Class[]{String.class}, File.class);
        // Callers must handle null, which is returned for an empty path instead of a File.
        return patchProxyResult.isSupported ? (File) patchProxyResult.result : StringUtil.isEmpty(path) ? null : new File(path);
    }

    public static void moveFile(File srcFile, File descFile) throws IOException {
        // renameTo is tried first and ends the move when it succeeds; when it fails, the fallback
        // copies over any existing descFile and then deletes the source.
        if (PatchProxy.proxy(new Object[]{srcFile, descFile}, null, changeQuickRedirect, true, 4761, new Class[]{File.class, File.class}, Void.TYPE).isSupported || srcFile.renameTo(descFile)) {
            return;
        }
        // If the copy throws, the IOException propagates before the delete, so the source is kept.
        java.nio.file.Files.copy(srcFile.toPath(), descFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        deleteFile(srcFile);
    }
}

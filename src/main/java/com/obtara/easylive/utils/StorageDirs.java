/*
 * Resolves app storage locations and hands them out as File objects or absolute paths, with a
 * handful of unrelated helpers alongside. Each directory is built on one of two private roots: the
 * external files root (persistent data) or the external cache root (temporary data). Each root
 * falls back to the matching internal directory when the external one is null or missing. Most
 * getters create their subfolder on every call, so callers can write to it at once. Every getter
 * reads the application context from CoreInitializer, so that context must be set before any of
 * them is called.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.obtara.easylive.base.app.util.FileCopier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageDirs {
    /**
     * Returns the internal files directory itself, not a "song" subfolder, when the root is not a
     * directory; otherwise it returns the "song" subfolder and creates it if absent.
     */
    public static File getSongDir() {
        File storageDir = getExternalFilesRoot();
        if (storageDir == null || !storageDir.isDirectory()) {
            return CoreInitializer.getAppContext().getFilesDir();
        }
        File songDir = new File(storageDir, "song");
        if (!songDir.exists()) {
            songDir.mkdirs();
        }
        return songDir;
    }

    public static File getHotfixDir() {
        File storageDir = getExternalFilesRoot();
        if (storageDir == null || !storageDir.isDirectory()) {
            return CoreInitializer.getAppContext().getFilesDir();
        }
        File dir = new File(storageDir, "hotfix");
        // The subfolder is returned only if it already exists or mkdirs succeeds; a failed
        // creation yields the internal files directory instead.
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return CoreInitializer.getAppContext().getFilesDir();
    }

    /**
     * 内部
     */
    public static File getUserEventDir() {
        // Always under internal storage, and the folder is not created here, so callers must
        // create it before writing into it.
        return new File(CoreInitializer.getAppContext().getFilesDir(), "UserEvent");
    }

    /**
     * Deletes every entry in the apk folder whose lowercased name does not contain md5, then
     * returns apkDir/md5, which may not exist yet. Because only the file names are lowercased, md5
     * must be lowercase to keep a match: with md5 "ab12", a file "AB12" is kept and "old.apk" is
     * deleted.
     */
    public static File getApkFile(String md5) {
        File apkDir = getApkDir();
        if (apkDir.exists()) {
            for (File file : apkDir.listFiles()) {
                if (!file.getName().toLowerCase().contains(md5)) {
                    file.delete();
                }
            }
        }

        return new File(apkDir, md5);
    }

    /**
     * 外部缓存
     */
    public static File getApkDir() {
        // Under the cache root, so the system may clear its contents.
        File apkDir = new File(getExternalCacheRoot(), "apk");
        FileCopier.ensureDirExists(apkDir);
        return apkDir;
    }

    /**
     * 外部缓存。一般放一些临时文件或者重要性不高的文件
     */
    private static File getExternalCacheRoot() {
        // Uses the external cache directory only when FileUtils reports it non-null and existing;
        // otherwise it uses the internal cache directory.
        File cacheRoot = CoreInitializer.getAppContext().getExternalCacheDir();
        if (!FileUtils.isFileNonNullExists(cacheRoot)) {
            cacheRoot = CoreInitializer.getAppContext().getCacheDir();
        }

        return cacheRoot;
    }

    /**
     * 外部文件目录，不可用时使用内部文件目录
     */
    private static File getExternalFilesRoot() {
        File filesRoot = CoreInitializer.getAppContext().getExternalFilesDir("");
        if (!FileUtils.isFileNonNullExists(filesRoot)) {
            // The fallback keeps subfolder paths built on this root from being based on a null
            // parent.
            filesRoot = CoreInitializer.getAppContext().getFilesDir();
        }

        return filesRoot;
    }

    public static File getCacheMp3Dir() {
        File root = new File(getExternalCacheRoot(), "cacheMp3");
        FileCopier.ensureDirExists(root);
        return root;
    }

    public static String getLuaFileName(int storageIndex) {
        // For example, storageIndex 3 gives "EasyLive_3.lua".
        return "EasyLive_" + storageIndex + ".lua";
    }

    @Nullable
    public static String getLuaDirPath() {
        // Creates the lua folder on each call; the gift folder, the Lua script paths and the
        // configs.json path are all built on this path.
        File luaDir = new File(getExternalFilesRoot(), "lua");
        FileCopier.ensureDirExists(luaDir);
        return luaDir.getAbsolutePath();
    }

    public static String getGiftDirPath() {
        String rootDirPath = getLuaDirPath();
        // The gift folder sits inside the lua folder, and the path is joined by string
        // concatenation on the lua path.
        File giftDir = new File(rootDirPath + File.separator + "gift");
        if (!giftDir.exists()) {
            giftDir.mkdirs();
        }
        return giftDir.getAbsolutePath();
    }

    public static String getLuaFilePath(int storageIndex) {
        // For example, index 2 resolves to <luaDir>/EasyLive_2.lua.
        return getLuaDirPath() + File.separator + getLuaFileName(storageIndex);
    }

    public static String getConfigsJsonPath() {
        return getLuaDirPath() + File.separator + "configs.json";
    }

    public static File getFileDbDir() {
        File fileDbDir = new File(getExternalFilesRoot(), "file_db");
        FileCopier.ensureDirExists(fileDbDir);
        return fileDbDir;
    }

    public static File getMovieGiftDir() {
        File fileDbDir = new File(getExternalFilesRoot(), "movie_gift");
        FileCopier.ensureDirExists(fileDbDir);
        return fileDbDir;
    }

    public static File getJniLeaksDir() {
        File root = new File(getExternalCacheRoot(), "jnileaks");
        FileCopier.ensureDirExists(root);
        return root;
    }

    public static File getConfigDir() {
        File configDir = new File(getExternalFilesRoot(), "config");
        FileCopier.ensureDirExists(configDir);
        return configDir;
    }

    /**
     * 初始化配置文件
     *
     * @param initIndex
     * @return
     */
    public static File getInitConfigFile(int initIndex) {
        File configDir = getConfigDir();
        // The file name is the MD5 hex of "init_config" plus the index, so index 1 hashes
        // "init_config1" and each index maps to its own fixed file in the config folder.
        String name = StringUtils.md5Hex("init_config" + initIndex);
        return new File(configDir, name);
    }

    public static File getSplashDir() {
        File root = new File(getExternalCacheRoot(), "splash");
        FileCopier.ensureDirExists(root);
        return root;
    }

    /**
     * 保存本地图片的 md5
     *
     * @param file
     */
    public static void saveImageMd5(File file) {
        // A missing file leaves the stored value untouched; otherwise the file's MD5 overwrites
        // the "image_md5" preference.
        if (!file.exists()) {
            return;
        }

        String md5 = Md5Util.fileMd5(file);
        PreferenceUtils.putStringSafe("image_md5", md5);
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Null is returned only here; every other path returns the dialog.
        if (context == null) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            // For a finishing Activity the dialog is created but never shown, so the caller still
            // gets a non-null dialog it can dismiss.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return progressDialog;
            }
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            // Exceptions from configuring or showing the dialog are printed and swallowed, and the
            // dialog is returned anyway.
            e.printStackTrace();
        }
        return progressDialog;
    }

    public static final String md5Hex(String stringToHash) {
        // Null or empty input yields "" rather than the digest of empty input.
        if (TextUtils.isEmpty(stringToHash)) {
            return "";
        }
        byte[] md5Bytes;
        try {
            md5Bytes = md5Bytes(stringToHash.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // Falls back to the platform default charset only if UTF-8 is reported as unsupported.
            md5Bytes = md5Bytes(stringToHash.getBytes());
        }
        StringBuilder hashString = new StringBuilder();
        for (byte b : md5Bytes) {
            // Adding 0x100 forces three hex digits, and dropping the first digit leaves a
            // zero-padded pair: byte 0x0A gives 0x10A, which becomes "10a" and then "0a". So 16
            // digest bytes give 32 lowercase hex characters.
            hashString.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return hashString.toString();
    }

    public static byte[] md5Bytes(byte[] stringToHash) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(stringToHash);
            return m.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64UrlEncode(String string) {
        byte[] byteString = string.getBytes();
        String base64String;
        try {
            base64String = Base64.encodeToString(byteString, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            base64String = Base64Util.encode(byteString);
        }
        // The replacements map '+' and '/' to their URL-safe forms for the fallback output, then
        // strip padding, line breaks and spaces. For example, "ab" encodes as "YWI=" and leaves as
        // "YWI".
        return base64String.replaceAll("\\+", "-")
                .replaceAll("/", "_")
                .replaceAll("=", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "")
                .replaceAll(" ", "");
    }

    /**
     * Joins lines with their terminators removed, so "a\nb" reads as "ab". A null or missing file
     * gives "", and an IOException while reading discards partial content and returns "".
     */
    public static String readFileToString(File file) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            if (file == null || !file.exists()) {
                return result.toString();
            }

            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (FileNotFoundException e) {
            // 返回已读取的内容
        } catch (IOException e) {
            return "";
        } finally {
            // The reader is closed on every path, including the early returns above.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public static File getJsLogDir() {
        File file = new File(getExternalFilesRoot(), "jsLog");
        FileCopier.ensureDirExists(file);
        return file;
    }

    public static File getLivenessDir() {
        File livenessFileDir = new File(getExternalCacheRoot(), "liveness");
        FileCopier.ensureDirExists(livenessFileDir);
        return livenessFileDir;
    }

    public static File getScreenRecordDir() {
        File root = new File(getExternalCacheRoot(), "screen_record");
        FileCopier.ensureDirExists(root);
        return root;
    }

    public static File getAnchorPropDir() {
        File root = new File(getExternalFilesRoot(), "anchor_prop");
        FileCopier.ensureDirExists(root);
        return root;
    }

    public static String getWeexDir() {
        File weexDir = new File(getExternalFilesRoot(), "weex");
        FileCopier.ensureDirExists(weexDir);
        return weexDir.getAbsolutePath();
    }

    public static File getLoggerDir() {
        File file = new File(getExternalCacheRoot(), "logger");
        FileCopier.ensureDirExists(file);
        return file;
    }

    public static File getTempDir() {
        File dir = new File(getExternalCacheRoot(), "temp");
        FileCopier.ensureDirExists(dir);
        return dir;
    }

    /**
     * 外部相册目录
     *
     * @return
     */
    public static File getDcimDir() {
        // Uses the shared public DCIM directory rather than app-specific storage, and creates a
        // DCIM_EL subfolder inside it.
        File pictureRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dcim = new File(pictureRoot, "DCIM_EL");
        FileCopier.ensureDirExists(dcim);
        return dcim;
    }
}

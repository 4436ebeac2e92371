/*
 * Resolves app storage directories and files, and also holds helpers for reading text files, MD5
 * hex, URL-safe Base64 and progress dialogs. Most directory getters join a fixed folder name to
 * the directory from getExternalCacheDir2 or getExternalFilesDir2, then create it with
 * DirUtils.ensureDir. Those two fall back to internal app storage when the external directory is
 * unusable. Every getter built on them needs CoreInitializer.getAppContext() to be available.
 * getDcimDir instead uses shared public storage, and ImageUtils saves images there.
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

import com.obtara.easylive.base.app.util.DirUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PathUtils {


    /**
     * Uses the external cache dir when FileUtils.isFileNonNullExists accepts it, otherwise the
     * internal cache dir.
     */
    private static File getExternalCacheDir2() {
        File externalCacheDir = CoreInitializer.getAppContext().getExternalCacheDir();
        return !FileUtils.isFileNonNullExists(externalCacheDir) ? CoreInitializer.getAppContext().getCacheDir() : externalCacheDir;
    }

    /**
     * Same fallback as the cache variant: external files dir, otherwise internal files dir.
     */
    private static File getExternalFilesDir2() {
        File externalFilesDir = CoreInitializer.getAppContext().getExternalFilesDir("");
        return !FileUtils.isFileNonNullExists(externalFilesDir) ? CoreInitializer.getAppContext().getFilesDir() : externalFilesDir;
    }

    /**
     * 获取歌曲存放目录
     */
    public static File getSongDir() {
        File filesDir = getExternalFilesDir2();
        File songDir = null;
        // If the files dir is not a directory, the bare internal files dir is returned with no
        // "song" subfolder. Otherwise the subfolder is made with mkdirs, and its result is not
        // checked.
        if (filesDir != null && filesDir.isDirectory()) {
            songDir = new File(filesDir, "song");
        } else {
            return CoreInitializer.getAppContext().getFilesDir();
        }
        if (!songDir.exists()) {
            songDir.mkdirs();
        }
        return songDir;
    }

    public static File getAgoraDir() {
        File l = new File(getExternalCacheDir2(), "agora");
        DirUtils.ensureDir(l);
        return l;
    }

    public static File getAnchorPropDir() {
        File cacheDir = new File(getExternalFilesDir2(), "anchor_prop");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    /**
     * 获取礼物动画存放目录
     */
    public static File getMovieGiftDir() {
        File cacheDir = new File(getExternalFilesDir2(), "movie_gift");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getCacheDir() {
        File cacheDir = new File(getExternalCacheDir2(), "cache");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getDownloadDir() {
        File downloadDir = new File(getExternalFilesDir2(), "download");
        DirUtils.ensureDir(downloadDir);
        return downloadDir;
    }

    public static File getTempDir() {
        File cacheDir = new File(getExternalCacheDir2(), "temp");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getLoggerDir() {
        File cacheDir = new File(getExternalCacheDir2(), "logger");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getJniLeaksDir() {
        File cacheDir = new File(getExternalCacheDir2(), "jnileaks");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getLivenessDir() {
        File cacheDir = new File(getExternalCacheDir2(), "liveness");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getSplashDir() {
        File cacheDir = new File(getExternalCacheDir2(), "splash");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getCacheMp3Dir() {
        File cacheDir = new File(getExternalCacheDir2(), "cacheMp3");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getFileDbDir() {
        File cacheDir = new File(getExternalFilesDir2(), "file_db");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getConfigDir() {
        File cacheDir = new File(getExternalFilesDir2(), "config");
        DirUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getApkDir() {
        File apkDir = new File(getExternalCacheDir2(), "apk");
        DirUtils.ensureDir(apkDir);
        return apkDir;
    }

    /**
     * Deletes each entry in the apk dir whose lowercase name does not contain msg, then returns a
     * File named msg inside that dir. Example: msg "v2.apk" keeps "v2.apk" and deletes "old.apk".
     * Because only the names are lowercased, a msg with uppercase letters matches nothing.
     * File.delete does not remove non-empty subdirectories.
     */
    public static File cleanApkDir(String msg) {
        File apk = getApkDir();
        if (apk.exists()) {
            for (File ap : apk.listFiles()) {
                if (!ap.getName().toLowerCase().contains(msg)) {
                    ap.delete();
                }
            }
        }
        return new File(apk, msg);
    }

    public static File getDcimDir() {
        // Lives in shared public DCIM storage, not the app-scoped directories.
        File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DCIM_EL");
        DirUtils.ensureDir(dcimDir);
        return dcimDir;
    }

    @Nullable
    public static String getLuaDir() {
        // The lua folder under the files dir, created if needed; the gift folder, configs.json and
        // the numbered script paths are all built on this path.
        File luaDir=new File(getExternalFilesDir2(),"lua");
        DirUtils.ensureDir(luaDir);
        return luaDir.getAbsolutePath();
    }

    public static String getGiftDir() {
        File giftDir=new File(getLuaDir()+ File.separator+"gift");
        if (!giftDir.exists()) {
            giftDir.mkdirs();
        }
        return giftDir.getAbsolutePath();
    }

    public static String getConfigsJsonPath() {
        return getLuaDir() + File.separator+ "configs.json";
    }

    /**
     * Index 3 gives "EasyLive_3.lua", which getLuaFilePath places in the lua dir.
     */
    public static String getLuaFileName(int index){
       return "EasyLive_"+index+".lua";
    }

    public static String getLuaFilePath(int index) {
        return getLuaDir() + File.separator + getLuaFileName(index);
    }

    public static File getJsLogDir() {
        File jsdir = new File(getExternalFilesDir2(), "jsLog");
        DirUtils.ensureDir(jsdir);
        return jsdir;
    }

    /**
     * 获取weex目录
     */
    public static String getWeexDir() {
        File weexdir = new File(getExternalFilesDir2(), "weex");
        DirUtils.ensureDir(weexdir);
        return weexdir.getAbsolutePath();
    }

    public static File getInitConfigFile(int ver) {
        File configDir = getConfigDir();
        // Each version gets its own file, named from StringUtils.md5Hex of "init_config" plus the
        // version, so 5 hashes "init_config5".
        String configFileName = StringUtils.md5Hex("init_config" + ver);
        return new File(configDir, configFileName);
    }

    /**
     * 获取屏幕录制保存目录
     */
    public static File getScreenRecordDir() {
        File recordDir = new File(getExternalCacheDir2(), "screen_record");
        DirUtils.ensureDir(recordDir);
        return recordDir;
    }

    public static File getUserEventDir() {
        // Unlike the other getters, this always uses internal storage and does not create the
        // directory.
        return new File(CoreInitializer.getAppContext().getFilesDir(), "UserEvent");
    }

    /**
     * Lines are joined with no separator, so "a\nb" reads as "ab". A null or missing file gives
     * "". FileNotFoundException returns the (empty) builder, and any other IOException returns "",
     * dropping what was read.
     */
    public static String readFileToString(File file) {
        StringBuilder result = new StringBuilder();
        if (file != null && file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String s;
                while ((s = br.readLine()) != null) {
                    result.append(s);
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                return "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result.toString();
    }

    public static void saveImageMd5(File file) {
        if (file.exists()) {
            // Stores the file's hex MD5 under "image_md5". A null from fileMd5 is stored as is,
            // and a read error throws RuntimeException.
            PrefsUtils.putString2("image_md5", Md5Util.fileMd5(file));
        }
    }

    /**
     * A null context gives null. For a finishing Activity the dialog is returned unconfigured and
     * not shown. Otherwise it is shown indeterminate and non-cancelable, and the caller must
     * dismiss it. Exceptions from show are logged and the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        if (context == null)
            return null;
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing())
                    return mProgressDialog;
            }
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProgressDialog;
    }

    /**
     * Encodes the default-charset bytes as URL-safe Base64 with no padding, line breaks or spaces:
     * "ab" encodes to "YWI=" and returns "YWI". The '+' and '/' replacements cover the Base64Util
     * fallback output, and the newline removal covers the line wrapping that Android adds without
     * NO_WRAP.
     */
    public static String encodeBase64Url(String urlStr) {
        String restr = "";
        byte[] b = urlStr.getBytes();
        try {
            restr = Base64.encodeToString(b, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            restr = Base64Util.encode(b);
        }
        restr = restr.replaceAll("\\+", "-");
        restr = restr.replaceAll("/", "_");
        restr = restr.replaceAll("=", "");
        restr = restr.replaceAll("\r", "");
        restr = restr.replaceAll("\n", "");
        restr = restr.replaceAll(" ", "");
        return restr;
    }

    /**
     * Returns null if no MD5 provider exists.
     */
    public static byte[] md5Digest(byte[] raw) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(raw);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String md5Hex(String string) {
        // Null or empty input gives "". Otherwise the UTF-8 bytes are digested and rendered as 32
        // lowercase hex digits, using the same +256 trick as Md5Util: byte 0x05 becomes "105",
        // then "05".
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            byte[] bytes;
            try {
                bytes = md5Digest(string.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                bytes = md5Digest(string.getBytes());
            }
            StringBuilder sb = new StringBuilder();
            byte[] digest = bytes;
            int length = bytes.length;
            for (int i = 0; i < length; ++i) {
                byte aBing = digest[i];
                sb.append(Integer.toString((aBing & 255) + 256, 16).substring(1));
            }

            return sb.toString();
        }
    }
}

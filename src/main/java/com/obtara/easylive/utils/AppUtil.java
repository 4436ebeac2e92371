/*
 * Static Android helpers that shift or resize views to clear the status bar, read app version
 * data, work out a distribution channel, keep persistent random device identifiers, throttle
 * repeated clicks, and query location, package and headset state. Most results are cached in
 * static fields after the first lookup, so later calls skip the package manager and preferences.
 * The channel comes from a system file first, then from a JSON entry in the APK signing block.
 * That entry is read by getApkChannelInfo and readApkChannelBlock, cached per package, and
 * decrypted with XorCipher before getChannelSource parses it.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AppUtil {

    /**
     * Cache for getVersionName; the empty string means the name has not been read yet.
     */
    private static String versionName = "";
    /**
     * Starts at 204, and getVersionCode treats only values above 204 as cached, so this start
     * value forces a package manager lookup.
     */
    private static int versionCode = 204;
    /**
     * Cache for getOrCreateDeviceId, filled from preferences or from a random UUID that is then
     * stored there.
     */
    private static String macAddress = "";
    /**
     * Cache for getChannelSource; while empty, each call tries the system file and then the APK
     * block again.
     */
    private static String channel = "";
    private static String encodedChannel = "";
    private static String imei = "";
    /**
     * Shared by isFastClick and isFastClickWithin, so a click accepted by one also restarts the
     * window for the other.
     */
    private static long lastClickTime;

    /**
     * Below API 19 all padding is cleared; otherwise the top padding becomes the status bar height
     * and the other three sides become 0. A height of 0 from getStatusBarHeight falls back to the
     * el_dimen_18_dip dimension.
     */
    public static void applyStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT < 19) {
            view.setPadding(0, 0, 0, 0);
        } else {
            int statusHeight = getStatusBarHeight(context);
            if (statusHeight == 0) {
                statusHeight = (int) AppResources.getResources()
                        .getDimension(R.dimen.el_dimen_18_dip);
            }
            view.setPadding(0, statusHeight, 0, 0);
        }
    }

    /**
     * Same top-padding rule as applyStatusBarPadding, but the caller's left, right and bottom
     * values are applied on every API level.
     */
    public static void applyStatusBarPaddingWithOffsets(Context context, View view, int left, int right, int bottom) {
        if (Build.VERSION.SDK_INT < 19) {
            view.setPadding(left, 0, right, bottom);
        } else {
            int statusHeight = getStatusBarHeight(context);
            if (statusHeight == 0) {
                statusHeight = (int) AppResources.getResources()
                        .getDimension(R.dimen.el_dimen_18_dip);
            }
            view.setPadding(left, statusHeight, right, bottom);
        }
    }

    public static void setHeightWithStatusBar(Context context, ViewGroup.LayoutParams lp, View v){
        setHeightWithStatusBarOffset(context, lp, v, 0);
    }

    /**
     * Height becomes the 48dp bar plus the status bar height plus btmOffset; below API 19 both the
     * status height and btmOffset are dropped, leaving only the 48dp part. Example: status bar
     * 63px, btmOffset 10, and dpToPx(48) returning 144 gives 217px.
     */
    public static void setHeightWithStatusBarOffset(Context context, ViewGroup.LayoutParams lp,
                                              View v, int btmOffset){
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = getStatusBarHeight(context);
            if (statusHeight == 0) {
                statusHeight = (int) context.getResources()
                        .getDimension(R.dimen.el_dimen_18_dip);
            }
            statusHeight += btmOffset;
        }

        lp.height = statusHeight + DisplayUtil.dpToPx(48.0F);
        v.setLayoutParams(lp);
    }

    /**
     * Unlike applyStatusBarPadding, the view's existing left, right and bottom padding are kept
     * and only the top is replaced; below API 19 the top becomes 0.
     */
    public static void applyStatusBarPaddingKeepingOthers(Context context, View view) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = getStatusBarHeight(context);
            if (statusHeight == 0) {
                statusHeight = (int) context.getResources().getDimension(R.dimen.el_dimen_18_dip);
            }
        }
        int left = view.getPaddingLeft();
        int top = statusHeight;
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Adds the status bar height to the existing top margin, so calling this twice on the same
     * params shifts the view twice. Params of any other type keep their margins but are still
     * reapplied.
     */
    public static void applyStatusBarTopMargin(Context context, ViewGroup.LayoutParams lp, View v) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = getStatusBarHeight(context);
            if (statusHeight == 0) {
                statusHeight = (int) context.getResources().getDimension(R.dimen.el_dimen_18_dip);
            }
        }

        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).topMargin += statusHeight;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).topMargin += statusHeight;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).topMargin += statusHeight;
        }
        v.setLayoutParams(lp);
    }
    /**
     * Returns the empty string when the file is absent, which getChannelSource treats as "no
     * channel here".
     */
    private static String readSystemChannelFile(){
        String content = "";
        File file = new File("/system/etc/easylive_channel.ini");
        if (file.exists()) {
            content = PathUtils.readFileToString(file);
        }
        return content;
    }
    /**
     * The name is cached only when the package lookup succeeds; if it throws, the error is logged
     * and the empty string is returned without caching, so the next call tries again.
     */
    public static String getVersionName() {
        if (!"".equals(versionName)) {
            return versionName;
        } else {
            String name = "";
            try {
                PackageInfo pinfo = AppUtils2.getAppContext().getPackageManager().getPackageInfo
                        (AppUtils2.getAppContext().getPackageName(), 0);
                versionName = pinfo.versionName;

                return (versionName != null && versionName.length() > 0) ? versionName : name;
            } catch (Exception e) {
                KTVLog.e("VersionInfo", "Exception" + e.getMessage());
            }
            return name;
        }
    }

    //渠道统计,优先从系统文件读取,如果没读到再从安装包里拿
    public static String getChannelSource(Context context) {
        // Once a non-empty channel is cached, neither source is read again.
        if (TextUtils.isEmpty(channel)) {
            channel = readSystemChannelFile();
        }
        if (TextUtils.isEmpty(channel)) {
            String str = null;
            try {
                // After decryption the text must be JSON with a cs and a v key; getString throws
                // when either key is missing, and that lands in the catch below.
                str = getApkChannelInfo(context);
                str = XorCipher.decrypt(str, XorCipher.secretKey);
                JSONObject object = new JSONObject(str);
                channel = object.getString("cs").trim();
                String version = object.getString("v").trim();
                String versionS =context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                // The cs value is accepted only when v equals the installed versionName, so an
                // empty value or a version mismatch gives the fixed fallback channel.
                if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(version) ||
                        !TextUtils.equals(version, versionS)) {
                    channel = "acme";
                }
            } catch (Exception e) {
                // Any failure (no block, decrypted text that is not JSON, a missing key) also
                // gives the fallback; str is logged as "null" when the failure came before it was
                // assigned.
                channel = "acme";
                Log.w("ELAppUtil", "getChannelSource Exception : " + (str == null ? "null" : str));
            }
        }
        // A channel equal to this marker is replaced by the value from the imported channel SDK.
        // An empty result or an exception gives a fixed failure marker, and whatever replaces the
        // marker is then cached in channel.
        if("douyin_default".equals(channel)){
            boolean failed = false;
            try {
                channel = com.bytedance.hume.readapk.HumeSDK.getChannel(context);
                if(TextUtils.isEmpty(channel)){
                    failed = true;
                }
            } catch (Exception e) {
                failed = true;
            }
            if(failed) {
                channel = "douyin_failed";
            }
        }
        return channel;
    }

    public static String getSystemInfo(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Cached once non-blank. UTF-8 is a standard charset, so the catch branch is not expected to
     * run.
     */
    public static String getEncodedChannel(Context context){
        if (StringUtils.isBlank(encodedChannel)){
            try {
                encodedChannel = URLEncoder.encode(getChannelSource(context),
                        StandardCharsets.UTF_8.name());
            }catch (UnsupportedEncodingException e){
                encodedChannel = "acme";
                e.printStackTrace();
            }
        }
        return encodedChannel;
    }

    /**
     * Looks in memory, then in preferences, then generates a random UUID and persists it, so the
     * value lasts across restarts for as long as the preferences do.
     */
    public static String getImei() {
        if (StringUtils.isNotBlank(imei)) {
            return imei;
        } else {
            // This local shadows the static field, hence the explicit AppUtil.imei assignments
            // below.
            String imei =
                    PreferenceHelper.getInstance().getString("config_cache_imei", "");
            if (StringUtils.isNotBlank(imei)) {
                AppUtil.imei = imei;
            } else {
                imei = UUID.randomUUID().toString();
                AppUtil.imei = imei;
                PreferenceHelper.getInstance().putString("config_cache_imei",
                        imei);
            }
            return imei;
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();

    }

    /**
     * Raw channel block text per package name; an empty string records a failed read so the APK is
     * not reopened.
     */
    private static final Map<String, String> channelCache = new ConcurrentHashMap<>();

    private static String getApkChannelInfo(Context context) {
        String pkg = context.getPackageName();
        String info = channelCache.get(pkg);
        // Double-checked under the lock so that threads missing the cache at the same time read
        // the APK only once.
        if (info == null) {
            synchronized (channelCache) {
                info = channelCache.get(pkg);
                if (info == null) {
                    try {
                        // sourceDir is the path of the installed APK file, which holds the signing
                        // block.
                        String sourceDir = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo.sourceDir;
                        String complete = readApkChannelBlock(sourceDir);
                        if (!TextUtils.isEmpty(complete))
                            info = complete;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failure is cached as the empty string, so later calls return "" at once.
                    if (info == null)
                        info = "";

                    channelCache.put(pkg, info);
                }
            }
        }
        return info;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the
     * identifier is not found, and the padding helpers treat 0 as the cue to use their fallback
     * dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;

    }

    /**
     * Opens the APK read-only, asks ApkSigningBlockReader for the signing block entries keyed by
     * ID, and decodes the entry with ID 0x19860101 as UTF-8. Returns the empty string when the map
     * or that entry is missing or any step throws.
     */
    private static String readApkChannelBlock(String filePath) {
        String complete = "";
        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(filePath, "r");
            FileChannel fileChannel = apkFile.getChannel();
            Map<Integer, ByteBuffer> map = ApkSigningBlockReader.readSigningBlocks(fileChannel);
            if (map != null && map.size() > 0) {
                ByteBuffer channelBlock = map.get(0x19860101);
                if (channelBlock != null) {
                    // Array-backed buffers are decoded straight from the backing array, starting
                    // at arrayOffset plus position. Other buffers are copied through a duplicate
                    // so the original buffer's position stays unchanged.
                    if (channelBlock.hasArray()) {
                        complete = new String(channelBlock.array(), channelBlock.arrayOffset()
                                + channelBlock.position(), channelBlock.remaining(), "UTF-8");
                    } else {
                        byte[] array = new byte[channelBlock.remaining()];
                        channelBlock.duplicate().get(array);
                        complete = new String(array, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the RandomAccessFile also closes the FileChannel taken from it.
            try {
                if (apkFile != null) {
                    apkFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return complete;
    }

    /**
     * A stored id is reused only when it is longer than 5 characters; a missing or shorter value
     * is replaced by a new random UUID, which is written back.
     */
    public static String getOrCreateDeviceId() {
        if (StringUtils.isBlank(macAddress)) {
            String metingId = PreferenceHelper.getInstance().getString("tortavio_macaddress2");
            if (metingId != null && metingId.length() > 5) {
                macAddress = metingId;
            } else {
                macAddress = UUID.randomUUID().toString();
                PreferenceHelper.getInstance().putString("tortavio_macaddress2", macAddress);
            }
        }
        return macAddress;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Only a code above 204 counts as cached, so a real code of 204 or less is re-read on
        // every call. A reported 0 is stored, but 204 is returned.
        if (versionCode > 204) {
            return versionCode;
        } else {
            try {
                PackageInfo pinfo = AppUtils2.getAppContext().getPackageManager().getPackageInfo
                        (AppUtils2.getAppContext().getPackageName(),
                                PackageManager.GET_CONFIGURATIONS);
                versionCode = pinfo.versionCode;
                if (versionCode == 0) {
                    return 204;
                }
                return versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return versionCode;
            }
        }
    }

    /**
     * True on API level 29 release builds, or preview builds with the codename "Q".
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.CODENAME.equals("Q");
    }

    /**
     * True when less than 800ms have passed since the last accepted click. A rejected click does
     * not move lastClickTime, so rapid taps are measured from the last accepted one. Example:
     * accepted at 1000, tap at 1500 is fast, tap at 1900 (900ms) is accepted and becomes the new
     * base. A difference of 0 or less counts as not fast.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Same rule as isFastClick with a caller-chosen window, sharing the same lastClickTime.
     */
    public static boolean isFastClickWithin(long interval) {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        if (0 < timeD && timeD < interval) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Check if Location manager is enable or not
     */
    public static boolean isLocationEnabled(Context context) throws SecurityException {
        // Any exception from the service lookup or the provider checks, including a null
        // LocationManager, is swallowed and reported as false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService
                    (Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager
                    .NETWORK_PROVIDER);

            return (isGPSEnabled || isNetworkEnabled);
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Calls getChannelSource twice, but after the first call the second returns the cached
     * channel; the result is compared against two fixed market channel names.
     */
    public static boolean isOppoOrVivoChannel(Context context) {
        return getChannelSource(context).equals("market_OPPO") ||
                getChannelSource(context).equals("market_VIVO");
    }

    /**
     * An empty name is false without any lookup; otherwise any package that the PackageManager can
     * resolve counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager p = context.getPackageManager();
        try {
            p.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isWiredHeadsetOn3(Context context) {
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context
                .AUDIO_SERVICE);
        return localAudioManager.isWiredHeadsetOn();
    }
}

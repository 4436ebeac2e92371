/*
 * Gathers static helpers that identify the device and the install, and that size views around the
 * status bar. Every method except getUserAgent first hands its arguments to PatchProxy.proxy. When
 * that result reports isSupported, the method returns the result, or for void methods skips its
 * body, instead of running its own code. Identifiers, version data, the channel and the user agent
 * are worked out once and kept in static fields, and some are also kept in PreferenceManager2, so
 * later calls return the stored value. The padding, margin and title-bar helpers all start from
 * getStatusBarHeight and fall back to a fixed dimension when it reports 0.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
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
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.StringResUtil;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.base.app.util.PreferenceManager2;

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

public class DeviceInfoUtils {
    /**
     * Maps a package name to the channel text read from that package's APK; an empty string is
     * stored after a failed read, so the APK is read at most once per package.
     */
    private static final Map<String, String> apkChannelCache = new ConcurrentHashMap<>();
    /**
     * Cache for getUuid; blank means it has not been resolved in this process yet.
     */
    private static String tortavioUuid = "";
    /**
     * Cache for getChannelSource; empty means the system file and the APK have not been consulted
     * yet.
     */
    private static String channelSource = "";
    /**
     * Passed to every PatchProxy.proxy call together with that method's own integer key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In-memory copy of the id that getDeviceId persists under "config_cache_imei".
     */
    private static String deviceId = "";
    /**
     * URL-encoded form of channelSource, filled on the first getEncodedChannelSource call.
     */
    private static String encodedChannelSource = "";
    /**
     * Time of the last click that was accepted; isRapidClick and isRapidClickWithinInterval both
     * read and update it.
     */
    private static long lastClickTime;
    /**
     * Starts at 204; getVersionCode treats only values above 204 as already loaded.
     */
    private static int versionCode = 204;
    /**
     * Cache for getVersionName; an empty string means it has not been read yet.
     */
    private static String versionName = "";
    /**
     * Stays empty until initUserAgent runs, so getUserAgent returns "" before that call.
     */
    private static String userAgent = "";

    public static boolean isPackageInstalled(Context context, String pkg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkg}, null, changeQuickRedirect, true, 19843, new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An empty or null name returns false without querying the PackageManager.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only the lookup's success matters; NameNotFoundException is the "not installed"
            // signal.
            packageManager.getPackageInfo(pkg, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWiredHeadsetOn2(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19857, new Class[]{Context.class}, boolean.class);
        // Asks AudioManager through the "audio" system service; the context must be able to supply
        // that service.
        return result.isSupported ? (Boolean) result.result : ((AudioManager) context.getSystemService("audio")).isWiredHeadsetOn();
    }

    public static void setStatusBarTopPadding(Context context, View navigationbar) {
        if (!PatchProxy.proxy(new Object[]{context, navigationbar}, null, changeQuickRedirect, true, 19854, new Class[]{Context.class, View.class}, void.class).isSupported) {
            int statusHeight;
            // On API 19 and above the bar gets the status-bar height as top padding, or 18dip if
            // that height is 0; below 19 its padding is reset to all zeros.
            if (Build.VERSION.SDK_INT >= 19) {
                statusHeight = getStatusBarHeight(context);
                int paddingTop;
                if (statusHeight == 0) {
                    // Unlike the other helpers, this fallback reads resources through
                    // ResourceHelper rather than the given context.
                    paddingTop = (int) ResourceHelper.getResources().getDimension(R.dimen.el_dimen_18_dip);
                } else {
                    paddingTop = statusHeight;
                }

                navigationbar.setPadding(0, paddingTop, 0, 0);
            } else {
                navigationbar.setPadding(0, 0, 0, 0);
            }

        }
    }

    public static void setStatusBarPadding(Context context, View navigationbar, int left, int right, int bottom) {
        if (!PatchProxy.proxy(new Object[]{context, navigationbar, left, right, bottom}, null, changeQuickRedirect, true, 19855, new Class[]{Context.class, View.class, int.class, int.class, int.class}, void.class).isSupported) {
            int statusHeight;
            // Works like setStatusBarTopPadding but keeps the caller's left, right and bottom
            // values; only the top changes with the API level.
            if (Build.VERSION.SDK_INT >= 19) {
                statusHeight = getStatusBarHeight(context);
                int paddingTop;
                if (statusHeight == 0) {
                    paddingTop = (int) ResourceHelper.getResources().getDimension(R.dimen.el_dimen_18_dip);
                } else {
                    paddingTop = statusHeight;
                }

                navigationbar.setPadding(left, paddingTop, right, bottom);
            } else {
                navigationbar.setPadding(left, 0, right, bottom);
            }

        }
    }

    public static void applyTitleBarHeight(Context context, ViewGroup.LayoutParams layoutParams, View view) {
        if (!PatchProxy.proxy(new Object[]{context, layoutParams, view}, null, changeQuickRedirect, true, 19852, new Class[]{Context.class, ViewGroup.LayoutParams.class, View.class}, void.class).isSupported) {
            // Same as the offset variant with an offset of 0.
            applyTitleBarHeightWithOffset(context, layoutParams, view, 0);
        }
    }

    public static void applyTitleBarHeightWithOffset(Context context, ViewGroup.LayoutParams layoutParams, View view, int offset) {
        if (!PatchProxy.proxy(new Object[]{context, layoutParams, view, offset}, null, changeQuickRedirect, true, 19853, new Class[]{Context.class, ViewGroup.LayoutParams.class, View.class, int.class}, void.class).isSupported) {
            int statusHeight = 0;
            // Below API 19 both the status-bar height and the offset are left out, so the height
            // is just the 48dp bar.
            if (Build.VERSION.SDK_INT >= 19) {
                statusHeight = getStatusBarHeight(context);
                if (statusHeight == 0) {
                    statusHeight = (int) context.getResources().getDimension(R.dimen.el_dimen_18_dip);
                }

                statusHeight += offset;
            }

            // Example: a status bar of 72 px and an offset of 10, with dp2px(48) giving 144, sets
            // the height to 226 px.
            layoutParams.height = statusHeight + DisplayUtils.dp2px(48.0F);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTopPaddingToStatusBar(Context context, View view) {
        if (!PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, 19851, new Class[]{Context.class, View.class}, void.class).isSupported) {
            int topPadding = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                topPadding = getStatusBarHeight(context);
                if (topPadding == 0) {
                    topPadding = (int) context.getResources().getDimension(R.dimen.el_dimen_18_dip);
                }
            }

            // Replaces only the top padding, keeping the view's current left, right and bottom
            // padding.
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void addStatusBarTopMargin(Context context, ViewGroup.LayoutParams layoutParams, View view) {
        if (!PatchProxy.proxy(new Object[]{context, layoutParams, view}, null, changeQuickRedirect, true, 19850, new Class[]{Context.class, ViewGroup.LayoutParams.class, View.class}, void.class).isSupported) {
            int statusHeight = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                statusHeight = getStatusBarHeight(context);
                if (statusHeight == 0) {
                    statusHeight = (int) context.getResources().getDimension(R.dimen.el_dimen_18_dip);
                }
            }

            // Adds to the existing topMargin, so calling this twice on the same params doubles the
            // shift; params of any other type keep their margins but are still set on the view.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).topMargin += statusHeight;
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin += statusHeight;
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin += statusHeight;
            }

            view.setLayoutParams(layoutParams);
        }
    }

    private static String readSystemChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19835, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // A channel file in the system image takes priority over the channel stored in the
            // APK.
            File file = new File("/system/etc/easylive_channel.ini");
            return file.exists() ? StorageDirs.readFileToString(file) : "";
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19826, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!"".equals(versionName)) {
            return versionName;
        } else {
            try {
                String name = AppContextHolder.getAppContext().getPackageManager().getPackageInfo(AppContextHolder.getAppContext().getPackageName(), 0).versionName;
                // If versionName is null, the field becomes null and "" is returned; later calls
                // then read the package again, because "" does not equal null.
                versionName = name;
                if (name == null || name.length() <= 0) {
                    return "";
                }
            } catch (Exception e) {
                KTVLog.e("VersionInfo", "Exception" + e.getMessage());
            }

            return versionName;
        }
    }

    public static String getChannelSource(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19831, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Falls back to the encoded channel info embedded in the APK when no system channel file exists
            if (TextUtils.isEmpty(channelSource) && TextUtils.isEmpty(channelSource = readSystemChannel())) {
                String apkChannel = null;

                try {
                    apkChannel = getApkChannelComment(context);
                    // The comment text is decoded with XorDecoder before it is parsed as a JSON
                    // object that has "cs" and "v" keys.
                    apkChannel = XorDecoder.decodeXor(apkChannel, XorDecoder.SECRET_KEY);
                    JSONObject jsonObject = new JSONObject(apkChannel);
                    channelSource = jsonObject.getString("cs").trim();
                    String codeVersion = jsonObject.getString("v").trim();
                    String packageVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    // The embedded channel is only accepted when its "v" field equals the
                    // installed versionName; an empty field or a mismatch falls back to
                    // "obtara".
                    if (TextUtils.isEmpty(channelSource) || TextUtils.isEmpty(codeVersion) || !TextUtils.equals(codeVersion, packageVer)) {
                        channelSource = "obtara";
                    }
                } catch (Exception e) {
                    // A missing signing block, an undecodable string, bad JSON or a missing key
                    // all end here with the default channel.
                    channelSource = "obtara";
                    Log.w("ELAppUtil", "getChannelSource Exception : " + (apkChannel == null ? "null" : apkChannel));
                }
            }

            // The value "douyin_default" is resolved through HumeSDK, and the result replaces the
            // cache. An empty result or an exception leaves "douyin_failed" in the cache, so the
            // lookup is not repeated.
            if ("douyin_default".equals(channelSource)) {
                try {
                    channelSource = com.bytedance.hume.readapk.HumeSDK.getChannel(context);
                    if (TextUtils.isEmpty(channelSource)) {
                        channelSource = "douyin_failed";
                    }
                } catch (Exception e) {
                    channelSource = "douyin_failed";
                }
            }

            return channelSource;
        }
    }

    public static String getPlatformId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19846, new Class[]{Context.class}, String.class);
        // Delegates to DeviceHelper.getDeviceId, which is separate from the UUID-based getDeviceId
        // in this class.
        return result.isSupported ? (String) result.result : DeviceHelper.getDeviceId(context);
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19844, new Class[]{Context.class}, int.class);
        // Raw height of the default display in pixels, taken from the "window" service.
        return result.isSupported ? (Integer) result.result : ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static String getEncodedChannelSource(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19832, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Example: a channel "market_OPPO" encodes to itself, while a space in a channel name
            // would become "+".
            if (StringUtils.isBlank(encodedChannelSource)) {
                try {
                    // Calls getChannelSource, so the channel is resolved first if it has not been
                    // yet.
                    encodedChannelSource = URLEncoder.encode(getChannelSource(context), StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    encodedChannelSource = "obtara";
                    e.printStackTrace();
                }
            }

            return encodedChannelSource;
        }
    }

    public static String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19834, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (StringUtils.isNotBlank(deviceId)) {
            return deviceId;
        } else {
            // Order is the in-memory field, then the stored preference, then a new random UUID
            // that is saved so later launches reuse it.
            String deviceId_cache = PreferenceManager2.getInstance().getStringOrDefault("config_cache_imei", "");
            if (StringUtils.isNotBlank(deviceId_cache)) {
                deviceId = deviceId_cache;
            } else {
                deviceId = UUID.randomUUID().toString();
                PreferenceManager2.getInstance().putString("config_cache_imei", deviceId);
            }

            return deviceId;
        }
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19830, new Class[]{Context.class}, int.class);
        // Raw width of the default display in pixels.
        return result.isSupported ? (Integer) result.result : ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    private static String getApkChannelComment(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19836, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String packageName = context.getPackageName();
            // Double-checked lookup: a miss leads into the locked re-check and a single read of
            // the APK.
            Map<String, String> cache = apkChannelCache;
            String channel = cache.get(packageName);
            if (channel == null) {
                synchronized (cache) {
                    channel = cache.get(packageName);
                    if (channel == null) {
                        try {
                            // sourceDir is the path of the installed APK file, which
                            // readApkChannel opens directly.
                            ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128).applicationInfo;
                            String sourceDir = appInfo.sourceDir;
                            String tempValue = readApkChannel(sourceDir);
                            if (!TextUtils.isEmpty(tempValue)) {
                                channel = tempValue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A failed or empty read is cached as "", which getChannelSource then
                        // treats as invalid JSON and maps to its default.
                        if (channel == null) {
                            channel = "";
                        }

                        apkChannelCache.put(packageName, channel);
                    }
                }
            }

            return channel;
        }
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19845, new Class[]{Context.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            int result = 0;
            Resources resources = context.getResources();
            // Looks up the framework's own status_bar_height dimension by name; if it is not found
            // the id is 0 and the method returns 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }

            return result;
        }
    }

    private static String readApkChannel(String apkPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkPath}, null, changeQuickRedirect, true, 19837, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String ret = "";
            RandomAccessFile raf = null;

            try {
                raf = new RandomAccessFile(apkPath, "r");
                FileChannel channel = raf.getChannel();
                // Channel data is stored in the APK signing block under a fixed ID
                Map<Integer, ByteBuffer> idValues = ApkSigningBlockReader.readSigningBlocks(channel);
                // A null or empty map means the APK has no readable signing block, and "" is
                // returned.
                if (idValues != null && idValues.size() > 0) {
                    ByteBuffer bufferV2 = idValues.get(428212481);
                    if (bufferV2 != null) {
                        // For a heap buffer the bytes are decoded straight from its backing array,
                        // starting at arrayOffset plus position. For a direct buffer a duplicate
                        // is drained, so the map's buffer keeps its position either way.
                        if (bufferV2.hasArray()) {
                            ret = new String(bufferV2.array(), bufferV2.arrayOffset() + bufferV2.position(), bufferV2.remaining(), "UTF-8");
                        } else {
                            byte[] bytes = new byte[bufferV2.remaining()];
                            bufferV2.duplicate().get(bytes);
                            ret = new String(bytes, "UTF-8");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return ret;
        }
    }

    public static String getUuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19839, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (StringUtils.isBlank(tortavioUuid)) {
                String uuid = PreferenceManager2.getInstance().getString("tortavio_uuid");
                // A stored value is accepted only if it is longer than 5 characters; shorter or
                // missing values lead to a new id.
                if (uuid != null && uuid.length() > 5) {
                    tortavioUuid = uuid;
                    return uuid;
                }

                // When an OAID is available the id is its MD5 hex, so it is the same after the
                // preference is cleared; without one a random UUID is used.
                if (!TextUtils.isEmpty(UmengAnalytics.getOaid())) {
                    tortavioUuid = Md5Util.md5HexString(UmengAnalytics.getOaid());
                } else {
                    tortavioUuid = UUID.randomUUID().toString();
                }

                // Only newly created ids reach this save; a value found in preferences returned
                // above without being written again.
                PreferenceManager2.getInstance().putString("tortavio_uuid", tortavioUuid);
            }

            return tortavioUuid;
        }
    }

    public static int getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19829, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // 204 works both as the starting value and as a floor; a real code of 204 or less is
            // not treated as cached, so it is read again on every call.
            if (versionCode > 204) {
                return versionCode;
            }
            try {
                versionCode = AppContextHolder.getAppContext().getPackageManager().getPackageInfo(AppContextHolder.getAppContext().getPackageName(), 16384).versionCode;
                if (versionCode == 0) {
                    // A reported code of 0 makes this call return 204, but the field keeps 0, so
                    // the next call queries again.
                    return 204;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return versionCode;
        }
    }

    public static void initUserAgent() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19849, new Class[0], void.class).isSupported) {
            // Does nothing once userAgent is non-empty, so the first successful result lasts for
            // the process.
            if (StringResUtil.isEmpty(userAgent)) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(AppContextHolder.getAppContext());
                    StringBuilder sb = new StringBuilder();
                    int i = 0;

                    for (int length = userAgent.length(); i < length; ++i) {
                        char c = userAgent.charAt(i);
                        if (c > 31 && c < 127) {
                            sb.append(c);
                        } else {
                            sb.append(String.format("\\u%04x", Integer.valueOf(c)));
                        }
                    }

                    userAgent = sb.toString();
                } catch (Exception e) {
                    // If the WebView user agent cannot be read, a string is built from brand,
                    // model, OS release and getVersionName.
                    userAgent = "Android " + Build.BRAND + Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + getVersionName();
                }

            }
        }
    }

    public static boolean isAndroidQ() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19856, new Class[0], boolean.class);
        // This matches API level 29 release builds, or preview builds with the codename "Q".
        return result.isSupported ? (Boolean) result.result : (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.CODENAME.equals("Q"));
    }

    public static boolean isRapidClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19847, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Example: after an accepted click at t=1000, a call at 1500 returns true and leaves
            // lastClickTime unchanged; a call at 1900 sees 900 ms, returns false and records 1900.
            long curClickTime = System.currentTimeMillis();
            long timeD = curClickTime - lastClickTime;
            // A difference of 0 or less, from the same millisecond or a clock set back, counts as
            // a new accepted click.
            if (0L < timeD && timeD < 800L) {
                return true;
            } else {
                lastClickTime = curClickTime;
                return false;
            }
        }
    }

    public static boolean isRapidClickWithinInterval(long interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{interval}, null, changeQuickRedirect, true, 19848, new Class[]{long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            long curClickTime = System.currentTimeMillis();
            long timeD = curClickTime - lastClickTime;
            // Same rule as isRapidClick with a caller-chosen window; both share lastClickTime, so
            // a click accepted by one affects the other.
            if (0L < timeD && timeD < interval) {
                return true;
            } else {
                lastClickTime = curClickTime;
                return false;
            }
        }
    }

    public static boolean isLocationEnabled(Context context) throws SecurityException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19827, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Any exception, including a missing service, is swallowed and reported as disabled.
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                boolean isGPSEnable = locationManager.isProviderEnabled("gps");
                boolean isNetWorkEnable = locationManager.isProviderEnabled("network");
                // Location counts as enabled if either the "gps" or the "network" provider is on.
                if (isGPSEnable || isNetWorkEnable) {
                    return true;
                }
            } catch (Exception e) {
            }

            return false;
        }
    }

    public static boolean isOppoOrVivoMarket(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19833, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Both comparisons reuse the cached channel, so only the first call can do any file or
            // APK reads.
            return getChannelSource(context).equals("market_OPPO") || getChannelSource(context).equals("market_VIVO");
        }
    }
}

/*
 * Static device helpers: screen size, a persistent device identifier, manufacturer checks and a
 * millisecond timestamp string. Each public method first asks the patch hook and returns the
 * hook's result when it reports support; otherwise it runs its own body. Screen size and device
 * identifier are held in static fields, so the first computed value is reused for the life of the
 * process.
 */
package com.obtara.easylive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.PreferenceManager2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceHelper {
    /**
     * Filled on the first getScreenSize call and then returned without measuring again, whatever
     * context later calls pass.
     */
    private static Point screenSize = null;
    /**
     * In-memory copy of the identifier. Null or empty means it has not yet been loaded from
     * preferences.
     */
    private static String deviceId = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Point getScreenSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19793, new Class[]{Context.class}, Point.class);
        if (result.isSupported) {
            return (Point) result.result;
        }
        if (screenSize != null) {
            return screenSize;
        }

        screenSize = new Point();
        // The context must be an Activity because it is cast here; any other context throws
        // ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        // Older platforms lack Display.getSize, so width and height are read separately there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(screenSize);
        } else {
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            screenSize.set(width, height);
        }

        return screenSize;

    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19794, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lookup order is memory first, then the stored preference under device_id, then a new
        // UUID from DeviceInfoUtils. A new UUID is saved so later launches reuse it.
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = PreferenceManager2.getInstance().getString("device_id", "");
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfoUtils.getUuid();
                PreferenceManager2.getInstance().putString("device_id", deviceId);
            } else {
                return deviceId;
            }
        }
        return deviceId;
    }

    public static boolean isHuawei() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19795, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Case-insensitive match against the build manufacturer. The two checks below work the
        // same way with their own fixed names.
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }
    
    public static boolean isHonor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19796, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return Build.MANUFACTURER.equalsIgnoreCase("honor");
    }

    public static boolean isOppo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19797, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }

    public static String getCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19798, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Date curTimeDate = new Date();
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread safe.
        // Output uses 24-hour time with three-digit milliseconds in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return simpleDateFormat.format(curTimeDate);
    }

}

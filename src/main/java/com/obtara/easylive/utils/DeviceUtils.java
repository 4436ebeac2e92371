/*
 * Provides device facts: an ID that stays stable across launches, the screen size, a timestamp
 * string and manufacturer checks. getDeviceId tries several sources in order and stores the first
 * non-empty one under the preference key device_id, so later runs read it back instead of querying
 * again. The ID and the screen size are cached in static fields for the life of the process.
 */
package com.obtara.easylive.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.core.base.util.CoreInitializer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    /**
     * In-memory copy of the ID; once set, getDeviceId returns it without touching preferences.
     */
    private static String deviceId;
    private static Point screenSize;

    /**
     * 功能描述：获取设备唯一识别码.
     *
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(CoreInitializer.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {

            // A previously stored ID takes priority over every hardware source.
            deviceId = PreferenceHelper.getInstance().getString("device_id", "");
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
                // The telephony ID is read only when the phone-state permission is granted; any
                // exception from it is printed and the next source is tried.
                if (telephonyManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission
                    .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(deviceId)) {
                PreferenceHelper.getInstance().putString("device_id", deviceId);
                return deviceId;
            }

            // Falls back to the ANDROID_ID key, read here through Settings.System.
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                PreferenceHelper.getInstance().putString("device_id", deviceId);
                return deviceId;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Next comes the SIM serial number, and after it a random UUID as the last source.
                deviceId = telephonyManager.getSimSerialNumber();
            }
            if (!TextUtils.isEmpty(deviceId)) {
                PreferenceHelper.getInstance().putString("device_id", deviceId);
                return deviceId;
            }

            deviceId = UUID.randomUUID().toString();
            // Storing the random UUID keeps the same ID on later launches until the preferences
            // are cleared.
            PreferenceHelper.getInstance().putString("device_id", deviceId);
        }
        return deviceId;
    }


    /**
     * 功能描述：获取屏幕尺寸
     *
     */
    public static Point getScreenSize(Context context) {
        // The first call fixes the size for the process, so later rotation or a different context
        // does not change it.
        if (screenSize != null) {
            return screenSize;
        }
        screenSize = new Point();
        // The context must be an Activity, since it is cast to one here.
        WindowManager windowManager = ((Activity) context).getWindowManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();

            screenSize.set(width, height);
        }
        return screenSize;
    }


    /**
     * 获取当前系统时间
     */
    public static String getCurrentTimeString() {
        Date currentDate = new Date();
        // Local time to millisecond precision; the time part looks like 13:05:09.042, after the
        // date.
        String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(currentDate);
        return formatDate;
    }


    public static boolean isHonor() {
        // Comparisons ignore case, so any capitalization of the manufacturer name matches.
        return Build.MANUFACTURER.equalsIgnoreCase("honor");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

}

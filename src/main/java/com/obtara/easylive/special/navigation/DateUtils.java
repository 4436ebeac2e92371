/*
 * Reads the device clock to give the days elapsed since a millisecond timestamp and the hour of
 * day as text; each method returns a PatchProxy result instead when changeQuickRedirect supplies
 * one.
 */
package com.obtara.easylive.special.navigation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DateUtils() {
    }

    // Fractional number of days elapsed since the given millisecond timestamp.
    public static double getElapsedDays(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, (Object)null, changeQuickRedirect, true, 18846, new Class[]{Long.TYPE}, Double.TYPE);
        if (proxyResult.isSupported) {
            return (Double)proxyResult.result;
        } else {
            int MILI_SECONDS_IN_MINUTE = 60000;
            int MINUTES_IN_HOUR = 60;
            // The divisor is 24 × 60 × 60000 = 86,400,000 ms, which fits in an int, and the
            // subtraction is done in long; a timestamp 36 hours old gives 129,600,000 / 86,400,000
            // = 1.5, and a future timestamp gives a negative value.
            return (double)(System.currentTimeMillis() - time) * 1.0D / (double)(24 * MINUTES_IN_HOUR * MILI_SECONDS_IN_MINUTE);
        }
    }

    public static String getCurrentHour() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18837, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // HH is the zero-padded 24-hour field in the default locale and time zone, so 7 am
            // gives "07" and 9 pm gives "21".
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            Date now = new Date(System.currentTimeMillis());
            return sdf.format(now);
        }
    }
}

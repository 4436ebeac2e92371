/*
 * Formats times as HH:mm:ss strings: formatClock renders a millisecond timestamp as a wall-clock
 * time, and formatDuration renders a count of seconds as hours, minutes and seconds. Both first
 * defer to PatchProxy.proxy when it reports isSupported.
 */
package com.obtara.easylive.utils;

import com.tortavio.utils.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatUtils extends TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将时间戳格式化为 HH:mm:ss
     *
     * @param ts = 时间戳
     * @return 时间字符串
     */
    public static String formatClock(long ts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(ts)}, null, changeQuickRedirect, true, 20105, new Class[]{long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Date date = new Date(ts);
        // A new SimpleDateFormat is built on each call and uses the default time zone; HH is the
        // 24-hour clock, and the date part of ts is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        return sdf.format(date);
    }

    /**
     * 将秒数转化为 HH:mm:ss
     *
     * @param time 秒数
     */
    public static String formatDuration(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, null, changeQuickRedirect, true, 20107, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        int h = time / 3600;
        int m = time % 3600 == 0 ? 0 : time % 3600 / 60;
        // For 3725 seconds, h=1, 3725 % 3600 = 125 so m=2, and s=3725-3600-120=5, giving
        // "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
        int s = Math.max(time - h * 3600 - m * 60, 0);

        if (h >= 10) {
            builder.append(h).append(":");
        } else {
            builder.append(0).append(h).append(":");
        }

        if (m >= 10) {
            builder.append(m).append(":");
        } else {
            builder.append(0).append(m).append(":");
        }

        if (s >= 10) {
            builder.append(s);
        } else {
            builder.append(0).append(s);
        }
        return builder.toString();
    }
}

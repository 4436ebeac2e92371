/*
 * Converts strings and longs to numbers, falling back to zero, or to a caller-given default, when
 * the trimmed text is blank or cannot be parsed, and printing the stack trace of a parse failure.
 * Every method first asks PatchProxy.proxy and returns its result when isSupported is set.
 * parseInt delegates to parseIntOrDefault with a default of 0, and parseIntOrDefault and parseLong
 * use StringUtils.isBlank to skip parsing.
 */
package com.obtara.easylive.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NumberUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * @Description: 转换字符串为float型，失败返回0
     */
    public static float parseFloat(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 20011, new Class[]{String.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (str == null || str.length() == 0 || str.trim().length() == 0) {
            return 0f;
        }
        try {
            // Float.valueOf also accepts forms such as "1e3" or "NaN"; " 3.5 " gives 3.5f, while
            // "abc" throws, is caught, and falls through to 0f.
            return Float.valueOf(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * @Description: .转换Long类型为int.
     */
    public static int toInt(long l) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(l)}, null, changeQuickRedirect, true, 20013, new Class[]{long.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Long aLong = Long.valueOf(l);
        // intValue keeps only the low 32 bits, so 4294967297L becomes 1 and 2147483648L becomes
        // -2147483648.
        return aLong.intValue();
    }

    /**
     * @Description: 转换String->Int.
     */
    public static int parseInt(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 20012, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return parseIntOrDefault(str, 0);
    }

    /**
     * @Description: .转换String->Int, 失败则返回指定的默认值.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(defaultValue)}, null, changeQuickRedirect, true, 20010, new Class[]{String.class, int.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int v = defaultValue;
        // Text that StringUtils.isBlank accepts is never parsed and yields defaultValue; otherwise
        // " 42 " gives 42, while "4.2" or "99999999999" throw NumberFormatException and leave v at
        // defaultValue.
        if (!StringUtils.isBlank(str)) {
            try {
                v = Integer.parseInt(str.trim());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * @Description: 转换String->Long
     */
    public static long parseLong(String v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 20015, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (StringUtils.isBlank(v)) {
            return 0;
        } else {
            try {
                // Uses the same trim-and-parse rule as parseIntOrDefault but with a fixed fallback
                // of 0, so a result of 0 comes from "0" and from "abc" alike.
                return Long.parseLong(v.trim());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}

/*
 * Parses strings into numbers, trimming them first and returning 0 or a given default for null,
 * blank or malformed input instead of throwing. Parse errors are only printed.
 */
package com.obtara.easylive.utils;

/**
 * 字符串转换工具类
 */
public class ParseUtils {

	/**
	 * 将字符串转换为浮点
	 */
	public static float parseFloat(String str) {
		if (str == null || str.length() == 0 || str.trim().length() == 0) {
			return 0;
		}
		try {
			// Float.valueOf also accepts forms such as "1e3", "NaN" and "Infinity".
			return Float.valueOf(str.trim()).floatValue();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int longToInt(long l) {
		// Keeps only the low 32 bits, so 4294967297L becomes 1.
		return Long.valueOf(l).intValue();
	}

	public static int parseInt(String str) {
		return parseIntOrDefault(str, 0);
	}

	public static int parseIntOrDefault(String str, int defaultValue) {
		if (!StringUtils.isBlank(str)) {
			try {
				return Integer.parseInt(str.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public static long parseLong(String str) {
		if (StringUtils.isBlank(str)) {
			return 0;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}

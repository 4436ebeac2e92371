/*
 * Formats and parses local date-time text with fixed patterns. Every call builds a new formatter,
 * so no formatter instance is shared between threads.
 */
package com.obtara.easylive.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new ELSimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}

	public static String today() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns 0 instead of throwing when the text does not match yyyy-MM-dd HH:mm:ss, so callers
	 * cannot tell a parse failure from the epoch.
	 */
	public static long parseDateTime(String dateTime) {
		SimpleDateFormat format = new ELSimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm:ss");
		try {
			return format.parse(dateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next day
	 * count as different days.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Takes seconds, not milliseconds: a value such as 1700000000 is multiplied by 1000 before
	 * formatting.
	 */
	public static String formatDateMinute(long secondTime) {
		SimpleDateFormat formatter = new ELSimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm");
		return formatter.format(new Date(secondTime * 1000));
	}

	public static String formatTime(long time) {
		return new ELSimpleDateFormatThreadSafe("HH:mm").format(time);
	}

	/**
	 * A timestamp from today shows only its time, e.g. "18:30"; any other day shows only month and
	 * day as MM-dd.
	 */
	public static String formatSmartTime(long time) {
		if (isSameDay(new Date(time), new Date())) {
			return new ELSimpleDateFormatThreadSafe("HH:mm").format(time);
		} else {
			return new ELSimpleDateFormatThreadSafe("MM-dd").format(time);
		}
	}
}

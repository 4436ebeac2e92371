/*
 * Time helpers on the device clock: fractional days since a millisecond timestamp, and the current
 * hour as two digits.
 */
package com.obtara.easylive.special.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

   /**
    * Divides by 86,400,000 ms per day. A timestamp 36 hours old gives 1.5, and a future timestamp
    * gives a negative value.
    */
   public static double getDaysSince(long oldTimeMillis) {
      return ((double) (System.currentTimeMillis() - oldTimeMillis)) * 1.0d / 86400000.0d;
   }

   /**
    * HH is the 24-hour hour in the default time zone. For example, 9 pm gives "21" and 9 am gives
    * "09".
    */
   public static String getCurrentHourOfDay() {
      return new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis()));
   }

}

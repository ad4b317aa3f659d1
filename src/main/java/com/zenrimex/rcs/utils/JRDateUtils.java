/*
 * Converts epoch milliseconds either to whole seconds, dropping the remainder, or to "yyyy-MM-dd
 * HH:mm:ss" text in the device's default time zone.
 */
package com.zenrimex.rcs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JRDateUtils {

    public static long getSecondTimestamp(long millis) {
        return millis / 1000;
    }

    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}

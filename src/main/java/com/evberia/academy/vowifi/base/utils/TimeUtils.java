package com.evberia.academy.vowifi.base.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class TimeUtils {

    /**
     * Breaks milliseconds into days, hours, minutes and seconds, omitting zero leading units. For
     * example, 90,062,000 gives "1天1小时1分钟2秒". Comparisons are inclusive, so less than 1000 ms
     * yields an empty string.
     */
    public static String formatDuration(long duration) {
        String durText = "";
        int day = 24 * 3600 * 1000;
        int hour = 3600 * 1000;
        int min = 60 * 1000;
        int sec = 1000;
        if (duration >= day) {
            int days = (int) (duration / day);
            durText += days + "天";
            // The cast to long keeps days * day from overflowing int.
            duration -= days * (long) day;
        }
        if (duration >= hour) {
            int hours = (int) (duration / hour);
            durText += hours + "小时";
            duration -= hours * (long) hour;
        }
        if (duration >= min) {
            int mins = (int) (duration / min);
            durText += mins + "分钟";
            duration -= mins * (long) min;
        }
        if (duration >= sec) {
            durText += (int) (duration / sec) + "秒";
        }
        return durText;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Long date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

}

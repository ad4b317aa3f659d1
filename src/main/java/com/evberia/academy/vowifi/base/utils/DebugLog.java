/*
 * Every overload ends in Log.d; the Object[] forms go through log(tag, args), with "DebugLog" as
 * the tag when none is given.
 */
package com.evberia.academy.vowifi.base.utils;

import android.util.Log;

/**
 * Writes its arguments, joined by spaces, to Log.d.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(Object[] args) {
        log(TAG, args);
    }

    public static void log(String tag, Object[] args) {
        StringBuilder sb = new StringBuilder();
        // A null argument prints as "null"; an empty array logs an empty message.
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(Object[] args) {
        log(TAG, args);
    }

    public static void debug(String tag, Object[] args) {
        log(tag, args);
    }
}

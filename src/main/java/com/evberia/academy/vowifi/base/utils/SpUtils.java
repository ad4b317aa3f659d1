/*
 * Keeps app settings in a single private preferences file named "config", and every read and write
 * goes through getPrefs. put chooses the typed editor call from the runtime class of the value and
 * commits synchronously.
 */
package com.evberia.academy.vowifi.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Shared preferences tool class */
public class SpUtils {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return SpUtils.getPrefs(context).getString(key, "");
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SpUtils.getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float value; other types are ignored
     */
    public static void put(Context context, String key, Object obj) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        }
        // Runs even when no branch matched, such as for a null or Double value, and then commits
        // an empty edit.
        editor.commit();
    }

}

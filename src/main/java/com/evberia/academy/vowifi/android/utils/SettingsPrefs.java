/*
 * Reads and writes settings in the app's private SharedPreferences file named Settings. Every
 * method fetches the preferences again through the application from Utils.getApp.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.utils.Utils;

public class SettingsPrefs {

    public static void setRingtone(int resId){
        // commit writes synchronously, and its boolean result is dropped.
        Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("ring",resId).commit();
    }

    public static void setCanCall(boolean value){
        // The key is can_call_ with a trailing underscore, and any reader must use that exact
        // spelling.
        Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("can_call_",value).commit();
    }

    public static boolean isFreeCall() {
        // An absent key gives false, as for is_cn_limited below.
        return Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("free_call", false);
    }

    public static boolean isCnLimited() {
        return Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("is_cn_limited", false);
    }

    public static boolean isVibrateWhileConnected() {
        // Unlike the other flags this one defaults to true, and its key is spelled
        // vibrate_while_conntected.
        return Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("vibrate_while_conntected", true);
    }

    public static int getRingtone() {
        // With nothing stored, the music box raw resource id is returned; stored values are
        // resource ids, which can differ between builds.
        return Utils.getApp().getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("ring", R.raw.ringtone_music_box);
    }
}

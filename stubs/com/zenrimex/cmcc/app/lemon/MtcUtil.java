// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.util.Log;

/**
 * The engine log, written to logcat.
 */
public class MtcUtil {
    public static void Mtc_AnyLogDbgStr(String tag, String info) {
        Log.d(tag, info);
    }

    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }

    public static void Mtc_AnyLogLoginInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}

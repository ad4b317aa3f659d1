// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.avatar;

import android.content.Context;

/**
 * The engine's timer bootstrap. The stand-in posts its events on the main looper and needs no
 * timer thread, so init does nothing.
 */
public class ZpandTimer {
    public static void init(Context context, String appName) {
    }
}

package com.zenrimex.rcs.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw ringtone in a loop until stop.
 */
public class JRRingUtils {
    private static MediaPlayer sPlayer;

    public static synchronized void startRing(Context context, int rawResId) {
        stop();
        sPlayer = MediaPlayer.create(context, rawResId);
        if (sPlayer != null) {
            sPlayer.setLooping(true);
            sPlayer.start();
        }
    }

    /**
     * Safe to call when nothing is playing.
     */
    public static synchronized void stop() {
        if (sPlayer != null) {
            sPlayer.stop();
            sPlayer.release();
            sPlayer = null;
        }
    }
}

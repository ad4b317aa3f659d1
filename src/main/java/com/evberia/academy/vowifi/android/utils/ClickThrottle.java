/*
 * Debounces clicks across the whole app with one static timestamp shared by all callers.
 */
package com.evberia.academy.vowifi.android.utils;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // A click within 800ms of the last accepted one returns true without moving the timestamp,
        // so rapid taps never extend the window; a zero or negative gap counts as a fresh click.
        if (0 < elapsedTime && elapsedTime < 800)
            return true;
        lastClickTime = currentTime;
        return false;
    }

}

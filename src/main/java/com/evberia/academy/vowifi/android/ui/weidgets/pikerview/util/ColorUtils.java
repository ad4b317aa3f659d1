/*
 * Color and unit helpers for the picker widgets.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util;

import android.content.Context;
import android.graphics.Color;

public class ColorUtils {
    /**
     * Linear blend per ARGB channel with ratio clamped to 0..1, where 0 returns color1. Black to
     * opaque white at 0.5 gives 127.5, rounded to 128 per channel: 0xFF808080.
     */
    public static int blendColors(int color1, int color2, float ratio) {

        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }

        int aDiff = Color.alpha(color2) - Color.alpha(color1);
        int rDiff = Color.red(color2) - Color.red(color1);
        int gDiff = Color.green(color2) - Color.green(color1);
        int bDiff = Color.blue(color2) - Color.blue(color1);

        int a = Math.round(Color.alpha(color1) + aDiff * ratio);
        int r = Math.round(Color.red(color1) + rDiff * ratio);
        int g = Math.round(Color.green(color1) + gDiff * ratio);
        int b = Math.round(Color.blue(color1) + bDiff * ratio);


        return Color.argb(a, r, g, b);
    }

    /**
     * Adding 0.5 before the cast rounds non-negative results: 10dp at density 2.75 gives 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp *
                context.getResources().getDisplayMetrics().density) + 0.5f);
    }

}

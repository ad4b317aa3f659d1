package com.evberia.academy.vowifi.base.utils;

import android.content.res.Resources;

/**
 *
 * Pixel conversion
 */
public final class DensityUtils {

    /**
     * dp转px
     *
     * @param dpValue 待转数值
     * @return 转换的结果
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 10dp at density 2.75 gives 27.5, then 28.
        return (int) (dpValue * scale + 0.5f);
    }

}

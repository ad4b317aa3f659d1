/*
 * True when the default locale's language is Chinese, whatever its region.
 */
package com.evberia.academy.vowifi.base.utils;

import java.util.Locale;

public final class LocaleUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}

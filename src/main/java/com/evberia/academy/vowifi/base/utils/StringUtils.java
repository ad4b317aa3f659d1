/*
 * Null-tolerant string checks; isEmpty counts null and zero-length text alike, so whitespace-only
 * text is not empty.
 */
package com.evberia.academy.vowifi.base.utils;

public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

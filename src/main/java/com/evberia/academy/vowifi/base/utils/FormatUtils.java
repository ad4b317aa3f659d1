package com.evberia.academy.vowifi.base.utils;

/**
 * Input format checks. A null input never matches.
 */
public final class FormatUtils {

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    /**
     * Anything dialable: an optional leading "+", then digits, "*" or "#".
     */
    public static boolean isValidPhone(String number) {
        return number != null && number.matches("\\+?[0-9*#]+");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isVerificationCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    /**
     * Removes spaces and hyphens.
     */
    public static String formatPhoneNumber(String number) {
        return number == null ? null : number.replaceAll("[ -]", "");
    }
}

/*
 * Normalizes and classifies phone numbers, mostly in Chinese formats: it strips punctuation,
 * country codes and area codes, and tests numbers against mobile, local and special prefixes.
 * stripCountryCode relies on cleanNumber and the CountryCodes asset map. stripAreaCode,
 * isLocalNumber and isSpecialNumber share the regex patterns for an area code of 010, 02x or 0
 * plus three digits, followed by 6–8 digits.
 */
package com.evberia.academy.vowifi.android.utils;

import com.evberia.academy.vowifi.base.utils.FormatUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumbers {

    private static final String TAG = "g";

    private boolean initialized = false;

    /**
     * Here the area code is optional; in the next pattern it is mandatory, and group 1 captures
     * it.
     */
    private static Pattern localNumberPattern = Pattern.compile("^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$");
    private static Pattern areaNumberPattern = Pattern.compile("^(010|02\\d|0[3-9]\\d{2})\\d{6,8}$");//检测是否带有区号


    // 规范手机号码
    public static String normalize(String number) {
        // Prefixes are removed in this order, each at most once; "+86 138-0000-0000" becomes
        // "+8613800000000", fails the 0 and 86 checks, and loses "+86" to give "13800000000".
        String normalNumber = number.replace(" ", "").replace("-", "").replace("#", "").replace("*", "");
        if (normalNumber.startsWith("0")) {
            normalNumber = normalNumber.substring(1);
        }
        if (normalNumber.startsWith("86")) {
            normalNumber = normalNumber.substring(2);
        }
        if (normalNumber.startsWith("+86")) {
            normalNumber = normalNumber.substring(3);
        }
        // Results of 10 or more characters that FormatUtils does not accept as mobile get a
        // leading 0 back, e.g. "010-12345678" → "1012345678" → "01012345678".
        if (normalNumber.length() >= 10 && !FormatUtils.isMobileNumber(normalNumber)) {
            normalNumber = "0" + normalNumber;
        }
        return normalNumber;
    }

    /**
     * Keeps digits, ASCII letters and the listed dial-string punctuation; spaces, dashes and
     * parentheses are dropped.
     */
    private static boolean isPhoneChar(char c) {
        return c == ';' || c == ',' ||
                c == '!' || c == '\'' || c == '=' ||
                c == '&' || c == ':' || c == '@' ||
                c == '.' || c == '+' || c == '*' ||
                c == '#' ||
                (c >= '0' && c <= '9') ||
                (c >= 'a' && c <= 'z') ||
                (c >= 'A' && c <= 'Z');
    }


    // 剔除国家区号
    public static String stripCountryCode(String number) {
        String cleanNumber = cleanNumber(number);

        int offset;
        // Only "+" or "00" marks an international prefix; any other number is returned cleaned but
        // otherwise unchanged.
        if (cleanNumber.startsWith("+")) {
            offset = 1;
        } else if (cleanNumber.startsWith("00")) {
            offset = 2;
        } else {
            return cleanNumber;
        }

        String strippedNumber = cleanNumber.substring(offset);
        HashMap<String, String> countryCodes = CountryCodes.getCountryCodes();
        Iterator<Map.Entry<String, String>> iter = countryCodes.entrySet().iterator();
        // HashMap iteration order is unspecified, so when several codes prefix the number, which
        // one is stripped is not fixed; "+8613800000000" with code "86" gives "13800000000".
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String countryCode = entry.getValue();
            if (strippedNumber.startsWith(countryCode)) {
                return strippedNumber.substring(countryCode.length());
            }
        }
        // When no country code matches, the cleaned number is returned unchanged.
        return cleanNumber;
    }


    // 剔除区号
    public static String stripAreaCode(String number) {

        String areaCode = matchAreaCode(number);

        if (areaCode == null || number == null) {
            return "";
        }
        // Without a matched area code the number comes back whole; "01012345678" matches "010" and
        // yields "12345678".
        if (areaCode.isEmpty() && isLocalNumber(number)) {
            return number;
        }
        return number.substring(areaCode.length());
    }

    public static boolean isChinaMobile(String number) {

        String pureNumber = stripCountryCode(number);
        // Checks a fixed list of prefixes on the number after its country code is stripped.
        return pureNumber.startsWith("130") ||
                pureNumber.startsWith("131") ||
                pureNumber.startsWith("132") ||
                pureNumber.startsWith("156") ||
                pureNumber.startsWith("186") ||
                pureNumber.startsWith("185") ||
                pureNumber.startsWith("166");
    }

    // 特殊号码
    public static boolean isSpecialNumber(String number) {
        String pureNumber = stripAreaCode(number);
        // The area code is removed first, so "02161234567" becomes "61234567" and counts as
        // special.
        return pureNumber.startsWith("6") || pureNumber.startsWith("8") || pureNumber.contains("10010");
    }


    // 本地号码
    public static boolean isLocalNumber(String number) {
        Matcher localNumberMatcher = localNumberPattern.matcher(number);

        // True for a non-empty number that matches an optional area code plus 6–8 digits, or whose
        // length is 6 to 8 whatever its content.
        return number != null && !number.isEmpty() &&
                (localNumberMatcher.matches() || number.length() >= 6 && number.length() <= 8);
    }


    private static String matchAreaCode(String number) {
        Matcher areaNumberMatch = areaNumberPattern.matcher(number);
        // The pattern is anchored at both ends, so find needs the whole number to match; with no
        // match this returns an empty string, not null.
        return areaNumberMatch.find() ? areaNumberMatch.group(1) : "";
    }


    private static String cleanNumber(String number) {
        // Everything from ";transport=" on is dropped before filtering, then only isPhoneChar
        // characters are kept; "+86 138-0000-0000;transport=tcp" gives "+8613800000000".
        int viaMark = number.contains(";transport=") ? number.indexOf(";transport=") : number.length();
        number = number.substring(0, viaMark);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (PhoneNumbers.isPhoneChar(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
